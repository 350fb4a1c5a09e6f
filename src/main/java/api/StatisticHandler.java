/*
 * Each event comes with a context, category, event name and string attributes.
 */
package api;

import android.content.Context;

import java.util.Map;

/** Receives the engine's statistics events. */
public interface StatisticHandler {
    void recordEvent(Context context, String category, String event, Map<String, String> map);
}
