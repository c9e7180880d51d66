/*
 * Shows an about screen with the app version and sends taps either to a back action or to
 * SimpleWebActivity. For the privacy policy or terms of use, that activity receives a page address
 * and a title as extras.
 */
package com.valnevex.guard.setting

import core.common.ui.base.BaseActivity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.manned.rocket.falcon.R
import com.valnevex.guard.app.HighApp

class AboutActivity : BaseActivity(), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)

        initViews()
    }

    private fun initViews() {
        findViewById<View>(R.id.btn_back).setOnClickListener(this)
        findViewById<View>(R.id.tv_privacy).setOnClickListener(this)
        findViewById<View>(R.id.tv_user_term).setOnClickListener(this)
        // The version gets a v prefix, so a value of 1.2.0 is shown as v1.2.0.
        findViewById<TextView>(R.id.tv_version_name).text = "v${HighApp.instance.getAppVersion()}"
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_back -> {
                onBackPressed()
            }

            R.id.tv_privacy -> {
                // Both link rows build the same intent with extras keyed url and title, and only
                // those two values differ between them.
                val intent = Intent(this, SimpleWebActivity::class.java)
                intent.putExtra("url", "https://cleaner.example/privacy_policy.html")
                intent.putExtra("title", getString(R.string.privacy_policy))
                startActivity(intent)
            }

            R.id.tv_user_term -> {
                val intent = Intent(this, SimpleWebActivity::class.java)
                intent.putExtra("url", "https://cleaner.example/terms_of_use.html")
                intent.putExtra("title", getString(R.string.user_term))
                startActivity(intent)
            }
        }
    }
}
