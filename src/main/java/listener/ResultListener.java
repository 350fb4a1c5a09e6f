/*
 * Callback that receives the RouteResponse of one route request.
 */
package listener;

import prinodor.RouteResponse;

/**
 * Receives a route result.
 */
public interface ResultListener {
    void onResult(RouteResponse response);
}
