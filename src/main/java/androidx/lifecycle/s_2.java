package androidx.lifecycle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The cloud-config instance's service registry: services by class name.
 */
public final class s_2 {
    public final Map<String, Object> a = new ConcurrentHashMap<>();

    public s_2(int kind) {
    }
}
