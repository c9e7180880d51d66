/*
 * Creates a screen whose only job is to set a fixed layout as its content.
 */
package com.valnevex.guard.staticscreens;

import android.app.Activity;
import android.os.Bundle;

import com.manned.rocket.falcon.R;

public class SecondScreenActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// No views are looked up after inflation, so the layout is shown exactly as defined.
			setContentView(R.layout.ic_com_valnevex_guard_ybksob1_activity_sjahob1);
		}
}
