/*
 * A zero-argument Kotlin function that returns a new, empty ConcurrentHashMap on each call.
 * CloudConfigManager uses the shared INSTANCE to initialise its static cache.
 */
package cloudconfig;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class CacheFactory extends Lambda implements Function0 {
    public static final CacheFactory INSTANCE = new CacheFactory();

    @Override
    public Object invoke() {
        return new ConcurrentHashMap();
    }

    public CacheFactory() {
        super(0);
    }
}
