/*
 * Displays one predefined layout at creation and holds no data between lifecycle calls.
 */
package com.valnevex.guard.staticscreens;

import android.app.Activity;
import android.os.Bundle;

import com.manned.rocket.falcon.R;

public class FourthScreenActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Content comes entirely from the layout file, so changing it changes this screen.
			setContentView(R.layout.ic_com_valnevex_guard_ybksob1_activity_tdekod3);
		}
}
