package provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device's statistics provider (the maker's tracking SDK, another app on a
 * device): keeps each inserted event row and returns the rows it keeps.
 */
public final class StatisticsProvider extends ContentProvider {
    public final List<ContentValues> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        rows.add(new ContentValues(values));
        return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String[] columns = {"appId", "appPackage", "logTag", "eventID", "logMap"};
        MatrixCursor cursor = new MatrixCursor(columns);
        for (ContentValues row : rows) {
            cursor.addRow(new Object[]{row.get("appId"), row.get("appPackage"), row.get("logTag"), row.get("eventID"), row.get("logMap")});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
