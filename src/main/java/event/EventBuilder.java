/*
 * Collects the event's fields and parameters on a mutable object. send passes this builder and 4
 * to c_2 and runs it synchronously on the calling thread.
 */
package event;

import android.content.Context;

import androidx.activity.c_2;

import java.util.HashMap;
import java.util.Map;

/**
 * One tracking event: its app id, tag, event id and parameters. send() writes it as a row to the
 * statistics provider through the event dispatcher.
 */
public class EventBuilder extends BaseEvent {
    public int appId;
    public String tag;
    public String eventId;
    public final Map<String, String> params = new HashMap<>();

    public EventBuilder(Context context) {
        super(context);
    }

    public void addParams(Map<String, String> map) {
        // Merges the given map into params, and a duplicate key takes the new map's value.
        params.putAll(map);
    }

    public void send() {
        new c_2(this, 4).run();
    }
}
