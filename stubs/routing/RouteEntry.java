package routing;

import android.os.Bundle;

/**
 * Stand-in for the bundled router library's route entry: a route, its parameter and extras.
 */
public class RouteEntry {
    public String route;
    public String param;
    public Bundle extras = new Bundle();
}
