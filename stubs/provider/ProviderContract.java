package provider;

import android.net.Uri;

/**
 * Stand-in for the maker's tracking SDK contract: the address of the device's statistics provider
 * (StatisticsProvider here).
 */
public final class ProviderContract {
    public static final String AUTHORITY = "statistics.provider";
    public static final Uri contentUri = Uri.parse("content://" + AUTHORITY + "/event");
}
