package prinodor;

import android.content.Context;

/**
 * checks availability for a given context.
 */
public interface AvailabilityChecker {

    /**
     * check whether it is available
     *
     * @param context Context of application context
     */
    boolean isAvailable(Context context);
}
