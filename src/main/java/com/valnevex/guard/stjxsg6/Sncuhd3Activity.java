/*
 * Shows one fixed layout resource when created and does nothing else, with no state, input or
 * other lifecycle handling.
 */
package com.valnevex.guard.stjxsg6;

import android.app.Activity;
import android.os.Bundle;

import com.manned.rocket.falcon.R;

public class Sncuhd3Activity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ic_com_valnevex_guard_stjxsg6_activity_sncuhd3);
    }

}
