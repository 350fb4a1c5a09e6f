package track;

import android.app.Application;

/**
 * Stand-in for the maker's tracking SDK: init keeps the application; nothing is uploaded.
 */
public final class TrackAgent {
    public static Application application;

    public static void init(Application app) {
        application = app;
    }
}
