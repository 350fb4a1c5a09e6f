/*
 * A single instance held by the lazily loaded Holder class. dispatch passes the event and 2 to e_2
 * and runs it on the calling thread.
 */
package dispatch;

import android.content.Context;

import androidx.activity.e_2;

import event.BaseEvent;

/**
 * Hands a tracking event to the statistics provider's insert (e_2's default branch).
 */
public final class EventDispatcher {
    public static final class Holder {
        public static final EventDispatcher instance = new EventDispatcher();
    }

    public void dispatch(Context context, BaseEvent event) {
        new e_2(event, 2).run();
    }
}
