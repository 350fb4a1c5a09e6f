/*
 * Two concurrent maps keyed by component name, plus a type fixed at construction.
 */
package app.common;

import java.util.concurrent.ConcurrentHashMap;

import app.route.RouteHandler;

/**
 * The router's registries by component name: route handlers, and the providers registered
 * statically for a component.
 */
public class HandlerRegistry {
    public final int type;
    /**
     * Concurrent, so lookups can run while other threads register; null keys or handlers throw.
     */
    public final ConcurrentHashMap<String, RouteHandler> routeHandlers = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, RouteHandler> providers = new ConcurrentHashMap<>();

    public HandlerRegistry(int type) {
        this.type = type;
    }
}
