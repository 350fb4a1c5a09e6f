package app.icons;

import flags.FlagsBase;

public final class DebugFlags extends FlagsBase{
    /**
     * Both flags start false and are plain static fields.
     */
    public static boolean debugEnabled;
    public static boolean verboseEnabled;
}
