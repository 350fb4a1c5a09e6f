/*
 * Bridges ExtraDataProvider to two simpler methods. attach passes its CloudConfigManager straight
 * to init, and getHost returns whatever getUpdateCheckUrl returns, so implementers supply only
 * init and getUpdateCheckUrl.
 */
package i7;

import app.config.base.ExtraDataProvider;
import cloudconfig.CloudConfigManager;

/** Check-update URL service that resolves its host from the instance. */
public interface HostProvider extends ExtraDataProvider {
    void init(CloudConfigManager cloudConfigManager);

    String getUpdateCheckUrl();

    @Override
    default void attach(CloudConfigManager cloudConfigManager) {
        init(cloudConfigManager);
    }

    @Override
    default String getHost() {
        return getUpdateCheckUrl();
    }
}
