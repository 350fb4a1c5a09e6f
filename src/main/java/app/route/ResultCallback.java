package app.route;

/**
 *
 * Result callback for route requests.
 *
 */
public interface ResultCallback {

    /**
     * Callback invoked when a route response is available.
     *
     * @param response the response of the route request
     */
    void onResult(RouteResponse response);
}
