package dispatch;

import android.os.IBinder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the platform app's (com.oplus.appplatform) in-process transfer registry:
 * the binders registered in this process, by name.
 */
public class TransferRegistry {
    private static final TransferRegistry INSTANCE = new TransferRegistry();
    public final Map<String, IBinder> transfers = new ConcurrentHashMap<>();

    public static TransferRegistry getInstance() {
        return INSTANCE;
    }
}
