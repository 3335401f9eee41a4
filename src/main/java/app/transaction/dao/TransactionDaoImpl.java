package app.transaction.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import com.winsontan520.hdbtransactions.vo.Transaction;

import i1.d_2;
import i1.o_2;
import i1.q;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import search.SearchResult;

import m1.f_2;

/**
 * Each statement binds values by 1-based index, so the indices in every binder must follow the
 * column order of its SQL string.
 */
public final class TransactionDaoImpl extends TransactionDao {
    public final o_2 database;
    public final d_2<SearchResult> searchResultInsertionAdapter;
    public final d_2<Transaction> transactionInsertionAdapter;

    public TransactionDaoImpl(o_2 database) {
        this.database = database;
        this.transactionInsertionAdapter = new d_2<Transaction>(database) {
            @Override
            public String c() {
                // INSERT OR REPLACE overwrites a row that clashes on a unique key instead of
                // failing. The 13 indices follow this column list, with id at 5.
                return "INSERT OR REPLACE INTO `Transaction` (`block`,`flatModel`,`flatType`,`floorAreaSqm`,`id`,`leaseCommenceDate`,`month`,`remainingLease`,`resalePrice`,`storeyRange`,`streetName`,`town`,`resourceId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void e(f_2 statement, Transaction entity) {
                // Every nullable field takes the K branch when null, so w is only ever handed a
                // non-null string.
                if (entity.block == null) {
                    statement.K(1);
                } else {
                    statement.w(1, entity.block);
                }
                if (entity.flatModel == null) {
                    statement.K(2);
                } else {
                    statement.w(2, entity.flatModel);
                }
                if (entity.flatType == null) {
                    statement.K(3);
                } else {
                    statement.w(3, entity.flatType);
                }
                if (entity.floorAreaSqm == null) {
                    statement.K(4);
                } else {
                    statement.w(4, entity.floorAreaSqm);
                }
                // id has no null branch here, and it is read back with getInt.
                statement.i0(5, entity.id);
                if (entity.leaseCommenceDate == null) {
                    statement.K(6);
                } else {
                    statement.w(6, entity.leaseCommenceDate);
                }
                if (entity.month == null) {
                    statement.K(7);
                } else {
                    statement.w(7, entity.month);
                }
                if (entity.remainingLease == null) {
                    statement.K(8);
                } else {
                    statement.w(8, entity.remainingLease);
                }
                if (entity.resalePrice == null) {
                    statement.K(9);
                } else {
                    statement.w(9, entity.resalePrice);
                }
                if (entity.storeyRange == null) {
                    statement.K(10);
                } else {
                    statement.w(10, entity.storeyRange);
                }
                if (entity.streetName == null) {
                    statement.K(11);
                } else {
                    statement.w(11, entity.streetName);
                }
                if (entity.town == null) {
                    statement.K(12);
                } else {
                    statement.w(12, entity.town);
                }
                if (entity.resourceId == null) {
                    statement.K(13);
                } else {
                    statement.w(13, entity.resourceId);
                }
            }
        };
        this.searchResultInsertionAdapter = new d_2<SearchResult>(database) {
            @Override
            public String c() {
                // A row that clashes on a unique key is replaced, so inserting again overwrites
                // the stored ids, totalCount and nextOffset.
                return "INSERT OR REPLACE INTO `TransactionSearchResult` (`query`,`resourceId`,`sort`,`ids`,`totalCount`,`nextOffset`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void e(f_2 statement, SearchResult entity) {
                if (entity.query == null) {
                    statement.K(1);
                } else {
                    statement.w(1, entity.query);
                }
                if (entity.resourceId == null) {
                    statement.K(2);
                } else {
                    statement.w(2, entity.resourceId);
                }
                if (entity.sort == null) {
                    statement.K(3);
                } else {
                    statement.w(3, entity.sort);
                }
                // The ids are stored as one comma-separated string.
                String idsString = entity.ids != null ? aa.q.W0(entity.ids, ",", null, null, 0, null, null, 62) : null;
                if (idsString == null) {
                    statement.K(4);
                } else {
                    statement.w(4, idsString);
                }
                statement.i0(5, entity.totalCount);
                // nextOffset is stored as NULL when absent, and the readers turn a NULL column
                // back into null rather than 0.
                if (entity.nextOffset == null) {
                    statement.K(6);
                } else {
                    statement.i0(6, entity.nextOffset.intValue());
                }
            }
        };
    }

