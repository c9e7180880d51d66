/*
 * Shows one fixed layout resource when created and does nothing else, with no state, input or
 * other lifecycle handling.
 */
package com.valnevex.guard.rddxuc2;

import android.app.Activity;
import android.os.Bundle;

import com.manned.rocket.falcon.R;

public class Kqvroa0Activity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ic_com_valnevex_guard_rddxuc2_activity_kqvroa0);
    }

}
