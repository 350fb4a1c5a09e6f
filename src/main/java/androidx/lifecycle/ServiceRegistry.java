/*
 * Holds one concurrent map that callers read and write directly.
 */
package androidx.lifecycle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The cloud-config instance's service registry: services by class name.
 */
public final class ServiceRegistry {
    /**
     * Null keys or values throw NullPointerException.
     */
    public final Map<String, Object> services = new ConcurrentHashMap<>();

    public ServiceRegistry(int kind) {
    }
}
