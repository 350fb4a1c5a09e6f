/*
 * Nothing survives the process; getStoredTime gives 0 before any save.
 */
package app.config.extra;

/** Keeps the last request time in memory; a success clears it. */
public final class DefaultExtraConfig implements ExtraConfig {
    private volatile long time;

    @Override
    public void saveRequestTime(String time) {
        // Text that is not a decimal long, such as "12a" or null, throws NumberFormatException.
        this.time = Long.parseLong(time);
    }

    @Override
    public void recordSuccess() {
        this.time = 0;
    }

    @Override
    public long getStoredTime() {
        return time;
    }
}
