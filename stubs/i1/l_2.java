// Stand-in for the minified invalidation tracker that o_2.e holds: hands on to
// androidx.room.InvalidationTracker, whose LiveData runs the callable again when the tables change.
package i1;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import java.util.concurrent.Callable;

public final class l_2 {
    private final RoomDatabase database;

    public l_2(RoomDatabase database) {
        this.database = database;
    }

    public <T> LiveData<T> b(String[] tableNames, boolean inTransaction, Callable<T> computeFunction) {
        return database.getInvalidationTracker().createLiveData(tableNames, inTransaction, computeFunction);
    }
}
