/*
 * Adds an int app id to each event besides category, name and string attributes.
 */
package api;

import android.content.Context;

import java.util.Map;

/** Service that sends statistics events under an app id. */
public interface StatisticService {
    void recordEvent(Context context, int appId, String category, String event, Map<String, String> map);
}
