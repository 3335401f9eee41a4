/*
 * Implements the transaction store over a Room database. Writes go through two insertion adapters
 * built in the constructor, each wrapped in a database transaction that is committed only if every
 * row binds and inserts. Reads bind their arguments into a RoomSQLiteQuery and map cursor columns
 * by name back into Transaction or SearchResult objects. The LiveData reads keep one bound query
 * for their whole life and rerun it each time Room reports a change to the table they watch, while
 * getSearchResult runs once and releases its query at once.
 */
package app.transaction.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.winsontan520.hdbtransactions.vo.Transaction;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.collections.CollectionsKt;

import search.SearchResult;

public final class TransactionDaoImpl extends TransactionDao {
    /**
     * Shared by both adapters and every query; all reads and writes in this class go through this
     * one database.
     */
    public final RoomDatabase database;
    /**
     * Both adapters are created once in the constructor and reused for every insert; each compiles
     * its statement from createQuery and fills it through bind.
     */
    public final EntityInsertionAdapter<SearchResult> searchResultInsertionAdapter;
    public final EntityInsertionAdapter<Transaction> transactionInsertionAdapter;

    public TransactionDaoImpl(RoomDatabase database) {
        this.database = database;
        this.transactionInsertionAdapter = new EntityInsertionAdapter<Transaction>(database) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE makes a row that clashes with an existing key replace it
                // rather than fail, so saving the same transactions again updates them; the column
                // order here fixes the bind indexes 1 to 13 below.
                return "INSERT OR REPLACE INTO `Transaction` (`block`,`flatModel`,`flatType`,`floorAreaSqm`,`id`,`leaseCommenceDate`,`month`,`remainingLease`,`resalePrice`,`storeyRange`,`streetName`,`town`,`resourceId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Transaction entity) {
                // Every nullable field takes the bindNull branch when null, so bindString is only
                // ever handed a non-null string.
                if (entity.block == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.block);
                }
                if (entity.flatModel == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.flatModel);
                }
                if (entity.flatType == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.flatType);
                }
                if (entity.floorAreaSqm == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.floorAreaSqm);
                }
                // id is bound with no null branch, unlike every other column, so it always gets a
                // number.
                statement.bindLong(5, entity.id);
                if (entity.leaseCommenceDate == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.leaseCommenceDate);
                }
                if (entity.month == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.month);
                }
                if (entity.remainingLease == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.remainingLease);
                }
                if (entity.resalePrice == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.resalePrice);
                }
                if (entity.storeyRange == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.storeyRange);
                }
                if (entity.streetName == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.streetName);
                }
                if (entity.town == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.town);
                }
                // resourceId is the last column, so it takes index 13, even though the read path
                // sets it apart from the constructor.
                if (entity.resourceId == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.resourceId);
                }
            }
        };
        this.searchResultInsertionAdapter = new EntityInsertionAdapter<SearchResult>(database) {
            @Override
            public String createQuery() {
                // A stored search result is replaced when a row with the same key already exists,
                // so rerunning a search overwrites its cached ids and counts.
                return "INSERT OR REPLACE INTO `TransactionSearchResult` (`query`,`resourceId`,`sort`,`ids`,`totalCount`,`nextOffset`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, SearchResult entity) {
                if (entity.query == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.query);
                }
                if (entity.resourceId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.resourceId);
                }
                if (entity.sort == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.sort);
                }
                // The ids are stored as one comma-separated string.
                String idsString = entity.ids != null ? CollectionsKt.joinToString(entity.ids, ",", "", "", -1, "...", null) : null;
                // joinToString with limit -1 never truncates, so the "..." marker is unused; for
                // example ids [3, 7, 12] are stored as "3,7,12" and an empty list as an empty
                // string, not NULL.
                if (idsString == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, idsString);
                }
                statement.bindLong(5, entity.totalCount);
                // A null nextOffset is kept as NULL, and the read paths turn NULL back into null,
                // so the two states survive the round trip.
                if (entity.nextOffset == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, entity.nextOffset.intValue());
                }
            }
        };
    }

    /**
     * Writes a batch of transactions inside one database transaction: if any row throws,
     * setTransactionSuccessful is skipped and endTransaction rolls back the rows already inserted
     * by this call.
     */
    @Override
    public void insertTransactions(final List<Transaction> transactions) {
        // These three calls run before the try, so if one of them throws, endTransaction in the
        // finally is never reached.
        this.database.assertNotSuspendingTransaction();
        // Room throws here when called on the main thread unless the database allows main-thread
        // queries, so callers must run this on a background thread.
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            // One statement is bound and run for every row, and released even when a row throws.
            // An empty list inserts nothing, but setTransactionSuccessful is still reached.
            this.transactionInsertionAdapter.insert(transactions);
            // setTransactionSuccessful is reached only if every row went in without throwing;
            // endTransaction runs on every path.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Stores one search result with the same commit-or-roll-back wrapping and thread checks as
     * insertTransactions.
     */
    @Override
    public void insertSearchResult(SearchResult searchResult) {
        this.database.assertNotSuspendingTransaction();
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            // Same pattern for a single row: setTransactionSuccessful only on success,
            // endTransaction always.
            this.searchResultInsertionAdapter.insert(searchResult);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Builds the IN list at call time because its length depends on ids, then returns LiveData
     * whose query runs when observed and again after each change to the Transaction table.
     */
    @Override
    public LiveData<List<Transaction>> getTransactionsByIds(String resourceId, List<Integer> ids) {
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT ");
        builder.append("*");
        builder.append(" FROM `Transaction` WHERE id in (");
        int size = ids.size();
        // One placeholder per id: for ids [5, 9] the SQL becomes SELECT * FROM `Transaction` WHERE
        // id in (?,?) AND resourceId = ?. An empty list leaves the parentheses empty and binds
        // only resourceId, at index 1.
        StringUtil.appendPlaceholders(builder, size);
        builder.append(") AND resourceId = ");
        builder.append("?");
        // The argument count is the ids plus one for resourceId, so [5, 9] needs 3 slots.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.toString(), size + 1);
        int argIndex = 1;
        for (Integer id : ids) {
            // A null id takes the bindNull branch; its index is still used up, so resourceId stays
            // last.
            if (id == null) {
                query.bindNull(argIndex);
            } else {
                query.bindLong(argIndex, id.intValue());
            }
            argIndex++;
        }
        // resourceId takes the index left after the loop, 3 in the [5, 9] example.
        query.bindString(argIndex, resourceId);
        // call() never calls release on the query; only finalize does, so each call() reuses the
        // same bound query.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"Transaction"}, false, new Callable<List<Transaction>>() {
            @Override
            public void finalize() {
                query.release();
            }

            @Override
            public List<Transaction> call() {
                Cursor cursor = DBUtil.query(TransactionDaoImpl.this.database, query, false, null);
                try {
                    // Column positions are looked up by name on each run, and
                    // getColumnIndexOrThrow throws if a column is missing, so a table lacking one
                    // of these fails at once instead of reading the wrong column.
                    int blockIndex = CursorUtil.getColumnIndexOrThrow(cursor, "block");
                    int flatModelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "flatModel");
                    int flatTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "flatType");
                    int floorAreaSqmIndex = CursorUtil.getColumnIndexOrThrow(cursor, "floorAreaSqm");
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int leaseCommenceDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "leaseCommenceDate");
                    int monthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "month");
                    int remainingLeaseIndex = CursorUtil.getColumnIndexOrThrow(cursor, "remainingLease");
                    int resalePriceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "resalePrice");
                    int storeyRangeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "storeyRange");
                    int streetNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "streetName");
                    int townIndex = CursorUtil.getColumnIndexOrThrow(cursor, "town");
                    int resourceIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "resourceId");
                    // The list is presized to the row count; the SQL has no ORDER BY, so rows do
                    // not follow the order of ids.
                    List<Transaction> transactions = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Each nullable text column maps NULL to null; id is read with getInt
                        // without a null check.
                        Transaction transaction = new Transaction(cursor.isNull(blockIndex) ? null : cursor.getString(blockIndex), cursor.isNull(flatModelIndex) ? null : cursor.getString(flatModelIndex), cursor.isNull(flatTypeIndex) ? null : cursor.getString(flatTypeIndex), cursor.isNull(floorAreaSqmIndex) ? null : cursor.getString(floorAreaSqmIndex), cursor.getInt(idIndex), cursor.isNull(leaseCommenceDateIndex) ? null : cursor.getString(leaseCommenceDateIndex), cursor.isNull(monthIndex) ? null : cursor.getString(monthIndex), cursor.isNull(remainingLeaseIndex) ? null : cursor.getString(remainingLeaseIndex), cursor.isNull(resalePriceIndex) ? null : cursor.getString(resalePriceIndex), cursor.isNull(storeyRangeIndex) ? null : cursor.getString(storeyRangeIndex), cursor.isNull(streetNameIndex) ? null : cursor.getString(streetNameIndex), cursor.isNull(townIndex) ? null : cursor.getString(townIndex));
                        String rowResourceId = null;
                        if (!cursor.isNull(resourceIdIndex)) {
                            rowResourceId = cursor.getString(resourceIdIndex);
                        }
                        // resourceId is not a constructor argument, so it is set after
                        // construction, staying null when the column is NULL.
                        transaction.setResourceId(rowResourceId);
                        transactions.add(transaction);
                    }
                    return transactions;
                } finally {
                    cursor.close();
                }
            }
        });
    }

    /**
     * Reads one cached search result synchronously, returning null when no row matches the
     * resourceId, query and sort triple.
     */
    @Override
    public SearchResult getSearchResult(String resourceId, String query, String sort) {
        RoomSQLiteQuery sqlQuery = RoomSQLiteQuery.acquire("SELECT * FROM TransactionSearchResult WHERE `resourceId` = ? AND `query` = ? AND `sort` = ?", 3);
        // A null argument binds SQL NULL, and a comparison with NULL is never true, so a null
        // resourceId, query or sort finds no row and the method returns null.
        if (resourceId == null) {
            sqlQuery.bindNull(1);
        } else {
            sqlQuery.bindString(1, resourceId);
        }
        if (query == null) {
            sqlQuery.bindNull(2);
        } else {
            sqlQuery.bindString(2, query);
        }
        if (sort == null) {
            sqlQuery.bindNull(3);
        } else {
            sqlQuery.bindString(3, sort);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, sqlQuery, false, null);
        try {
            int queryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "query");
            int resourceIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "resourceId");
            int sortIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sort");
            int idsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ids");
            int totalCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "totalCount");
            int nextOffsetIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nextOffset");
            SearchResult searchResult = null;
            // Only the first row is read; further matches are ignored, and no row leaves
            // searchResult null.
            if (cursor.moveToFirst()) {
                // ids comes back through Converters.stringToIntList from the comma-joined text the
                // adapter wrote.
                searchResult = new SearchResult(cursor.isNull(queryIndex) ? null : cursor.getString(queryIndex), cursor.isNull(resourceIdIndex) ? null : cursor.getString(resourceIdIndex), cursor.isNull(sortIndex) ? null : cursor.getString(sortIndex), Converters.stringToIntList(cursor.isNull(idsIndex) ? null : cursor.getString(idsIndex)), cursor.getInt(totalCountIndex), cursor.isNull(nextOffsetIndex) ? null : Integer.valueOf(cursor.getInt(nextOffsetIndex)));
            }
            return searchResult;
        } finally {
            cursor.close();
            // Unlike the LiveData variants, this one-shot query is released as soon as the cursor
            // is closed, returning it to Room's pool.
            sqlQuery.release();
        }
    }

    /**
     * Same lookup as getSearchResult, but as LiveData that reruns whenever the
     * TransactionSearchResult table changes and emits null while no row matches.
     */
    @Override
    public LiveData<SearchResult> getSearchResultLive(String resourceId, String query, String sort) {
        final RoomSQLiteQuery sqlQuery = RoomSQLiteQuery.acquire("SELECT * FROM TransactionSearchResult WHERE `resourceId` = ? AND `query` = ? AND `sort` = ?", 3);
        if (resourceId == null) {
            sqlQuery.bindNull(1);
        } else {
            sqlQuery.bindString(1, resourceId);
        }
        if (query == null) {
            sqlQuery.bindNull(2);
        } else {
            sqlQuery.bindString(2, query);
        }
        if (sort == null) {
            sqlQuery.bindNull(3);
        } else {
            sqlQuery.bindString(3, sort);
        }
        // Only TransactionSearchResult is watched, so new rows in Transaction do not refresh this
        // LiveData.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"TransactionSearchResult"}, false, new Callable<SearchResult>() {
            @Override
            public void finalize() {
                sqlQuery.release();
            }

            @Override
            public SearchResult call() {
                Cursor cursor = DBUtil.query(TransactionDaoImpl.this.database, sqlQuery, false, null);
                try {
                    int queryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "query");
                    int resourceIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "resourceId");
                    int sortIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sort");
                    int idsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ids");
                    int totalCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "totalCount");
                    int nextOffsetIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nextOffset");
                    SearchResult searchResult = null;
                    if (cursor.moveToFirst()) {
                        searchResult = new SearchResult(cursor.isNull(queryIndex) ? null : cursor.getString(queryIndex), cursor.isNull(resourceIdIndex) ? null : cursor.getString(resourceIdIndex), cursor.isNull(sortIndex) ? null : cursor.getString(sortIndex), Converters.stringToIntList(cursor.isNull(idsIndex) ? null : cursor.getString(idsIndex)), cursor.getInt(totalCountIndex), cursor.isNull(nextOffsetIndex) ? null : Integer.valueOf(cursor.getInt(nextOffsetIndex)));
                    }
                    return searchResult;
                } finally {
                    // The cursor is closed after every run, but sqlQuery stays bound for the next
                    // rerun and is released only in finalize.
                    cursor.close();
                }
            }
        });
    }
}
