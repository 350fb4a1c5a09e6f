package app.route;

/**
 * Listener that receives route tags.
 */
public interface RouteListener {

    /**
     * Called with a route tag.
     */
    void onRoute(RouteTag tag);


    /**
     * The route tag.
     */
    interface RouteTag {
    }

}
