/*
 * Writes logcat lines at five levels. Every public method funnels into print, which drops messages
 * below the logger's minimum level and appends a throwable's stack trace. The companion's static
 * forms take the logger plus a bitmask and null out th or args before delegating.
 */
package logging

import android.util.Log
import cloudlog.LogLevel

/**
 * Logger of the cloud-config engine: prints to logcat under "<tag>.<subTag>" at its level and above.
 */
class Logger2 @JvmOverloads constructor(val level: LogLevel = LogLevel.LEVEL_ERROR, val tag: String = "CloudConfig") {

    @JvmOverloads
    fun verbose(subTag: String, msg: String, th: Throwable? = null, args: Array<Any>? = null) =
        print(LogLevel.LEVEL_VERBOSE, subTag, msg, th, args)

    @JvmOverloads
    fun debug(subTag: String, msg: String, th: Throwable? = null, args: Array<Any>? = null) =
        print(LogLevel.LEVEL_DEBUG, subTag, msg, th, args)

    @JvmOverloads
    fun info(subTag: String, msg: String, th: Throwable? = null, args: Array<Any>? = null) =
        print(LogLevel.LEVEL_INFO, subTag, msg, th, args)

    @JvmOverloads
    fun warn(subTag: String, msg: String, th: Throwable? = null, args: Array<Any>? = null) =
        print(LogLevel.LEVEL_WARNING, subTag, msg, th, args)

    @JvmOverloads
    fun error(subTag: String, msg: String, th: Throwable? = null, args: Array<Any>? = null) =
        print(LogLevel.LEVEL_ERROR, subTag, msg, th, args)

    /**
     * d and log are both shorthand for debug with no throwable or args.
     */
    fun d(subTag: String, msg: String) = debug(subTag, msg)

    fun log(subTag: String, msg: String) = debug(subTag, msg)

    private fun print(at: LogLevel, subTag: String, msg: String, th: Throwable?, args: Array<Any>?) {
        // LogLevel is compared by enum declaration order, so every level declared before level is
        // dropped.
        if (at < level) return
        // The priority is Log.VERBOSE (2) plus the level's ordinal, so the enum must be declared
        // in Android priority order; an ordinal of 4 gives 6, Log.ERROR. With default settings,
        // subTag Net gives the tag CloudConfig.Net.
        Log.println(Log.VERBOSE + at.ordinal, "$tag.$subTag", if (th == null) msg else msg + '\n' + Log.getStackTraceString(th))
    }

    /** The default-argument forms the Java callers use: bits 4 and 8 of mask leave out th and args. */
    companion object {
        /**
         * When bit 4 is set, the passed th is ignored and null is used; mask 12 sets both bits and
         * clears th and args.
         */
        private fun th(th: Throwable?, mask: Int) = if (mask and 4 != 0) null else th
        private fun args(args: Array<Any>?, mask: Int) = if (mask and 8 != 0) null else args

        @JvmStatic
        fun verbose(l: Logger2, t: String, m: String, th: Throwable?, a: Array<Any>?, mask: Int) = l.verbose(t, m, th(th, mask), args(a, mask))

        @JvmStatic
        fun debug(l: Logger2, t: String, m: String, th: Throwable?, a: Array<Any>?, mask: Int) = l.debug(t, m, th(th, mask), args(a, mask))

        @JvmStatic
        fun info(l: Logger2, t: String, m: String, th: Throwable?, a: Array<Any>?, mask: Int) = l.info(t, m, th(th, mask), args(a, mask))

        @JvmStatic
        fun warn(l: Logger2, t: String, m: String, th: Throwable?, a: Array<Any>?, mask: Int) = l.warn(t, m, th(th, mask), args(a, mask))

        @JvmStatic
        fun error(l: Logger2, t: String, m: String, th: Throwable?, a: Array<Any>?, mask: Int) = l.error(t, m, th(th, mask), args(a, mask))

        /**
         * The static log, like the instance log, writes at debug level.
         */
        @JvmStatic
        fun log(l: Logger2, t: String, m: String, th: Throwable?, a: Array<Any>?, mask: Int) = l.debug(t, m, th(th, mask), args(a, mask))
    }
}
