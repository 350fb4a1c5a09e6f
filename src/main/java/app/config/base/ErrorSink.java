/*
 * Takes events as context, category, event name and string attributes.
 */
package app.config.base;

import android.content.Context;

import java.util.Map;

public interface ErrorSink {
    void reportEvent(Context context, String category, String event, Map<String, String> map);
}
