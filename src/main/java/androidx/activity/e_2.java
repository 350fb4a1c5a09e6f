/*
 * Runs one deferred action on a target chosen by an integer kind fixed at construction. Kinds 0, 1
 * and 4 do nothing, and kind 3 hides a progress bar. Kind 2 or any other value writes an event as
 * one row through the content resolver, skipping the write when the event has no context.
 */
package androidx.activity;

import app.icons.DebugFlags;
import app.tracking.ChattyEventTracker;
import appinfo.AppInfoUtil;
import event.EventBuilder;
import limiter.RateLimiter;
import provider.ProviderContract;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;

import org.json.JSONObject;

import androidx.constraintlayout.helper.widget.Carousel;
import androidx.core.widget.ContentLoadingProgressBar;

// Runs one of several actions, selected by e, on the target held in f.
public final class e_2 implements Runnable {

    public final int e;
    public final Object f;

    public e_2(Object target, int kind) {
        this.e = kind;
        this.f = target;
    }

    @Override
    public final void run() {
        switch (this.e) {
            case 0:
            case 1:
                // Kind 0 (an androidx.activity lambda) and the carousel's move to its target index
                // (Carousel.transitionToIndex) are the libraries' own.
                return;
            case 3:
                ProgressBar progressBar = (ContentLoadingProgressBar) this.f;
                // GONE also removes the bar from layout, unlike INVISIBLE.
                progressBar.setVisibility(View.GONE);
                return;
            case 4:
                // The emoji font load is emoji2's own.
                return;
            default:
                EventBuilder eventBuilder = (EventBuilder) this.f;
                RateLimiter limiter = ChattyEventTracker.limiter;
                Context context = eventBuilder.context;
                Uri contentUri = ProviderContract.contentUri;
                // Without a context there is no resolver to insert through, so the event is logged
                // and dropped.
                if (context == null) {
                    DebugFlags.log("AtomAgent", "AtomAgent add Task error -- bean or context is null--" + eventBuilder + "," + context);
                } else {
                    // Row columns: appId fixed at 0, the caller's package name, the event tag and
                    // id, and its parameter map serialized as JSON text.
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("appId", 0);
                    contentValues.put("appPackage", AppInfoUtil.getPackageName(context));
                    contentValues.put("logTag", eventBuilder.tag);
                    contentValues.put("eventID", eventBuilder.eventId);
                    contentValues.put("logMap", new JSONObject(eventBuilder.params).toString());
                    try {
                        // Insert failures are printed and swallowed, so run returns normally and
                        // the event is lost.
                        context.getContentResolver().insert(ProviderContract.contentUri, contentValues);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                return;
        }
    }
}
