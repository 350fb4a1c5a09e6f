package app.icons;

import com.oplus.viewtalk.MainApplication;
import com.oplus.viewtalk.R;

public final class SecretKeyHolder {
    public static String cachedKey;
    public static final String secretKey;
    static {
        String string = MainApplication.getAppContext().getString( R.string.secret_key );
        secretKey = string;
    }
}
