/*
 * Room database holding the Transaction and SearchResult tables, with Converters for the list
 * column. transactionDao builds one TransactionDaoImpl on first call and hands that same instance
 * back afterwards.
 */
package app.transaction.dao;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.winsontan520.hdbtransactions.vo.Transaction;

import search.SearchResult;

/**
 * Open it with Room.databaseBuilder(context, TransactionDatabase.class, name).build(); Room
 * generates its implementation and schema.
 */
@Database(entities = {Transaction.class, SearchResult.class}, version = 1, exportSchema = false)
@TypeConverters(Converters.class)
public abstract class TransactionDatabase extends RoomDatabase {
    private TransactionDao transactionDao;

    // It is synchronized so that two first calls racing each other still share one DAO.
    public synchronized TransactionDao transactionDao() {
        if (transactionDao == null) {
            transactionDao = new TransactionDaoImpl(this);
        }
        return transactionDao;
    }
}
