// Stand-in for the maker's crash tracker, which the cloud-config engine starts once per process:
// it keeps the context and SDK version and tracks nothing.
package crash;

import android.content.Context;

public final class CrashTracker {
    public static CrashTracker instance;
    public final Context context;
    public final String version;

    public CrashTracker(Context context, String version, Object unused) {
        this.context = context;
        this.version = version;
    }
}
