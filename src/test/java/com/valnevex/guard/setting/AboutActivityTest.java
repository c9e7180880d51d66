/*
 * Robolectric tests of the about screen and the web page screen it opens. They check that the
 * version label is the manifest's versionName with a "v" prefix, that the back button finishes the
 * activity, that the privacy and terms rows each start SimpleWebActivity with a url and a title
 * from string resources, and that SimpleWebActivity shows that title and loads that url.
 */
package com.valnevex.guard.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.manned.rocket.falcon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    @Test
    public void showsVersionAndBackCloses() throws Exception {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The expected version is read from the package manager the same way HighApp.getAppVersion
        // reads it.
        String versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;

        assertEquals("v" + versionName, ((TextView) activity.findViewById(R.id.tv_version_name)).getText().toString());
        activity.findViewById(R.id.btn_back).performClick();
        // isFinishing becomes true once finish() is called, so it shows the back click closed the
        // screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void privacyAndTermsRowsOpenTheirPages() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();

        activity.findViewById(R.id.tv_privacy).performClick();
        // getNextStartedActivity takes the oldest started intent off the shadow's queue, so the
        // terms row's intent is read by the later call.
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(SimpleWebActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("https://cleaner.example/privacy_policy.html", privacy.getStringExtra("url"));
        // The title extra must equal the privacy_policy string resource, and the terms row below
        // must use user_term.
        assertEquals(activity.getString(R.string.privacy_policy), privacy.getStringExtra("title"));

        activity.findViewById(R.id.tv_user_term).performClick();
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(SimpleWebActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("https://cleaner.example/terms_of_use.html", terms.getStringExtra("url"));
        assertEquals(activity.getString(R.string.user_term), terms.getStringExtra("title"));
    }

    @Test
    public void webPageShowsTitleAndLoadsUrl() {
        Intent intent = new Intent()
                .putExtra("url", "https://cleaner.example/terms_of_use.html")
                .putExtra("title", "Terms of use");
        // The extras travel in the intent the activity is built with, so onCreate reads them as if
        // the about screen had started it.
        SimpleWebActivity activity = Robolectric.buildActivity(SimpleWebActivity.class, intent).setup().get();

        assertEquals("Terms of use", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        WebView webView = activity.findViewById(R.id.web_view);
        // The WebView shadow records the url passed to loadUrl; no page is fetched.
        assertEquals("https://cleaner.example/terms_of_use.html", shadowOf(webView).getLastLoadedUrl());
    }
}
