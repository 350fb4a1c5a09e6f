/*
 * Supplies a config URL fixed at construction. Attaching to a cloud config manager changes
 * nothing.
 */
package app.config.service;

import cloudconfig.CloudConfigManager;
import app.config.api.ConfigUrlProvider;

public final class UrlConfigSource implements ConfigUrlProvider {
   public final String configUrl;

   @Override
   public String getConfigUrl() {
      return this.configUrl;
   }

   @Override
   public void attach(CloudConfigManager cloudConfigManager) {
   }

   public UrlConfigSource(String configUrl) {
      this.configUrl = configUrl;
   }
}
