/*
 * Reacts to each change by reading the log_switch_type system setting, which defaults to 0 when
 * missing. It updates Logger2's flags: qeLogOn is true for any nonzero value, and logOn is true if
 * either qeLogOn or debugOn is set.
 */
package app.icons;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

public final class LogSwitchObserver extends ContentObserver{
    public final Context context;

    @Override // android.database.ContentObserver
    public void onChange(boolean selfChange) {
        boolean enabled;
        int logType;
        super.onChange( selfChange );
        ContentResolver contentResolver = context.getContentResolver();
        logType = Settings.System.getInt( contentResolver, "log_switch_type", 0 );
        enabled = logType != 0;
        Logger2.qeLogOn = enabled;
        // debugOn keeps logging on even when the setting is 0.
        enabled = Logger2.qeLogOn ? true : Logger2.debugOn;
        Logger2.logOn = enabled;
        Log.i("ViewTalk", "onChange sQELogOn:" + Logger2.qeLogOn);
    }

    public LogSwitchObserver(Handler handler, Context context) {
        super( handler );
        this.context = context;
    }
}
