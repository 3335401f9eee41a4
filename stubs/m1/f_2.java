// Stand-in for the minified SQLite statement: hands on to androidx.sqlite.db.SupportSQLiteStatement.
package m1;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class f_2 {
    public final SupportSQLiteStatement statement;

    public f_2(SupportSQLiteStatement statement) {
        this.statement = statement;
    }

    public void K(int index) {
        statement.bindNull(index);
    }

    public void w(int index, String value) {
        statement.bindString(index, value);
    }

    public void i0(int index, long value) {
        statement.bindLong(index, value);
    }

    public long I0() {
        return statement.executeInsert();
    }
}
