/*
 * Shows a single unchanging layout, with creation deferring first to the base Activity setup.
 */
package com.valnevex.guard.staticscreens;

import android.app.Activity;
import android.os.Bundle;

import com.manned.rocket.falcon.R;

public class ThirdScreenActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Each launch inflates the same layout, and no instance state is restored.
			setContentView(R.layout.ic_com_valnevex_guard_ybksob1_activity_hnulfc2);
		}
}
