package app.route;

/**
 *
 * Handler interface for processing route requests
 *
 */
public interface RouteHandler {

    /**
     * Resolve a route request and produce the response.
     *
     * @param request the incoming route request
     * @return the response for the route request
     */
    RouteResponse resolve(RouteRequest request);

    /**
     * Default routing: resolves the request with {@link #resolve(RouteRequest)}
     * and passes the response to the callback.
     *
     * @param request  the incoming route request
     * @param callback the callback that receives the response from resolving
     *                 the route request
     */
    default void dispatch(RouteRequest request, ResultCallback callback) {
        // This runs on the caller's thread. The callback gets whatever resolve returns, null
        // included, and an exception from resolve skips the callback.
        RouteResponse response = resolve(request);
        callback.onResult(response);
    }

}
