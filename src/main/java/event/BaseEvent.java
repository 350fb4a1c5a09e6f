/*
 * Fixes the context at construction, and subclasses must pass it through the protected
 * constructor.
 */
package event;

import android.content.Context;

/**
 * A tracking event and the context it is sent from.
 */
public abstract class BaseEvent {
    public final Context context;

    protected BaseEvent(Context context) {
        this.context = context;
    }
}
