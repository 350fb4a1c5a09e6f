/*
 * Links the provider callback to the table update: a change notice goes straight to updateConfig
 * with the same arguments. queryEntities reads rows by query parameters.
 */
package core;

import java.util.List;

import app.config2.EntityQueryParams;
import cloudconfig.api.ConfigProvider;

/** A provider whose config is a table of entity rows. */
public interface EntityDataSource<T> extends ConfigProvider<T> {
    void updateConfig(String configId, int version, String path);

    List<T> queryEntities(EntityQueryParams params);

    @Override
    default void onConfigChanged(String configId, int version, String path) {
        updateConfig(configId, version, path);
    }
}
