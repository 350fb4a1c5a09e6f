/*
 * A config's fixed key, its changeable type, version and path, and the data source that holds it.
 */
package config;

import app.cloudconfig.ConfigDataSource;

/** A config's record as the bundled-config import fills it. */
public interface ConfigRecord {
    String getKey();

    int getType();

    void setType(int type);

    int getVersion();

    void setVersion(int version);

    String getPath();

    void setPath(String path);

    ConfigDataSource getStore();
}
