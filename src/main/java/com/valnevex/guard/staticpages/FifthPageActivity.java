/*
 * Shows one fixed screen by inflating a single layout, with no state and no input handling.
 */
package com.valnevex.guard.staticpages;

import android.app.Activity;
import android.os.Bundle;

import com.manned.rocket.falcon.R;

public class FifthPageActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Called after super.onCreate, so the window is ready for content.
			setContentView(R.layout.ic_com_valnevex_guard_zozyja0_activity_lpxkpe4);
		}
}
