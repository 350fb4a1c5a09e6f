package app.config.extra;

import store.UpdateTimeStore;

/** The update-time store service the instance looks up. */
public interface ExtraConfig extends UpdateTimeStore {
}
