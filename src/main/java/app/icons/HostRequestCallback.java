/*
 * Bridges a network response callback to a suspended coroutine. onResponse takes the host of the
 * first data entry and resumes the stored continuation with it. The result is null when the list
 * is null or empty, or its first host is null.
 */
package app.icons;

import java.util.List;

import kotlin.coroutines.Continuation;
import model.HostInfo;
import model.HostResponse;
import network.ResponseCallback;

public final class HostRequestCallback implements ResponseCallback {
    public final Continuation<String> continuation;

    public HostRequestCallback(Continuation<? super String> continuation) {
        this.continuation = (Continuation<String>) continuation;
    }

    @Override // network.ResponseCallback
    public void onResponse(HostResponse response) {
        Logger2.debug("GlobalUrlUtil", "requestHost data: " + response.data + "  msg: " + response.msg);
        List<HostInfo> list = response.data;
        String host;
        // Only the first entry counts: a null host there yields null even if later entries have
        // hosts.
        if (list != null && !list.isEmpty() && (host = list.get( 0 ).getHost()) != null) {
            Logger2.debug( "GlobalUrlUtil", "requestHost save host :" + host );
        } else {
            host = null;
        }
        this.continuation.resumeWith( host );
    }
}
