/*
 * Runs a two-step feedback form. The user first picks a feedback type from a list, which swaps in
 * an input panel titled after that type, and back returns to the list before leaving the screen.
 * Typed text is trimmed and checked against a 10 to 200 character range twice: live, to set
 * colours and a counter, and again on submit, which shows a toast or, for one fixed keyword, opens
 * LogActivity. Images are picked through the system content chooser and kept in selectedPics in
 * pick order, and updateImages mirrors them into three preview slots after every add or delete.
 * Tapping a preview opens a full-size overlay, which a panel switch or a tap on the overlay
 * closes.
 */
package com.valnevex.guard.setting

import core.common.ui.base.BaseActivity
import core.common.util.res.ColorUtils
import widget.toast.styled.StyledToast

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView

import com.manned.rocket.falcon.R
import com.valnevex.guard.R as GuardR
import com.valnevex.guard.app.HighApp

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FeedBackActivity : BaseActivity(), View.OnClickListener {
    /**
     * Picked image URIs in pick order; the slot tags 0 to 2 are indexes into this list.
     */
    private val selectedPics = ArrayList<Uri>()
    /**
     * pickImage clears this flag and sets it again one second later, so rapid taps open the
     * chooser only once.
     */
    private var canPickImage = true
    /**
     * This request code is passed to startActivityForResult and matched in onActivityResult to
     * recognise the chooser's result.
     */
    private val pickImageRequestCode = 100

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feed_back)

        initListeners()
    }

    /**
     * When isTypeChosen is true, the input panel is shown and the type list hidden. When it is
     * false, the reverse happens. Either way, the big-image overlay is closed.
     */
    private fun showPanel(newTitle: String, isTypeChosen: Boolean) {
        findViewById<TextView>(GuardR.id.tv_title).text = newTitle
        findViewById<ConstraintLayout>(GuardR.id.view_big_img).visibility = View.GONE
        if (isTypeChosen) {
            findViewById<LinearLayout>(GuardR.id.layout_type_list).visibility = View.GONE
            findViewById<NestedScrollView>(GuardR.id.scroll_input).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(GuardR.id.layout_type_list).visibility = View.VISIBLE
            findViewById<NestedScrollView>(GuardR.id.scroll_input).visibility = View.GONE
        }
    }

    private fun initListeners() {
        findViewById<LinearLayout>(GuardR.id.layout_type_first).setOnClickListener(this)
        findViewById<LinearLayout>(GuardR.id.layout_type_second).setOnClickListener(this)
        findViewById<LinearLayout>(GuardR.id.layout_type_third).setOnClickListener(this)
        findViewById<ConstraintLayout>(GuardR.id.view_big_img).setOnClickListener(this)
        findViewById<LinearLayout>(GuardR.id.btn_back).setOnClickListener(this)
        findViewById<ImageView>(GuardR.id.img_content_1).setOnClickListener(this)
        findViewById<ImageView>(GuardR.id.btn_delete_pic_1).setOnClickListener(this)
        // Each preview and its delete button share a tag equal to their slot's index in
        // selectedPics. This lets onClick handle all three slots in one branch each, reading the
        // tag back with toString().toInt().
        findViewById<ImageView>(GuardR.id.img_content_1).tag = 0
        findViewById<ImageView>(GuardR.id.btn_delete_pic_1).tag = 0
        findViewById<ImageView>(GuardR.id.img_content_2).setOnClickListener(this)
        findViewById<ImageView>(GuardR.id.btn_delete_pic_2).setOnClickListener(this)
        findViewById<ImageView>(GuardR.id.img_content_2).tag = 1
        findViewById<ImageView>(GuardR.id.btn_delete_pic_2).tag = 1
        findViewById<ImageView>(GuardR.id.img_content_3).setOnClickListener(this)
        findViewById<ImageView>(GuardR.id.btn_delete_pic_3).setOnClickListener(this)
        findViewById<ImageView>(GuardR.id.img_content_3).tag = 2
        findViewById<ImageView>(GuardR.id.btn_delete_pic_3).tag = 2
        findViewById<TextView>(GuardR.id.btn_submit).setOnClickListener(this)
        findViewById<ImageView>(GuardR.id.btn_select_pic).setOnClickListener(this)

        findViewById<EditText>(GuardR.id.et_content).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // The counter uses the trimmed text, so surrounding spaces don't count: typing "
            // hello  " shows 5/200.
            override fun afterTextChanged(s: Editable?) {
                val content = s.toString().trim()
                findViewById<TextView>(GuardR.id.tv_word_count).text = "${content.length}/200"
                // Over 200 characters greys the submit text and turns the counter red, under 10
                // greys both, and 10 to 200 makes submit white. For example, 150 characters shows
                // 150/200 with a white submit. Only colours change here; the submit button stays
                // clickable and submitFeedback repeats the checks.
                when {
                    content.length > 200 -> {
                        findViewById<TextView>(GuardR.id.btn_submit).setTextColor(
                            ColorUtils.getColor(
                                this@FeedBackActivity, R.color.color_999999
                            )
                        )
                        findViewById<TextView>(GuardR.id.tv_word_count).setTextColor(
                            ColorUtils.getColor(
                                this@FeedBackActivity, R.color.color_cf4a2f
                            )
                        )
                    }

                    content.length < 10 -> {
                        findViewById<TextView>(GuardR.id.btn_submit).setTextColor(
                            ColorUtils.getColor(
                                this@FeedBackActivity, R.color.color_999999
                            )
                        )
                        findViewById<TextView>(GuardR.id.tv_word_count).setTextColor(
                            ColorUtils.getColor(
                                this@FeedBackActivity, R.color.color_999999
                            )
                        )
                    }

                    else -> {
                        findViewById<TextView>(GuardR.id.btn_submit).setTextColor(
                            ColorUtils.getColor(
                                this@FeedBackActivity, R.color.white
                            )
                        )
                        findViewById<TextView>(GuardR.id.tv_word_count).setTextColor(
                            ColorUtils.getColor(
                                this@FeedBackActivity, R.color.color_999999
                            )
                        )
                    }
                }
            }
        })
    }

    private fun pickImage() {
        if (!canPickImage)
            return
        canPickImage = false
        // Ignore further picks for one second
        GlobalScope.launch(Dispatchers.Main) {
            // Runs on the main dispatcher, so the flag is written on the same thread that reads it
            // in pickImage.
            delay(1000)
            canPickImage = true
        }
        // Asks any app that can return content of an image MIME type; the chosen URI arrives in
        // onActivityResult.
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        startActivityForResult(intent, pickImageRequestCode)
    }

    private fun updateImages() {
        // Shows one slot per picked image and hides the rest, and the add button stays visible
        // until three are picked. With two images, slots 1 and 2 show selectedPics[0] and
        // selectedPics[1] and slot 3 is hidden.
        when (selectedPics.size) {
            0 -> {
                findViewById<ConstraintLayout>(GuardR.id.layout_pic_1).visibility = View.GONE
                findViewById<ConstraintLayout>(GuardR.id.layout_pic_2).visibility = View.GONE
                findViewById<ConstraintLayout>(GuardR.id.layout_pic_3).visibility = View.GONE
                findViewById<ImageView>(GuardR.id.btn_select_pic).visibility = View.VISIBLE
            }

            1 -> {
                findViewById<ConstraintLayout>(GuardR.id.layout_pic_1).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(GuardR.id.layout_pic_2).visibility = View.GONE
                findViewById<ConstraintLayout>(GuardR.id.layout_pic_3).visibility = View.GONE
                findViewById<ImageView>(GuardR.id.btn_select_pic).visibility = View.VISIBLE
                findViewById<ImageView>(GuardR.id.img_content_1).setImageURI(selectedPics[0])
            }

            2 -> {
                findViewById<ConstraintLayout>(GuardR.id.layout_pic_1).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(GuardR.id.layout_pic_2).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(GuardR.id.layout_pic_3).visibility = View.GONE
                findViewById<ImageView>(GuardR.id.btn_select_pic).visibility = View.VISIBLE
                findViewById<ImageView>(GuardR.id.img_content_1).setImageURI(selectedPics[0])
                findViewById<ImageView>(GuardR.id.img_content_2).setImageURI(selectedPics[1])
            }

            3 -> {
                findViewById<ConstraintLayout>(GuardR.id.layout_pic_1).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(GuardR.id.layout_pic_2).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(GuardR.id.layout_pic_3).visibility = View.VISIBLE
                findViewById<ImageView>(GuardR.id.btn_select_pic).visibility = View.GONE
                findViewById<ImageView>(GuardR.id.img_content_1).setImageURI(selectedPics[0])
                findViewById<ImageView>(GuardR.id.img_content_2).setImageURI(selectedPics[1])
                findViewById<ImageView>(GuardR.id.img_content_3).setImageURI(selectedPics[2])
            }
        }
    }

    private fun showBigImage(imageUri: Uri) {
        findViewById<ConstraintLayout>(GuardR.id.view_big_img).visibility = View.VISIBLE
        findViewById<ImageView>(GuardR.id.img_big).setImageURI(imageUri)
    }

    private fun submitFeedback() {
        // The text is trimmed the same way as for the live counter, so these checks agree with the
        // colours shown while typing.
        val content = findViewById<EditText>(GuardR.id.et_content).text.toString().trim()
        // This keyword opens the log screen instead of submitting
        if (content == "tiantian") {
            startActivity(Intent(this, LogActivity::class.java))
            return
        }
        when {
            content.isEmpty() -> {
                StyledToast.makeText(
                    HighApp.appContext,
                    getString(R.string.empty_feedback_hint)
                ).show()
            }

            content.length > 200 -> {
                StyledToast.makeText(
                    HighApp.appContext,
                    getString(R.string.input_content_too_long)
                ).show()
            }

            content.length < 10 -> {
                StyledToast.makeText(
                    HighApp.appContext,
                    getString(R.string.input_content_too_short)
                ).show()
            }

            else -> {
                StyledToast.makeText(
                    HighApp.appContext,
                    getString(R.string.feedback_success_hint)
                ).show()
            }
        }
    }

    /**
     * A cancelled pick or a result with no data URI leaves selectedPics unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == pickImageRequestCode && resultCode == RESULT_OK) {
            val imageUri = data?.data
            if (imageUri != null) {
                // The new image is appended at the end, so after updateImages it lands in the
                // first empty slot.
                selectedPics.add(imageUri)
                updateImages()
            }
        }
    }

    override fun onBackPressed() {
        // A hidden type list means the input panel is showing. In that case back returns to the
        // type list with the default title instead of closing the activity.
        if (findViewById<LinearLayout>(GuardR.id.layout_type_list).visibility == View.GONE) {
            showPanel(getString(R.string.opinion_feedback), false)
        } else {
            super.onBackPressed()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layout_type_first -> {
                showPanel(getString(R.string.function_feedback), true)
            }

            R.id.layout_type_second -> {
                showPanel(getString(R.string.advice_feedback), true)
            }

            R.id.layout_type_third -> {
                showPanel(getString(R.string.other), true)
            }

            R.id.btn_back -> {
                onBackPressed()
            }

            R.id.btn_submit -> {
                submitFeedback()
            }

            R.id.btn_select_pic -> {
                pickImage()
            }

            R.id.img_content_1, R.id.img_content_2, R.id.img_content_3 -> {
                // The tag gives the slot index; tapping the second preview reads 1 and opens
                // selectedPics[1] in the overlay.
                val index = v!!.tag.toString().toInt()
                val imageUri = selectedPics[index]
                showBigImage(imageUri)
            }

            R.id.btn_delete_pic_1, R.id.btn_delete_pic_2, R.id.btn_delete_pic_3 -> {
                val index = v!!.tag.toString().toInt()
                // Removing an image shifts the later ones down. Deleting slot 1 of two images
                // moves the second image into slot 1, and updateImages then hides slot 2.
                selectedPics.removeAt(index)
                updateImages()
            }

            // A tap on the overlay itself closes it.
            R.id.view_big_img -> {
                findViewById<ConstraintLayout>(GuardR.id.view_big_img).visibility = View.GONE
            }
        }
    }
}
