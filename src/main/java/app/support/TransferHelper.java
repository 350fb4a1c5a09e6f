/*
 * Wraps one untyped delegate whose kind is fixed by the constructor used: a Path, a binder cache,
 * a deque, an OkHttp connection pool, a reflective Field, or any supplied object. Instance methods
 * cast delegate to the type they need, so each one works only on an instance built with the
 * matching delegate. findBinder resolves a named binder from the cache, then from the local
 * registry or a content provider, and caches any hit. The varint helpers size integers and write
 * them to a BufferedSink delegate.
 */
package app.support;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.concurrent.TimeUnit;

import binder.BinderCache;
import okio.ByteString;
import okio.BufferedSink;
import okhttp3.internal.connection.RealConnectionPool;
import dispatch.TransferRegistry;
import prinodor.Prinodor;
import logging.Logger;
import provider.ProviderColumns;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.internal.concurrent.TaskRunner;
import transfer.TransferController;

public class TransferHelper implements TransferController {
    /**
     * Created on the first getInstance call with type 2, so its delegate is a Path.
     */
    public static TransferHelper instance = null;
    public Object delegate;

    @Override
    public IBinder findBinder(String str) {
        // Requires an instance built with type 6, whose delegate is the BinderCache singleton.
        BinderCache cache = (BinderCache) delegate;
        IBinder iBinder = cache.binders.get(str);
        if (iBinder == null) {
            Context context = Prinodor.getContext();
            // Inside the platform package itself the registry is read directly, with no provider
            // round trip.
            if ("com.oplus.appplatform".equals(context.getPackageName())) {
                iBinder = TransferRegistry.getInstance().transfers.get(str);
            } else {
                // Elsewhere the dispatcher provider is first queried with the name appended to the
                // URI, and the binder is read from the cursor's extras.
                Uri parse = Uri.parse("content://com.oplus.appplatform.dispatcher/find_transfer/" + str);
                Bundle bundle = null;
                try {
                    Cursor query = context.getContentResolver().query(parse, null, null, null);
                    Bundle extras = null;
                    try {
                        if (query == null) {
                            Logger.log("Prinodor->ProviderUtils", "Get cursor null.");
                        } else {
                            String[] columns = ProviderColumns.NAMES;
                            extras = query.getExtras();
                        }
                    } catch (Throwable e1) {
                        // If reading the cursor fails, it is closed with any close error attached
                        // as suppressed, then rethrown to the outer catch, which logs it and
                        // leaves bundle null.
                        if (query != null) {
                            try {
                                query.close();
                            } catch (Throwable closeError) {
                                e1.addSuppressed(closeError);
                            }
                        }
                        throw e1;
                    }
                    if (query != null) {
                        query.close();
                    }
                    // Only taken once the cursor closed cleanly
                    bundle = extras;
                } catch (Exception e2) {
                    Logger.log("Prinodor->ProviderUtils", "Get cursor Exception : " + e2);
                    e2.printStackTrace();
                }
                // Used when the query produced no extras or failed: the name is sent under
                // TRANSFER_KEY through ContentResolver.call. A failure is logged and bundle stays
                // null.
                if (bundle == null) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("com.oplus.prinodor.Dispatcher.TRANSFER_KEY", str);
                    try {
                        bundle = context.getContentResolver().call("com.oplus.appplatform.dispatcher", "com.oplus.prinodor.Dispatcher.FIND_TRANSFER", (String) null, bundle2);
                    } catch (Exception e3) {
                        Logger.log("Prinodor->ProviderUtils", "failed to call provider: com.oplus.appplatform.dispatcher");
                    }
                }
                if (bundle != null) {
                    iBinder = bundle.getBinder("com.oplus.prinodor.Dispatcher.TRANSFER_VALUE");
                }
            }
            // Only non-null binders are cached, so a miss repeats the full lookup on the next
            // call. If every route fails, null is returned.
            if (iBinder != null) {
                cache.put(str, iBinder);
            } else {
                Logger.log("Prinodor->DefaultTransferController", "Get remote binder null. ComponentName : %s", str);
            }
        }
        return iBinder;
    }

    public TransferHelper(int data) {
        setupForType(data);
    }

    public TransferHelper(int data, long data2, TimeUnit data3) {
        setupPool(data, data2, data3);
    }

    public static TransferHelper getInstance() {
        if (instance == null) {
            instance = new TransferHelper(2);
        }
        return instance;
    }

    public Path buildRectFPath(RectF rect, float radius) {
        // Requires a Path delegate. The same Path object is passed to k_2.n with the rectangle and
        // radius and returned, so every call hands back one shared Path.
        Path path = (Path) delegate;
        androidx.emoji2.text.k_2.n(path, rect, radius);
        return path;
    }

    // Number of bytes needed to write the value as a varint
    public static int computeVarint32Size(int i2) {
        // Each mask tests whether any bits remain above the next seven. For example, 300 passes
        // the first test (300 & -128 = 256) but not the second, giving 2. A negative int always
        // sets the top bit and needs 5 bytes.
        if ((i2 & -128) == 0) {
            return 1;
        }
        if ((i2 & -16384) == 0) {
            return 2;
        }
        if (((-2097152) & i2) == 0) {
            return 3;
        }
        return ((i2 & -268435456) == 0) ? 4 : 5;
    }

    // Number of bytes needed to write the value as a varint
    public static int computeVarint64Size(long j) {
        // Same stepping across 64 bits. For example, 2^35 is caught by the mask for 6 bytes, and
        // any negative long takes 10.
        if ((j & -128) == 0) {
            return 1;
        }
        if ((j & -16384) == 0) {
            return 2;
        }
        if ((-2097152 & j) == 0) {
            return 3;
        }
        if ((-268435456 & j) == 0) {
            return 4;
        }
        if ((-34359738368L & j) == 0) {
            return 5;
        }
        if ((-4398046511104L & j) == 0) {
            return 6;
        }
        if ((-562949953421312L & j) == 0) {
            return 7;
        }
        if ((-72057594037927936L & j) == 0) {
            return 8;
        }
        return (j & Long.MIN_VALUE) == 0 ? 9 : 10;
    }

    public void writeMessage(ByteString message) throws java.io.IOException {
        ((BufferedSink) delegate).write(message);
    }

    private void setupForType(int type) {
        // 2 gives a Path, 3 leaves delegate null, 6 gives the BinderCache singleton, and 8 gives a
        // pool keeping 5 idle connections for 5 minutes. Any other type gives an ArrayDeque.
        if (type == 2) {
            delegate = new Path();
        } else if (type == 3) {
            // no delegate for this type
        } else if (type == 6) {
            delegate = BinderCache.getInstance();
        } else if (type != 8) {
            delegate = new ArrayDeque<>();
        } else {
            setupPool(5, 5L, TimeUnit.MINUTES);
        }
    }

    private void setupPool(int size, long j, TimeUnit timeUnit) {
        // Throws before the pool is built if timeUnit is null.
        Intrinsics.checkNotNull(timeUnit, "timeUnit");
        RealConnectionPool pool = new RealConnectionPool(TaskRunner.INSTANCE, size, j, timeUnit);
        delegate = pool;
    }

    // Writes the value seven bits per byte, low bits first
    public void writeVarint32(int value) throws java.io.IOException {
        // For example, 300 writes (300 & 127) | 128 = 172, then shifts to 2 and writes 2. The
        // unsigned shift makes a negative value end after five bytes.
        while ((value & -128) != 0) {
            ((BufferedSink) delegate).writeByte((value & 127) | 128);
            value >>>= 7;
        }

        ((BufferedSink) delegate).writeByte(value);
    }

    public TransferHelper(Object delegate) {
        super();
        this.delegate = delegate;
    }

    // Writes the value seven bits per byte, low bits first
    public void writeVarint64(long value) throws java.io.IOException {
        while (((-128) & value) != 0L) {
            ((BufferedSink) delegate).writeByte((((int) value) & 127) | 128);
            value >>>= 7;
        }

        ((BufferedSink) delegate).writeByte(((int) value));
    }

    public TransferHelper(Field field) {
        super();
        this.delegate = field;
    }

    public Path buildRectPath(Rect rect, float radius) {
        // Converts the integer Rect to a RectF, so the same shared Path delegate is filled and
        // returned.
        return buildRectFPath(new RectF(rect), radius);
    }
}
