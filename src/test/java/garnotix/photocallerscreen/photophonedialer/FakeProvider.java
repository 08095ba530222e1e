/*
 * Stands in for a content provider: serve stores columns and rows in static fields, clears the
 * last recorded update and registers the class for an authority, after which each query copies
 * those rows into a new cursor and each update is recorded for the test to read. The fields are
 * static because Robolectric creates the provider instance itself, so test data cannot go through
 * a constructor; they also outlive a test, which is why serve resets them. Insert, delete and
 * getType do nothing.
 */
package garnotix.photocallerscreen.photophonedialer;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * A content provider for tests: every query answers the rows given to serve(), and the last
 * update is recorded.
 */
public class FakeProvider extends ContentProvider {

    static String[] columns = {};
    static List<Object[]> rows = new ArrayList<>();
    public static ContentValues updatedValues;
    public static String[] updatedArgs;

    /**
     * Registers the provider for the authority and answers every query with these rows.
     */
    public static void serve(String authority, String[] columns, Object[]... rows) {
        FakeProvider.columns = columns;
        // List.of throws NullPointerException for a null row; with no rows the list is empty and
        // every query returns an empty cursor.
        FakeProvider.rows = new ArrayList<>(List.of(rows));
        updatedValues = null;
        updatedArgs = null;
        Robolectric.setupContentProvider(FakeProvider.class, authority);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Projection, selection and sort order are ignored: a query always returns every served
        // column and row, in the order given. MatrixCursor.addRow throws IllegalArgumentException
        // when a row's length differs from the column count.
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] row : rows) {
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Only the last update is kept, stored by reference rather than copied here.
        updatedValues = values;
        updatedArgs = selectionArgs;
        // Reports one changed row whatever the selection matches.
        return 1;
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
}
