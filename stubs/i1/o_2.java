// Stand-in for the minified Room database class that the DAO was built against: each member hands
// on to androidx.room.RoomDatabase.
package i1;

import androidx.room.RoomDatabase;

public abstract class o_2 extends RoomDatabase {
    public final l_2 e = new l_2(this);

    public void a() {
        assertNotMainThread();
    }

    public void b() {
        assertNotSuspendingTransaction();
    }

    @SuppressWarnings("deprecation")
    public void i() {
        beginTransaction();
    }

    @SuppressWarnings("deprecation")
    public void j() {
        endTransaction();
    }

    @SuppressWarnings("deprecation")
    public void n() {
        setTransactionSuccessful();
    }
}
