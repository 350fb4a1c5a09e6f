/*
 * Runs the init function passed as the second argument, then starts a network update check if the
 * UpdateGate is open. checkingFlag ends up true on every path: it is raised before the init block
 * when fireUntilFetched is false, and after the check otherwise. When the check schedules nothing
 * or remote updates are off, the update manager's pending configs are aborted.
 */
package cloudconfig;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

import logging.Logger2;

public final class ConfigInitCallback extends Lambda implements Function2 {
    public final ConfigInitTask callable;
    
    public ConfigInitCallback(ConfigInitTask callable) {
        super(2);
        this.callable = callable;
    }
    
    @Override
    public Object invoke(Object c, Object o2) {
        // The first argument is ignored; only the init function is used.
        Function0 function0 = (Function0)o2;
        if (!callable.manager.fireUntilFetched) {
            callable.manager.checkingFlag.set(true);
        }
        function0.invoke();
        if (callable.manager.isRemoteEnabled()) {
            // Mask 1 means only the ids tracked by the update manager are requested.
            boolean checkUpdate = CloudConfigManager.checkUpdate(callable.manager, null, 1);
            callable.manager.checkingFlag.compareAndSet(false, true);
            CloudConfigManager cloudConfigManager = callable.manager;
            String b = android.support.v4.media.b_2.b("on ConfigInstance initialized , net checkUpdating ")
                    .append(checkUpdate ? "success" : "failed")
                    .append(", and fireUntilFetched[")
                    .append(callable.manager.fireUntilFetched)
                    .append("]\n")
                    .toString();
            Logger2.info(cloudConfigManager.logger, "CloudConfig", String.valueOf(b), null, null, 12);
            // A failure here means there were no ids, no network or no checker, so nothing will
            // arrive for the pending configs.
            if (!checkUpdate) {
                callable.manager.dataSource.abortPendingConfigs();
            }
        } else {
            callable.manager.checkingFlag.compareAndSet(false, true);
            callable.manager.dataSource.abortPendingConfigs();
        }
        return Unit.INSTANCE;
    }
}
