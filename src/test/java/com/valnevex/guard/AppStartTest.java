/*
 * Robolectric tests of what app start sets up and of the layout each static screen shows. The
 * first test takes the Application that Robolectric built from the manifest and checks that
 * HighApp's onCreate stored it as the instance and context, handed it to AppState, and copied its
 * display metrics into ScreenSize. The second builds each listed activity by class name and reads
 * the tag on the root view of its content, which identifies the layout it inflated.
 */
package com.valnevex.guard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.ViewGroup;

import com.valnevex.guard.app.HighApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.base.common.display.ScreenSize;
import app.base.core.state.AppState;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void appStartSetsWhatTheScreensAndWallpaperRead() {
        HighApp app = (HighApp) RuntimeEnvironment.getApplication();
        // assertSame checks identity, so the companion fields and AppState must hold this very
        // object; for an Application its applicationContext is itself, which is why appContext
        // matches too.
        assertSame(app, HighApp.instance);
        assertSame(app, HighApp.appContext);
        assertSame(app, AppState.state.getContext());
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, ScreenSize.screenWidth);
        assertEquals(app.getResources().getDisplayMetrics().heightPixels, ScreenSize.screenHeight);
    }

    @Test
    public void eachStaticScreenShowsItsOwnLayout() throws Exception {
        // Each row pairs an activity class name, relative to the app package, with the suffix of
        // the tag expected on that screen's root view.
        String[][] screens = {
                {"rddxuc2.Ieifwe4Activity", "rddxuc2_activity_ieifwe4"},
                {"rddxuc2.Kqvroa0Activity", "rddxuc2_activity_kqvroa0"},
                {"rddxuc2.Mgbrvc2Activity", "rddxuc2_activity_mgbrvc2"},
                {"rddxuc2.Rextkd3Activity", "rddxuc2_activity_rextkd3"},
                {"rddxuc2.Skawwb1Activity", "rddxuc2_activity_skawwb1"},
                {"stjxsg6.Hmwccc2Activity", "stjxsg6_activity_hmwccc2"},
                {"stjxsg6.Jrvtgb1Activity", "stjxsg6_activity_jrvtgb1"},
                {"stjxsg6.Qpbiea0Activity", "stjxsg6_activity_qpbiea0"},
                {"stjxsg6.Qpgcqe4Activity", "stjxsg6_activity_qpgcqe4"},
                {"stjxsg6.Sncuhd3Activity", "stjxsg6_activity_sncuhd3"},
                {"staticpages.FirstPageActivity", "zozyja0_activity_xgyqha0"},
                {"staticpages.SecondPageActivity", "zozyja0_activity_wonyyb1"},
                {"staticpages.ThirdPageActivity", "zozyja0_activity_kpoaoc2"},
                {"staticpages.FourthPageActivity", "zozyja0_activity_zyudtd3"},
                {"staticpages.FifthPageActivity", "zozyja0_activity_lpxkpe4"},
                {"staticscreens.FirstScreenActivity", "ybksob1_activity_fheroa0"},
                {"staticscreens.SecondScreenActivity", "ybksob1_activity_sjahob1"},
                {"staticscreens.ThirdScreenActivity", "ybksob1_activity_hnulfc2"},
                {"staticscreens.FourthScreenActivity", "ybksob1_activity_tdekod3"},
                {"staticscreens.FifthScreenActivity", "ybksob1_activity_xntwie4"},
        };
        for (String[] screen : screens) {
            Class<? extends Activity> type =
                    Class.forName("com.valnevex.guard." + screen[0]).asSubclass(Activity.class);
            // setup() runs create, start and resume and makes the activity visible, so
            // setContentView has run before the content view is searched.
            Activity activity = Robolectric.buildActivity(type).setup().get();
            ViewGroup content = activity.findViewById(android.R.id.content);
            // The class name is the failure message, so a wrong layout names its screen; the
            // expected tag is a fixed prefix plus the row's suffix.
            assertEquals(screen[0], "ic_com_valnevex_guard_" + screen[1], content.getChildAt(0).getTag());
        }
    }
}
