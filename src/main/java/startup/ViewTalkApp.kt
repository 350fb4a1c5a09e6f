/*
 * Process-wide holder of the Application; init must run before any read, or the lateinit access
 * throws.
 */
package startup

import android.app.Application

/**
 * Holds the running Application for code that has no Context of its own.
 */
object ViewTalkApp {
    lateinit var application: Application
        private set

    @JvmStatic
    fun init(app: Application) {
        application = app
    }
}
