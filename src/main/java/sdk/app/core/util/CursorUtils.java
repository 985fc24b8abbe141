package sdk.app.core.util;

import android.database.Cursor;

public final class CursorUtils {

    /**
     * The column's value in the current row; null when the cursor has no such column.
     */
    public static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }
}
