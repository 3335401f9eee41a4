// Stand-in for the minified Room insertion adapter: hands on to androidx.room.EntityInsertionAdapter.
// Subclasses give the SQL in c() and bind one row in e().
package i1;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import m1.f_2;

public abstract class d_2<T> extends EntityInsertionAdapter<T> {
    public d_2(o_2 database) {
        super(database);
    }

    public abstract String c();

    public abstract void e(f_2 statement, T entity);

    @Override
    protected String createQuery() {
        return c();
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, T entity) {
        e(new f_2(statement), entity);
    }

    public f_2 a() {
        return new f_2(acquire());
    }

    public void d(f_2 statement) {
        release(statement.statement);
    }

    public void f(T entity) {
        insert(entity);
    }
}
