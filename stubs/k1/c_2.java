// Stand-in for the minified Room query runner: hands on to androidx.room.util.DBUtil.
package k1;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.util.DBUtil;

import i1.o_2;
import i1.q;

public final class c_2 {
    public static Cursor b(o_2 database, q query, boolean maybeCopy, CancellationSignal signal) {
        return DBUtil.query(database, query.query, maybeCopy, signal);
    }
}
