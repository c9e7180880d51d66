/*
 * Creates an activity that only shows a fixed layout and keeps no fields or saved state.
 */
package com.valnevex.guard.staticpages;

import android.app.Activity;
import android.os.Bundle;

import com.manned.rocket.falcon.R;

public class SecondPageActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The saved bundle is passed up but never read here, so recreation just inflates the
			// layout again.
			setContentView(R.layout.ic_com_valnevex_guard_zozyja0_activity_wonyyb1);
		}
}
