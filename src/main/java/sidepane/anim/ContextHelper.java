package sidepane.anim;

import android.content.Context;

public class ContextHelper {

    public static boolean isAvailable(Context context) {
        throw null;
    }
}
