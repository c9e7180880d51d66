/*
 * Shows a static screen: the layout is set once in onCreate and never changed afterwards.
 */
package com.valnevex.guard.staticscreens;

import android.app.Activity;
import android.os.Bundle;

import com.manned.rocket.falcon.R;

public class FirstScreenActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
			// This call must come first, or Activity throws on creation.
			super.onCreate(savedInstanceState);
			setContentView(R.layout.ic_com_valnevex_guard_ybksob1_activity_fheroa0);
		}
}
