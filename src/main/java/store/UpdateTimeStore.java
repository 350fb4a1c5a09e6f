/*
 * Storage contract for the time of the last check-update request and a record of its success.
 */
package store;

/** Keeps the time of the last check-update request. */
public interface UpdateTimeStore {
    void saveRequestTime(String time);

    void recordSuccess();

    long getStoredTime();
}
