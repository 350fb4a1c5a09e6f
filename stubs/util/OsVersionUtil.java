package util;

/**
 * Stand-in for the maker's OS version lookup: this host runs no maker OS, so the version is
 * always 0 (unknown).
 */
public class OsVersionUtil {

    public static int getVersion() {
        return 0;
    }
}
