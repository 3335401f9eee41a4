// Stand-in for the minified Room cursor helper: hands on to androidx.room.util.CursorUtil.
package k1;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

public final class b_2 {
    public static int a(Cursor cursor, String name) {
        return CursorUtil.getColumnIndexOrThrow(cursor, name);
    }
}
