package dispatch;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

import java.util.List;

/**
 * Stand-in for the platform app's dispatcher provider (authority com.oplus.appplatform.dispatcher):
 * hands out the binders registered in the platform's TransferRegistry, as cursor extras for a
 * query of find_transfer/NAME and as the result bundle of the FIND_TRANSFER call.
 */
public class DispatcherProvider extends ContentProvider {
    public static final String AUTHORITY = "com.oplus.appplatform.dispatcher";
    public static final String FIND_TRANSFER = "com.oplus.prinodor.Dispatcher.FIND_TRANSFER";
    public static final String TRANSFER_KEY = "com.oplus.prinodor.Dispatcher.TRANSFER_KEY";
    public static final String TRANSFER_VALUE = "com.oplus.prinodor.Dispatcher.TRANSFER_VALUE";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() != 2 || !"find_transfer".equals(segments.get(0))) {
            return null;
        }
        Bundle found = find(segments.get(1));
        if (found == null) {
            return null;
        }
        MatrixCursor cursor = new MatrixCursor(new String[0]);
        cursor.setExtras(found);
        return cursor;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!FIND_TRANSFER.equals(method) || extras == null) {
            return null;
        }
        return find(extras.getString(TRANSFER_KEY));
    }

    private static Bundle find(String name) {
        IBinder binder = name == null ? null : TransferRegistry.getInstance().transfers.get(name);
        if (binder == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putBinder(TRANSFER_VALUE, binder);
        return bundle;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
