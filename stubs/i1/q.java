// Stand-in for the minified Room query: hands on to androidx.room.RoomSQLiteQuery.
package i1;

import androidx.room.RoomSQLiteQuery;

public final class q {
    public final RoomSQLiteQuery query;

    private q(RoomSQLiteQuery query) {
        this.query = query;
    }

    public static q d(String sql, int argCount) {
        return new q(RoomSQLiteQuery.acquire(sql, argCount));
    }

    public void K(int index) {
        query.bindNull(index);
    }

    public void w(int index, String value) {
        query.bindString(index, value);
    }

    public void i0(int index, long value) {
        query.bindLong(index, value);
    }

    public void e() {
        query.release();
    }
}
