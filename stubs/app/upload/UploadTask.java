package app.upload;

import android.content.Context;

import event.EventBuilder;

/**
 * Stand-in for the maker's tracking SDK upload task: hands one event to the uploader.
 */
public final class UploadTask implements Runnable {
    private final EventUploader uploader;
    private final Context context;
    private final EventBuilder event;
    private final int flag;

    public UploadTask(EventUploader uploader, Context context, EventBuilder event, int flag) {
        this.uploader = uploader;
        this.context = context;
        this.event = event;
        this.flag = flag;
    }

    @Override
    public void run() {
        uploader.upload(context, event, flag);
    }
}
