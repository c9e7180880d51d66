package com.valnevex.guard.app

import app.base.common.display.ScreenSize
import app.base.core.state.AppState

import android.app.Application
import android.content.Context

/**
 * The app's start: keeps the instance and context that the screens read, and sets the state and
 * screen size that the wallpaper reads.
 */
class HighApp : Application() {
    companion object {
        lateinit var instance: HighApp
        lateinit var appContext: Context
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        appContext = applicationContext
        AppState.state = AppState(this)
        val metrics = resources.displayMetrics
        ScreenSize.screenWidth = metrics.widthPixels
        ScreenSize.screenHeight = metrics.heightPixels
    }

    /**
     * The manifest's versionName.
     */
    fun getAppVersion(): String = packageManager.getPackageInfo(packageName, 0).versionName
}
