package prinodor;

/**
 * callback for route request
 */
public interface RouteCallback {

    /**
     * Receives the response of a request handled through handleAsync.
     */
    void onResult(RouteResponse response);
}
