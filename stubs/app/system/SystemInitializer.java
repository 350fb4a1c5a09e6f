package app.system;

/**
 * Stand-in for the app-platform host's system-service setup: records that it ran.
 */
public class SystemInitializer {
    public static volatile boolean initialized;

    public static void initialize() {
        initialized = true;
    }
}
