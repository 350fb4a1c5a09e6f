/*
 * Narrows the looked-up service to one with a URL getter; the inherited host query returns that
 * URL unchanged.
 */
package app.config.api;

import app.config.base.ExtraDataProvider;
import cloudconfig.CloudConfigManager;

/** Check-update URL service that is attached to its instance. */
public interface ConfigUrlProvider extends ExtraDataProvider {
    void attach(CloudConfigManager cloudConfigManager);

    String getConfigUrl();

    @Override
    default String getHost() {
        return getConfigUrl();
    }
}
