/*
 * Writes every log line under one fixed tag, with the caller's tag placed at the start of the
 * message. d, debug, log, verbose and info are written only while logOn is true, while w, warn and
 * error are always written. logOn keeps its starting false until something sets it, so debug
 * output stays silent before init has run.
 */
package app.icons

import android.app.Application
import android.util.Log
import log.LogSwitchManager

/**
 * The app's logger. Debug-level lines are written only while logOn is set; LogSwitchObserver
 * flips qeLogOn/logOn from the QE log setting, which init starts observing.
 */
object Logger2 {
    private const val TAG = "ViewTalk"

    @JvmField
    var qeLogOn = false

    @JvmField
    var debugOn = false

    @JvmField
    var logOn = false

    @JvmStatic
    var version = ""

    @JvmStatic
    fun init(application: Application) {
        LogSwitchManager.getInstance().observeLogSwitch(application)
    }

    @JvmStatic
    fun d(tag: String, msg: String) {
        if (logOn) Log.d(TAG, "$tag: $msg")
    }

    @JvmStatic
    fun debug(tag: String, msg: String) = d(tag, msg)

    @JvmStatic
    fun log(tag: String, msg: String) = d(tag, msg)

    @JvmStatic
    fun verbose(tag: String, msg: String) {
        if (logOn) Log.v(TAG, "$tag: $msg")
    }

    @JvmStatic
    fun info(tag: String, msg: String) {
        if (logOn) Log.i(TAG, "$tag: $msg")
    }

    @JvmStatic
    fun w(tag: String, msg: String) {
        Log.w(TAG, "$tag: $msg")
    }

    @JvmStatic
    fun warn(tag: String, msg: String) = w(tag, msg)

    @JvmStatic
    fun error(tag: String, msg: String, vararg args: Any?) {
        // With no args the message is logged as it is, so a % in it isn't read as a format. With
        // args, String.format throws if the pattern doesn't match them.
        Log.e(TAG, "$tag: " + if (args.isEmpty()) msg else String.format(msg, *args))
    }
}
