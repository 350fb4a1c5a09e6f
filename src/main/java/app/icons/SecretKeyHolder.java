/*
 * Holds a string resource read once from the application context when the class initializes, plus
 * a separate mutable cache field.
 */
package app.icons;

import com.oplus.viewtalk.MainApplication;
import com.oplus.viewtalk.R;

public final class SecretKeyHolder {
    public static String cachedKey;
    public static final String secretKey;
    static {
        secretKey = MainApplication.getAppContext().getString( R.string.secret_key );
    }
}
