package common

import android.app.Activity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

/**
 * Coroutine scopes for the service and the settings screens.
 */
object LifecycleScopes {
    @JvmStatic
    fun createScope(context: CoroutineContext): CoroutineScope = CoroutineScope(context)

    /** Nothing to set up per activity: scopes are made on demand by createScope. */
    @JvmStatic
    fun init(activity: Activity) {
    }
}
