/*
 * Robolectric tests of the feedback screen, each on a fresh activity. They cover moving between
 * the list of feedback types and the input panel, the word count with its colours and the toast
 * each submit gives, picking, enlarging and deleting up to three images, and a keyword that opens
 * the log screen instead of submitting. The helpers find views, read texts, read the URI an
 * ImageView was given and build resource URIs for bundled images, which then serve as picked
 * results.
 */
package com.valnevex.guard.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.manned.rocket.falcon.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
    private FeedBackActivity activity;

    @Before
    public void open() {
        // @Before runs before each test, so every test starts on a newly created and resumed
        // screen.
        activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private Uri uri(int imageId) {
        // ImageView keeps the URI from setImageURI in its private mUri field; reading it shows
        // which picked image a slot or the big view holds.
        return ReflectionHelpers.getField(view(imageId), "mUri");
    }

    private Uri image(int mipmap) {
        return Uri.parse("android.resource://" + activity.getPackageName() + "/" + mipmap);
    }

    @Test
    public void typeRowsShowInputPanelAndBackReturns() {
        assertEquals(activity.getString(R.string.opinion_feedback), text(R.id.tv_title));
        // At first the screen shows the type list under the general title, with the input panel
        // gone.
        assertEquals(View.GONE, view(R.id.scroll_input).getVisibility());

        // Each row pairs a type row's view with the title the screen must show once that type is
        // chosen.
        int[][] rows = {
                {R.id.layout_type_first, R.string.function_feedback},
                {R.id.layout_type_second, R.string.advice_feedback},
                {R.id.layout_type_third, R.string.other},
        };
        for (int[] row : rows) {
            view(row[0]).performClick();
            assertEquals(activity.getString(row[1]), text(R.id.tv_title));
            assertEquals(View.GONE, view(R.id.layout_type_list).getVisibility());
            assertEquals(View.VISIBLE, view(R.id.scroll_input).getVisibility());

            // The title bar's back button leaves the input panel for the list and restores the
            // general title without closing the screen.
            view(R.id.btn_back).performClick();
            assertEquals(activity.getString(R.string.opinion_feedback), text(R.id.tv_title));
            assertEquals(View.VISIBLE, view(R.id.layout_type_list).getVisibility());
            assertEquals(View.GONE, view(R.id.scroll_input).getVisibility());
        }
        assertFalse(activity.isFinishing());

        view(R.id.layout_type_first).performClick();
        // System back follows the same two steps: from the input panel it returns to the list, and
        // only a press on the list finishes the activity.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, view(R.id.layout_type_list).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private void type(String content) {
        ((EditText) view(R.id.et_content)).setText(content);
    }

    /**
     * Colours are compared as resolved ints, so the test checks the colour actually shown, not a
     * resource id.
     */
    private void assertColors(int submitColor, int countColor) {
        assertEquals(activity.getColor(submitColor), ((TextView) view(R.id.btn_submit)).getCurrentTextColor());
        assertEquals(activity.getColor(countColor), ((TextView) view(R.id.tv_word_count)).getCurrentTextColor());
    }

    /**
     * Clicks submit and compares the newest toast with the hint string expected for the current
     * text.
     */
    private void assertSubmitToast(int hint) {
        view(R.id.btn_submit).performClick();
        assertEquals(activity.getString(hint), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wordCountColoursAndSubmitToasts() {
        view(R.id.layout_type_first).performClick();

        // The count ignores spaces around the text: "   " counts 0 and is refused as empty, while
        // "  hello  " counts 5 and is too short, with submit and count both grey.
        type("   ");
        assertEquals("0/200", text(R.id.tv_word_count));
        assertSubmitToast(R.string.empty_feedback_hint);

        type("  hello  ");
        assertEquals("5/200", text(R.id.tv_word_count));
        assertColors(R.color.color_999999, R.color.color_999999);
        assertSubmitToast(R.string.input_content_too_short);

        // Ten characters after trimming are enough: submit turns white and the success hint shows.
        type(" 1234567890 ");
        assertEquals("10/200", text(R.id.tv_word_count));
        assertColors(R.color.white, R.color.color_999999);
        assertSubmitToast(R.string.feedback_success_hint);

        // 201 characters is one past the 200 in the count: the count takes color_cf4a2f, submit
        // goes grey and the too-long hint shows.
        type("x".repeat(201));
        assertEquals("201/200", text(R.id.tv_word_count));
        assertColors(R.color.color_999999, R.color.color_cf4a2f);
        assertSubmitToast(R.string.input_content_too_long);
    }

    @Test
    public void pickedImagesFillSlotsShowBigAndShiftOnDelete() {
        // The picker is an ACTION_GET_CONTENT request for any image type.
        view(R.id.btn_select_pic).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        // A second click right away starts nothing; once the main looper has run one second
        // further, a click starts the picker again with request code 100.
        view(R.id.btn_select_pic).performClick();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view(R.id.btn_select_pic).performClick();
        assertEquals(100, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        Uri a = image(R.mipmap.ic_wallpaper_top_clean);
        Uri b = image(R.mipmap.ic_wallpaper_bottom_clean);
        Uri c = image(R.mipmap.ic_wallpaper_normal_clean);
        // another request code, a cancelled pick and a result without data add nothing
        ReflectionHelpers.callInstanceMethod(activity, "onActivityResult", ClassParameter.from(int.class, 99),
                ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, new Intent().setData(a)));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, new Intent().setData(a));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent());
        // None of those three results filled the first slot.
        assertEquals(View.GONE, view(R.id.layout_pic_1).getVisibility());

        // Accepted results fill the slots in order; the select button stays while a slot is free
        // and hides once all three hold an image.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(a));
        assertEquals(View.VISIBLE, view(R.id.layout_pic_1).getVisibility());
        assertEquals(View.GONE, view(R.id.layout_pic_2).getVisibility());
        assertEquals(a, uri(R.id.img_content_1));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(b));
        assertEquals(View.VISIBLE, view(R.id.btn_select_pic).getVisibility());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(c));
        assertEquals(View.VISIBLE, view(R.id.layout_pic_3).getVisibility());
        assertEquals(View.GONE, view(R.id.btn_select_pic).getVisibility());
        assertEquals(b, uri(R.id.img_content_2));
        assertEquals(c, uri(R.id.img_content_3));

        // Tapping a thumbnail opens the big view with that slot's image, and tapping the big view
        // closes it again.
        view(R.id.img_content_2).performClick();
        assertEquals(View.VISIBLE, view(R.id.view_big_img).getVisibility());
        assertEquals(b, uri(R.id.img_big));
        view(R.id.view_big_img).performClick();
        assertEquals(View.GONE, view(R.id.view_big_img).getVisibility());

        // Deleting slot 1 moves the later images down one slot, hides the now empty third slot and
        // brings the select button back.
        view(R.id.btn_delete_pic_1).performClick();
        assertEquals(b, uri(R.id.img_content_1));
        assertEquals(c, uri(R.id.img_content_2));
        assertEquals(View.GONE, view(R.id.layout_pic_3).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.btn_select_pic).getVisibility());
    }

    @Test
    public void tiantianOpensTheLogScreen() {
        // The keyword still matches with spaces around it; submit then starts LogActivity and
        // shows no toast.
        type(" tiantian ");
        view(R.id.btn_submit).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LogActivity.class.getName(), started.getComponent().getClassName());
        assertNull(ShadowToast.getLatestToast());

        // The log screen is built from the very intent submit started; some text is expected,
        // either logcat's output or an exception's toString, which names its class.
        LogActivity log = Robolectric.buildActivity(LogActivity.class, started).setup().get();
        assertFalse(((TextView) log.findViewById(R.id.tv_log)).getText().toString().isEmpty());
    }
}