    @Override
    public void insertTransactions(final List<Transaction> transactions) {
        // These three calls run before the try, so if one of them throws, j in the finally is
        // never reached.
        this.database.b();
        this.database.a();
        this.database.i();
        try {
            // One statement is bound and run for every row. d runs in the inner finally, before n,
            // even when a row throws.
            f_2 statement = this.transactionInsertionAdapter.a();
            try {
                // Bind and run the insert statement once per transaction.
                Iterator<Transaction> iterator = transactions.iterator();
                // An empty list inserts nothing, but n is still reached.
                while (iterator.hasNext()) {
                    this.transactionInsertionAdapter.e(statement, iterator.next());
                    statement.I0();
                }
            } finally {
                this.transactionInsertionAdapter.d(statement);
            }
            // n is reached only if every row went in without throwing; j runs on every path.
            this.database.n();
        } finally {
            this.database.j();
        }
    }

    @Override
    public void insertSearchResult(SearchResult searchResult) {
        this.database.b();
        this.database.a();
        this.database.i();
        try {
            // Same pattern for a single row: n only on success, j always.
            this.searchResultInsertionAdapter.f(searchResult);
            this.database.n();
        } finally {
            this.database.j();
        }
    }

    @Override
    public LiveData<List<Transaction>> getTransactionsByIds(String resourceId, List<Integer> ids) {
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT ");
        builder.append("*");
        builder.append(" FROM `Transaction` WHERE id in (");
        // One argument per id plus one for resourceId. For example, three ids bind at 1 to 3 and
        // resourceId at 4.
        int size = ids.size();
        cd.a_2.e(builder, size);
        builder.append(") AND resourceId = ");
        builder.append("?");
        final q query = q.d(builder.toString(), size + 1);
        int argIndex = 1;
        for (Integer num : ids) {
            // A null id takes the K branch; its index is still used up, so resourceId stays last.
            if (num == null) {
                query.K(argIndex);
            } else {
                query.i0(argIndex, num.intValue());
            }
            argIndex++;
        }
        // After the loop, argIndex equals size + 1, the last slot. Binding resourceId before the
        // loop would misplace it.
        query.w(argIndex, resourceId);
        // call() never calls e on the query; only finalize does, so each call() reuses the same
        // bound query.
        return this.database.e.b(new String[]{"Transaction"}, false, new Callable<List<Transaction>>() {
            @Override
            public void finalize() {
                query.e();
            }

            @Override
            public List<Transaction> call() {
                Cursor cursor = k1.c_2.b(TransactionDaoImpl.this.database, query, false, null);
                try {
                    // Each column index is looked up once, before the row loop.
                    int blockIndex = k1.b_2.a(cursor, "block");
                    int flatModelIndex = k1.b_2.a(cursor, "flatModel");
                    int flatTypeIndex = k1.b_2.a(cursor, "flatType");
                    int floorAreaSqmIndex = k1.b_2.a(cursor, "floorAreaSqm");
                    int idIndex = k1.b_2.a(cursor, "id");
                    int leaseCommenceDateIndex = k1.b_2.a(cursor, "leaseCommenceDate");
                    int monthIndex = k1.b_2.a(cursor, "month");
                    int remainingLeaseIndex = k1.b_2.a(cursor, "remainingLease");
                    int resalePriceIndex = k1.b_2.a(cursor, "resalePrice");
                    int storeyRangeIndex = k1.b_2.a(cursor, "storeyRange");
                    int streetNameIndex = k1.b_2.a(cursor, "streetName");
                    int townIndex = k1.b_2.a(cursor, "town");
                    int resourceIdIndex = k1.b_2.a(cursor, "resourceId");
                    // The list is sized to the row count, so no regrowth happens while filling it.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // The constructor takes every column except resourceId, which is set
                        // afterwards through setResourceId.
                        Transaction transaction = new Transaction(cursor.isNull(blockIndex) ? null : cursor.getString(blockIndex), cursor.isNull(flatModelIndex) ? null : cursor.getString(flatModelIndex), cursor.isNull(flatTypeIndex) ? null : cursor.getString(flatTypeIndex), cursor.isNull(floorAreaSqmIndex) ? null : cursor.getString(floorAreaSqmIndex), cursor.getInt(idIndex), cursor.isNull(leaseCommenceDateIndex) ? null : cursor.getString(leaseCommenceDateIndex), cursor.isNull(monthIndex) ? null : cursor.getString(monthIndex), cursor.isNull(remainingLeaseIndex) ? null : cursor.getString(remainingLeaseIndex), cursor.isNull(resalePriceIndex) ? null : cursor.getString(resalePriceIndex), cursor.isNull(storeyRangeIndex) ? null : cursor.getString(storeyRangeIndex), cursor.isNull(streetNameIndex) ? null : cursor.getString(streetNameIndex), cursor.isNull(townIndex) ? null : cursor.getString(townIndex));
                        String string = null;
                        if (!cursor.isNull(resourceIdIndex)) {
                            string = cursor.getString(resourceIdIndex);
                        }
                        transaction.setResourceId(string);
                        arrayList.add(transaction);
                    }
                    return arrayList;
                } finally {
                    // The cursor is closed even if reading a row throws; the query stays open for
                    // the next call().
                    cursor.close();
                }
            }
        });
    }

    @Override
    public SearchResult getSearchResult(String resourceId, String query, String sort) {
        // In SQL, `= NULL` is never true, so a null argument matches no row and the method returns
        // null.
        q sqlQuery = q.d("SELECT * FROM TransactionSearchResult WHERE `resourceId` = ? AND `query` = ? AND `sort` = ?", 3);
        if (resourceId == null) {
            sqlQuery.K(1);
        } else {
            sqlQuery.w(1, resourceId);
        }
        if (query == null) {
            sqlQuery.K(2);
        } else {
            sqlQuery.w(2, query);
        }
        if (sort == null) {
            sqlQuery.K(3);
        } else {
            sqlQuery.w(3, sort);
        }
        this.database.b();
        Cursor cursor = k1.c_2.b(this.database, sqlQuery, false, null);
        try {
            int queryIndex = k1.b_2.a(cursor, "query");
            int resourceIdIndex = k1.b_2.a(cursor, "resourceId");
            int sortIndex = k1.b_2.a(cursor, "sort");
            int idsIndex = k1.b_2.a(cursor, "ids");
            int totalCountIndex = k1.b_2.a(cursor, "totalCount");
            int nextOffsetIndex = k1.b_2.a(cursor, "nextOffset");
            SearchResult searchResult = null;
            // Only the first row is read; with no matching row, null is returned.
            if (cursor.moveToFirst()) {
                searchResult = new SearchResult(cursor.isNull(queryIndex) ? null : cursor.getString(queryIndex), cursor.isNull(resourceIdIndex) ? null : cursor.getString(resourceIdIndex), cursor.isNull(sortIndex) ? null : cursor.getString(sortIndex), Converters.stringToIntList(cursor.isNull(idsIndex) ? null : cursor.getString(idsIndex)), cursor.getInt(totalCountIndex), cursor.isNull(nextOffsetIndex) ? null : Integer.valueOf(cursor.getInt(nextOffsetIndex)));
            }
            return searchResult;
        } finally {
            // This query is not reused, so it is released together with the cursor on every path.
            cursor.close();
            sqlQuery.e();
        }
    }

    @Override
    public LiveData<SearchResult> getSearchResultLive(String resourceId, String query, String sort) {
        // Same null rule as getSearchResult: a null argument matches no row, so call() yields
        // null.
        final q sqlQuery = q.d("SELECT * FROM TransactionSearchResult WHERE `resourceId` = ? AND `query` = ? AND `sort` = ?", 3);
        if (resourceId == null) {
            sqlQuery.K(1);
        } else {
            sqlQuery.w(1, resourceId);
        }
        if (query == null) {
            sqlQuery.K(2);
        } else {
            sqlQuery.w(2, query);
        }
        if (sort == null) {
            sqlQuery.K(3);
        } else {
            sqlQuery.w(3, sort);
        }
        return this.database.e.b(new String[]{"TransactionSearchResult"}, false, new Callable<SearchResult>() {
            @Override
            public void finalize() {
                sqlQuery.e();
            }

            @Override
            public SearchResult call() {
                Cursor cursor = k1.c_2.b(TransactionDaoImpl.this.database, sqlQuery, false, null);
                try {
                    int queryIndex = k1.b_2.a(cursor, "query");
                    int resourceIdIndex = k1.b_2.a(cursor, "resourceId");
                    int sortIndex = k1.b_2.a(cursor, "sort");
                    int idsIndex = k1.b_2.a(cursor, "ids");
                    int totalCountIndex = k1.b_2.a(cursor, "totalCount");
                    int nextOffsetIndex = k1.b_2.a(cursor, "nextOffset");
                    SearchResult searchResult = null;
                    // With no matching row, call() returns null rather than throwing.
                    if (cursor.moveToFirst()) {
                        searchResult = new SearchResult(cursor.isNull(queryIndex) ? null : cursor.getString(queryIndex), cursor.isNull(resourceIdIndex) ? null : cursor.getString(resourceIdIndex), cursor.isNull(sortIndex) ? null : cursor.getString(sortIndex), Converters.stringToIntList(cursor.isNull(idsIndex) ? null : cursor.getString(idsIndex)), cursor.getInt(totalCountIndex), cursor.isNull(nextOffsetIndex) ? null : Integer.valueOf(cursor.getInt(nextOffsetIndex)));
                    }
                    return searchResult;
                } finally {
                    cursor.close();
                }
            }
        });
    }
}
