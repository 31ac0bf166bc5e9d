// Stand-in for the device's MediaStore images provider (authority "media"), which Robolectric
// lacks. Rows live in memory with the columns _id and _data. The start and the tests register it
// with Robolectric.setupContentProvider; the app's manifest does not.
package media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.LinkedHashMap;
import java.util.Map;

public class MediaStoreProvider extends ContentProvider {
    private final Map<Long, String> rows = new LinkedHashMap<Long, String>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = nextId++;
        rows.put(id, values.getAsString(MediaStore.Images.Media.DATA));
        return ContentUris.withAppendedId(uri, id);
    }

    // Honours the selection "_data = ?"; with no selection it returns every row.
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
        for (Map.Entry<Long, String> row : rows.entrySet()) {
            // Treats any non-null selection as _data = ? and ignores projection and sortOrder,
            // whereas the device's MediaStore applies all of them.
            if (selection == null || row.getValue().equals(selectionArgs[0]))
                cursor.addRow(new Object[] {row.getKey(), row.getValue()});
        }
        return cursor;
    }

    // Removes the row whose id ends the URI.
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return rows.remove(ContentUris.parseId(uri)) != null ? 1 : 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Never updates anything, unlike the device's MediaStore.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
