/*
 * Applies the overall result of an update round to the manager's data source and time store. On
 * true it saves productMaxVersion when one is present, sets the data source version to -1 and
 * records success. On false it sets the version to 1 if errorTypes holds 1, and to 0 otherwise.
 */
package app.cloudconfig;

import android.content.Context;

import java.util.List;

import app.config2.CheckUpdateConfigResponse;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class UpdateStateCallback extends Lambda implements Function1 {
    public final CheckUpdateConfigResponse result;
    public final ConfigUpdateManager manager;
    public final List configs;

    public UpdateStateCallback(CheckUpdateConfigResponse checkUpdateConfigResponse, ConfigUpdateManager configUpdateManager, List list, Context context) {
        super(1);
        this.result = checkUpdateConfigResponse;
        this.manager = configUpdateManager;
        this.configs = list;
        // context is not used in the body
    }

    @Override
    public Object invoke(Object obj) {
        if (((Boolean) obj).booleanValue()) {
            Number number = this.result.productMaxVersion;
            if (number != null) {
                int intValue = number.intValue();
                this.manager.dirConfig.saveProductVersion(intValue);
            }
            this.manager.dirConfig.version = -1;
            this.manager.updateTimeStore.recordSuccess();
        } else {
            if (this.manager.errorTypes.contains(1)) {
                this.manager.dirConfig.version = 1;
            } else {
                this.manager.dirConfig.version = 0;
            }
            ConfigDataSource dirConfig = this.manager.dirConfig;
            // The request time is saved on failure except when the version is 1 (Wi-Fi mismatch)
            // and the data source is in debug mode.
            if (dirConfig.version != 1 || !dirConfig.debugMode) {
                this.manager.updateTimeStore.saveRequestTime(String.valueOf(System.currentTimeMillis()));
            }
        }
        return Unit.INSTANCE;
    }
}
