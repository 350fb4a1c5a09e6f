package event;

import android.content.Context;

import androidx.activity.e_2;

import java.util.HashMap;
import java.util.Map;

/**
 * One tracking event: its app id, tag, event id and parameters. send() writes it as a row to the
 * statistics provider.
 */
public class EventBuilder {
    public final Context context;
    public int appId;
    public String tag;
    public String eventId;
    public final Map<String, String> params = new HashMap<>();

    public EventBuilder(Context context) {
        this.context = context;
    }

    public void addParams(Map<String, String> map) {
        params.putAll(map);
    }

    public void send() {
        new e_2(this, 2).run();
    }
}
