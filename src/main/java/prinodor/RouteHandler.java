package prinodor;

/**
 * A handler of the Prinodor request.
 * By default, {@link RouteHandler#handleAsync} invokes {@link RouteHandler#handle}
 * and passes its response to the callback; you can override it for customize
 */
public interface RouteHandler {

    /**
     * Get the name of the component that processes the request.
     *
     * @return the name of the handler
     */
    String getName();

    /**
     * Handle the request from the caller.
     *
     * @param request route request
     * @return transfer raw {@link RouteResponse}
     */
    RouteResponse handle(RouteRequest request);


    /**
     * Runs handle on the calling thread, then delivers its result to the callback.
     */
    default void handleAsync(RouteRequest request, RouteCallback callback) {
        RouteResponse response = handle(request);
        callback.onResult(response);
    }

}
