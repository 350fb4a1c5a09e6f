/*
 * Holds one config's mutable record, written by the stage code and watched by listeners. Only the
 * state has a notifying setter: updateState stores it, then calls each listener in order on the
 * caller's thread. Type, version, path and step change silently. The constructor's mask swaps
 * chosen arguments for defaults.
 */
package app.config2;

import java.util.concurrent.CopyOnWriteArrayList;

import app.cloudconfig.ConfigDataSource;
import config.ConfigRecord;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * One config's state as its stages report it (1 cached, 10 checking, 40 loading, 101 updated, 200
 * failed, -8 no data), with its type, version, path and last step. State listeners get (id, state)
 * on each change.
 */
public final class ConfigTrace implements ConfigRecord {
    public final ConfigDataSource dirConfig;
    public final String configId;
    public int configType;
    public int version;
    public boolean isHardcoded;
    public boolean isPreloaded;
    /**
     * Volatile, unlike the other fields, so a waiting thread reads the latest state.
     */
    public volatile int state;
    public int step;
    public String configPath;
    public int timeInterval;
    /**
     * Copy-on-write, so a listener can be added or removed while updateState iterates; each loop
     * sees the list as it was when the loop began.
     */
    public final CopyOnWriteArrayList<Function2<String, Integer, Unit>> stateListeners = new CopyOnWriteArrayList<>();

    /** Bits of mask give the defaults: 4 type 0, 8 version -1, 16/32 flags false, 64/128 state and step 0, 256 path "". */
    public ConfigTrace(ConfigDataSource dirConfig, String configId, int configType, int version, boolean isHardcoded, boolean isPreloaded, int state, int step, String configPath, int mask) {
        this.dirConfig = dirConfig;
        this.configId = configId;
        // E.g. mask 260 (4|256) keeps every argument but type, set to 0, and path, set to ""; mask
        // 0 keeps them all, save a null path.
        this.configType = (mask & 4) != 0 ? 0 : configType;
        this.version = (mask & 8) != 0 ? -1 : version;
        // A set bit forces the flag false; a clear bit keeps the argument.
        this.isHardcoded = (mask & 16) == 0 && isHardcoded;
        this.isPreloaded = (mask & 32) == 0 && isPreloaded;
        this.state = (mask & 64) != 0 ? 0 : state;
        this.step = (mask & 128) != 0 ? 0 : step;
        // The path is never null after construction, even with mask 0.
        this.configPath = (mask & 256) != 0 || configPath == null ? "" : configPath;
    }

    public void setConfigPath(String path) {
        this.configPath = path;
    }

    public void updatePath(String path) {
        this.configPath = path;
    }

    public void updateState(int state) {
        this.state = state;
        // A listener that throws ends the loop, so later ones miss this state, although it is
        // already stored.
        for (Function2<String, Integer, Unit> listener : stateListeners) {
            listener.invoke(configId, state);
        }
    }

    public void addStateListener(Function2<String, Integer, Unit> listener) {
        stateListeners.add(listener);
    }

    public ConfigDataSource getDataSource() {
        return dirConfig;
    }

    @Override
    public String getKey() {
        return configId;
    }

    @Override
    public int getType() {
        return configType;
    }

    @Override
    public void setType(int type) {
        this.configType = type;
    }

    @Override
    public int getVersion() {
        return version;
    }

    @Override
    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String getPath() {
        return configPath;
    }

    @Override
    public void setPath(String path) {
        this.configPath = path;
    }

    @Override
    public ConfigDataSource getStore() {
        return dirConfig;
    }

    @Override
    public String toString() {
        return "ConfigTrace(" + configId + ", type=" + configType + ", version=" + version + ", state=" + state + ", step=" + step + ", path=" + configPath + ")";
    }
}
