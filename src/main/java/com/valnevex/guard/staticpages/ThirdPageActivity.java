/*
 * Renders a single static layout when started, with no logic beyond the standard creation call.
 */
package com.valnevex.guard.staticpages;

import android.app.Activity;
import android.os.Bundle;

import com.manned.rocket.falcon.R;

public class ThirdPageActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Replaces the default empty window content with this page's layout.
			setContentView(R.layout.ic_com_valnevex_guard_zozyja0_activity_kpoaoc2);
		}
}
