package overlay;

import android.content.Context;
import android.content.res.Configuration;
import android.util.SparseIntArray;

/**
 * Stand-in for the maker's UI-library theme overlay. A stock device has no Oplus theme data:
 * OS version 0, no patched resources, no extra configuration; the overrides BaseActivity puts
 * are kept here and resources are found by name in the app.
 */
public class CouiThemeOverlay {
    public static int osVersion = 0;
    public static boolean usePatchedResources = false;
    public static boolean isAndroidR = false;
    public static boolean patchOnly = false;
    public static String configClassName = "android.content.res.OplusBaseConfiguration";

    private static final CouiThemeOverlay INSTANCE = new CouiThemeOverlay();
    public final SparseIntArray overrides = new SparseIntArray();

    public static CouiThemeOverlay getInstance() {
        return INSTANCE;
    }

    public int findResourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** The Oplus part of a configuration; stock configurations have none. */
    public ExtraConfiguration extraConfiguration(Configuration configuration) {
        return null;
    }

    public static class ExtraConfiguration {
        public long mThemeChangedFlags;
        public long mMaterialColor;
        public int mUserId;
    }
}
