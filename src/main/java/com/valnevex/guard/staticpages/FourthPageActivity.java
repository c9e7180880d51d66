/*
 * Presents an unchanging page whose whole content comes from one layout resource set during
 * creation.
 */
package com.valnevex.guard.staticpages;

import android.app.Activity;
import android.os.Bundle;

import com.manned.rocket.falcon.R;

public class FourthPageActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
			// The base class must finish its own setup before the content view is set.
			super.onCreate(savedInstanceState);
			setContentView(R.layout.ic_com_valnevex_guard_zozyja0_activity_zyudtd3);
		}
}
