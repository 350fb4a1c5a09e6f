package app.cloudconfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Runs checkAndReport for one finished download and stores the result in the shared holder before
 * passing it to the callback. The handler's configId is passed where checkAndReport takes its log
 * tag.
 */
public final class MatchStateTask extends Lambda implements Function0 {
    public final DownloadResultHandler context;

    public MatchStateTask(DownloadResultHandler downloadResultHandler) {
        super(0);
        this.context = downloadResultHandler;
    }

    @Override
    public Object invoke() {
        this.context.resultHolder.element = ConfigUpdateManager.checkAndReport(this.context.manager, this.context.configEntry, this.context.configItem, this.context.context, this.context.configId);
        this.context.callback.invoke(Boolean.valueOf(this.context.resultHolder.element));
        return Unit.INSTANCE;
    }
}
