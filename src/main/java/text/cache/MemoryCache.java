package text.cache;

import androidx.collection.LruCache;

import com.airbnb.lottie.LottieComposition;

/**
 * Process-wide cache of Lottie compositions keyed by string. Through the shared instance it holds
 * at most 20 entries, evicting the least recently used first.
 */
public class MemoryCache {

    public static final MemoryCache instance = new MemoryCache();
    public final LruCache<String, LottieComposition> entries = new LruCache<>(20);

    public void put(String cacheKey, LottieComposition composition) {
        if (cacheKey == null) {
            return;
        }
        // Null keys are skipped above, while a null composition makes LruCache throw
        // NullPointerException.
        this.entries.put(cacheKey, composition);
    }
}
