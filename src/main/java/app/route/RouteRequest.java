package app.route;

import android.os.Bundle;

/**
 * A route request: the target component, the action and its extras.
 */
public class RouteRequest {
    public final String component;
    public final String action;
    public final Bundle extras;

    public RouteRequest(String component, String action, Bundle extras, Object tag) {
        this.component = component;
        this.action = action;
        this.extras = extras;
    }
}
