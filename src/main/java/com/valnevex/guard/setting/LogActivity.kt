/*
 * Shows the log lines of the app's own process, dumped from logcat when the screen is created, or
 * the exception's text if running logcat fails.
 */
package com.valnevex.guard.setting

import core.common.ui.base.BaseActivity

import android.os.Bundle
import android.os.Process
import android.widget.TextView

import com.manned.rocket.falcon.R

/**
 * Shows the app's own log, or why it can't be read.
 */
class LogActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_log)

        findViewById<TextView>(R.id.tv_log).text = readLog()
    }

    private fun readLog(): String = try {
        // -d dumps the buffered lines and exits instead of following, --pid keeps only this
        // process, and merged stderr lets logcat's own errors show as text.
        val process = ProcessBuilder("logcat", "-d", "--pid=${Process.myPid()}")
            .redirectErrorStream(true)
            .start()
        process.inputStream.bufferedReader().use { it.readText() }
    } catch (e: Exception) {
        e.toString()
    }
}
