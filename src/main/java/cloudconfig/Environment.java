/*
 * Deployment environments, where TEST and DEV count as test or dev and RELEASE does not.
 */
package cloudconfig;

public enum Environment {
    RELEASE,
    TEST,
    DEV;

    public final boolean isTestOrDev() {
        int ordinal = ordinal();
        // Relies on declaration order, so reordering the constants changes the result.
        return ordinal == 1 || ordinal == 2;
    }

    /** The name GlobalUrlUtil uses. */
    public final boolean isDebug() {
        return isTestOrDev();
    }
}
