/*
 * Starts up the app process. attachBaseContext stores the base context in a static field before
 * onCreate runs, so getAppContext works from then on. onCreate sets debug and theme flags on the
 * main thread, records the night-mode bits, then starts logging, tracking, icon preloading and
 * router setup on a background coroutine. onConfigurationChanged reloads icons only when the
 * night-mode bits differ from the stored ones.
 */
package com.oplus.viewtalk

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.text.TextUtils

import com.oplus.content.OplusFeatureConfigManager

import interceptor.RouterInterceptor

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import lifecycle.LiveActivityChecker

import policy.RouterPolicy

import prinodor.Prinodor as ServiceRouter

import startup.ViewTalkApp

import track.TrackAgent

import app.icons.AppIconUtils
import app.icons.DebugFlags
import app.icons.Logger2

/**
 * Main application class of the app.
 * Reads feature flags, sets up logging, tracking, icon preloading and the service router,
 * and sets the log version.
 */
class MainApplication : Application() {

    /**
     * Holds only the night-mode bits of uiMode, such as UI_MODE_NIGHT_YES, not the full uiMode
     * value.
     */
    var uiMode: Int = 0

    companion object {
        const val TAG = "MainApplication"

        @JvmStatic
        lateinit var context: Context

        @JvmStatic
        fun getAppContext(): Context = context
    }

    override fun attachBaseContext(base: Context) {
        context = base
        super.attachBaseContext(base)
    }

    override fun onCreate() {
        super.onCreate()

        val othersPkgManager = OplusFeatureConfigManager.getInstance()
        DebugFlags.debugEnabled = othersPkgManager.hasFeature("oplus.software.pms_app_frozen")
        DebugFlags.verboseEnabled = othersPkgManager
            .hasFeature("oplus.hardware.type.tablet")
        DebugFlags.isImmersiveTheme = resources.getBoolean(R.bool.is_immersive_theme)

        // Masking drops the UI type bits, so later comparisons react only to night-mode changes.
        uiMode = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        // GlobalScope.launch runs on Dispatchers.Default, so this work may still be running after
        // onCreate returns.
        GlobalScope.launch {
            Logger2.init(this@MainApplication)

            ViewTalkApp.init(this@MainApplication)

            TrackAgent.init(this@MainApplication)

            AppIconUtils.preloadIcons(this@MainApplication)

            // Interceptor, policy and checker are assigned to the router instance before
            // initialize is called.
            ServiceRouter.getInstance().chainInterceptor = RouterInterceptor()
            ServiceRouter.getInstance().policy = RouterPolicy(this@MainApplication)
            ServiceRouter.getInstance().checker = LiveActivityChecker()
            ServiceRouter.initialize(this@MainApplication)
        }

        val versionName = "13.1.8"
        if (!TextUtils.isEmpty(versionName)) {
            // Set on the main thread, so this can happen before Logger2.init in the coroutine has
            // run.
            Logger2.version = versionName
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val nightMode: Int = newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK
        Logger2.d(TAG, "onConfigurationChanged uiMode change?" + (nightMode != uiMode))
        // A change that leaves the night-mode bits the same, such as a rotation, skips the icon
        // reload.
        if (nightMode != uiMode) {
            uiMode = nightMode
            GlobalScope.launch {
                // Drop all cached icons and load them again for the new night mode
                AppIconUtils.iconCache.trimToSize(-1)
                AppIconUtils.preloadIcons(this@MainApplication)
            }
        }
    }
}
