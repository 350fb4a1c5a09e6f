package app.upload;

import android.content.Context;

import event.EventBuilder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the maker's tracking SDK uploader: keeps the events handed to it; nothing is sent.
 */
public final class EventUploader {
    public final List<EventBuilder> events = new CopyOnWriteArrayList<>();

    public void upload(Context context, EventBuilder event, int flag) {
        events.add(event);
    }

    public static final class EventUploaderHolder {
        public static final EventUploader INSTANCE = new EventUploader();
    }
}
