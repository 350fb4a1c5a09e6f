package common

import android.app.Activity

/**
 * The settings screen's set-up hook, called from its onCreate.
 */
object LifecycleScopes {
    /** Nothing to set up per activity. */
    @JvmStatic
    fun init(activity: Activity) {
    }
}
