package sidepane.anim;

import android.app.Activity;
import android.content.Context;

public class ContextHelper {

    /**
     * A context is available while it exists and, for an Activity, until it finishes or is
     * destroyed.
     */
    public static boolean isAvailable(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }
}
