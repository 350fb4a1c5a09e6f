/*
 * Carries the Context whose cache directory the animation network cache uses; the reference is
 * kept as given.
 */
package lottie.core;

import android.content.Context;

/**
 * Holds the context whose cache directory the animation network cache lives in.
 */
public class CacheDirProvider {
    public final Context context;

    public CacheDirProvider(Context context) {
        this.context = context;
    }
}
