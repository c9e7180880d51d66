/*
 * Web page screen: on creation it puts the intent's "title" extra in the title view and loads the
 * "url" extra into the WebView.
 */
package com.valnevex.guard.setting

import core.common.ui.base.BaseActivity

import android.os.Bundle
import android.webkit.WebView
import android.widget.TextView

import com.manned.rocket.falcon.R

/**
 * Shows the "title" extra and loads the "url" extra.
 */
class SimpleWebActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_web)

        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title")
        // Without a url extra nothing is loaded; the title is set either way.
        intent.getStringExtra("url")?.let { findViewById<WebView>(R.id.web_view).loadUrl(it) }
    }
}
