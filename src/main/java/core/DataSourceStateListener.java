/*
 * Reports a failed config with its type, id, code and cause, or a config left pending.
 */
package core;

/** The update round's view of the config-state listener. */
public interface DataSourceStateListener {
    void onError(int configType, String configId, int errorCode, Throwable error);

    void onConfigPending(String configId);
}
