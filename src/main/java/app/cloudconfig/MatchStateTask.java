/*
 * Runs the download check for a DownloadResultHandler: it calls checkAndReport with the handler's
 * manager, entry, item, context and tag, stores the outcome in the handler's shared result, then
 * passes it to the handler's callback.
 */
package app.cloudconfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MatchStateTask extends Lambda implements Function0 {
    public final DownloadResultHandler handler;

    public MatchStateTask(DownloadResultHandler downloadResultHandler) {
        super(0);
        this.handler = downloadResultHandler;
    }

    @Override
    public Object invoke() {
        // Writing the shared result first lets any other holder of the same Ref see the final
        // outcome before the callback runs.
        this.handler.resultHolder.element = ConfigUpdateManager.checkAndReport(this.handler.manager, this.handler.configEntry, this.handler.configItem, this.handler.context, this.handler.logTag);
        this.handler.callback.invoke(Boolean.valueOf(this.handler.resultHolder.element));
        return Unit.INSTANCE;
    }
}
