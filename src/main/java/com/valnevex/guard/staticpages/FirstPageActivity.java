/*
 * Displays a static page: its one layout is inflated when the activity is created, and nothing
 * else is kept.
 */
package com.valnevex.guard.staticpages;

import android.app.Activity;
import android.os.Bundle;

import com.manned.rocket.falcon.R;

public class FirstPageActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The layout is fixed at compile time through the generated resource id.
			setContentView(R.layout.ic_com_valnevex_guard_zozyja0_activity_xgyqha0);
		}
}
