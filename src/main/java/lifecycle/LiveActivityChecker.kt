/*
 * Reports the router available when any entry of the tracker's activity stack still returns a
 * non-null get(); an empty stack gives false.
 */
package lifecycle

import android.content.Context
import prinodor.AvailabilityChecker
import prinodor.Prinodor

/**
 * The router's availability checker: available while the router tracks a live activity.
 */
class LiveActivityChecker : AvailabilityChecker {
    override fun isAvailable(context: Context?): Boolean =
        Prinodor.getInstance().tracker.activityStack.any { it.get() != null }
}
