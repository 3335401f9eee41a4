/*
 * Tests TransactionDao against a fresh in-memory TransactionDatabase under Robolectric: open
 * builds the database before each test and close drops it after. Each test inserts rows and reads
 * them back, either directly or through LiveData. LiveData reads go through
 * TransactionExample.observe and await, which pump the main looper until enough values have
 * arrived. Results whose row order SQLite leaves open are compared through describe, which sorts
 * them. TransactionSorter output is compared through rows, which keeps the order.
 */
package app.transaction.dao;

import static app.transaction.dao.TransactionExample.await;
import static app.transaction.dao.TransactionExample.observe;
import static app.transaction.dao.TransactionExample.transaction;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteConstraintException;
import android.util.SparseIntArray;

import androidx.room.Room;

import com.winsontan520.hdbtransactions.vo.Transaction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import search.SearchResult;

@RunWith(RobolectricTestRunner.class)
public class TransactionDaoTest {
    private TransactionDatabase database;
    private TransactionDao dao;

    @Before
    public void open() {
        // allowMainThreadQueries lets the DAO calls run on the test thread. The in-memory database
        // means no rows carry over between tests.
        database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), TransactionDatabase.class).allowMainThreadQueries().build();
        dao = database.transactionDao();
    }

    @After
    public void close() {
        database.close();
    }

    /**
     * Returns the first list the LiveData delivers, in whatever order the query gave.
     */
    private List<Transaction> fetch(String resourceId, Integer... ids) throws InterruptedException {
        return observe(dao.getTransactionsByIds(resourceId, Arrays.asList(ids))).get(0);
    }

    @SuppressWarnings("unchecked")
    private static List<String> rows(Object transactions) {
        List<String> rows = new ArrayList<>();
        for (Transaction transaction : (List<Transaction>) transactions) {
            rows.add(transaction.id + " " + transaction.resourceId + " " + transaction.town);
        }
        return rows;
    }

    /** The rows in a fixed order, for results whose order SQLite leaves open. */
    private static List<String> describe(List<Transaction> transactions) {
        List<String> rows = rows(transactions);
        Collections.sort(rows);
        return rows;
    }

    /**
     * Maps each id to its index; for example, positions(3, 1, 2) gives 3→0, 1→1 and 2→2. If an id
     * repeats, its last index wins.
     */
    private static SparseIntArray positions(int... ids) {
        SparseIntArray positions = new SparseIntArray();
        for (int i = 0; i < ids.length; i++) {
            positions.put(ids[i], i);
        }
        return positions;
    }

    @Test
    public void insertedTransactionsComeBackWithEveryColumnForTheirResourceOnly() throws InterruptedException {
        Transaction stored = transaction(7, "r1", "BEDOK", "300000");
        // A null column checks that nulls are stored as null rather than dropped or defaulted.
        stored.block = null;
        // The r2 row has id 8, which the fetch asks for, so a result of size 1 proves the
        // resourceId filter.
        dao.insertTransactions(Arrays.asList(stored, transaction(8, "r2", "YISHUN", "1")));

        List<Transaction> fetched = fetch("r1", 7, 8);
        assertEquals(1, fetched.size());
        Transaction read = fetched.get(0);
        // The expected values other than id, town, price and resourceId are
        // TransactionExample.transaction's fixed fields.
        assertEquals(Arrays.asList(null, "Improved", "3 ROOM", "68", 7, "1979", "2017-01", "61 years", "300000", "10 TO 12", "ANG MO KIO AVE 10", "BEDOK", "r1"),
                Arrays.asList(read.block, read.flatModel, read.flatType, read.floorAreaSqm, read.id, read.leaseCommenceDate, read.month, read.remainingLease, read.resalePrice, read.storeyRange, read.streetName, read.town, read.resourceId));
    }

    @Test
    public void transactionsLiveDataDeliversAgainAfterAnInsert() throws InterruptedException {
        dao.insertTransactions(Collections.singletonList(transaction(1, "r1", "BEDOK", "1")));
        List<List<Transaction>> values = observe(dao.getTransactionsByIds("r1", Arrays.asList(1, 2)));
        assertEquals(Collections.singletonList("1 r1 BEDOK"), describe(values.get(0)));

        dao.insertTransactions(Collections.singletonList(transaction(2, "r1", "TAMPINES", "2")));
        // Waits for the delivery caused by the insert. The last value is checked because there may
        // be more than two deliveries.
        await(values, 2);
        assertEquals(Arrays.asList("1 r1 BEDOK", "2 r1 TAMPINES"), describe(values.get(values.size() - 1)));
    }

    @Test
    public void sorterPutsFetchedTransactionsInTheOrderOfThePositions() throws InterruptedException {
        List<Transaction> unsorted = Arrays.asList(transaction(1, "r1", "A", "1"), transaction(2, "r1", "B", "2"), transaction(3, "r1", "C", "3"));
        dao.insertTransactions(unsorted);
        List<Transaction> fetched = fetch("r1", 3, 1, 2);

        // The ids get distinct positions 3→0, 1→1 and 2→2, so the output order is fixed whatever
        // order SQLite returned.
        assertEquals(Arrays.asList("3 r1 C", "1 r1 A", "2 r1 B"), rows(new TransactionSorter(positions(3, 1, 2)).apply(fetched)));
        // Id 3 is not held, so it ties at position 0 with id 2 and keeps its place after it.
        assertEquals(Arrays.asList("2 r1 B", "3 r1 C", "1 r1 A"), rows(new TransactionSorter(positions(2, 1)).apply(unsorted)));
    }

    @Test
    public void searchResultComesBackAsStored() {
        dao.insertSearchResult(new SearchResult("3 ROOM", "r1", "price", Arrays.asList(5, 3, 9), 40, 3));

        SearchResult read = dao.getSearchResult("r1", "3 ROOM", "price");
        assertEquals(Arrays.asList("3 ROOM", "r1", "price", Arrays.asList(5, 3, 9), 40, 3),
                Arrays.asList(read.query, read.resourceId, read.sort, read.ids, read.totalCount, read.nextOffset));
    }

    @Test
    public void searchResultLiveDataDeliversTheStoredResultAndItsReplacement() throws InterruptedException {
        dao.insertSearchResult(new SearchResult("q", "r1", "s", Arrays.asList(1, 2), 2, null));
        List<SearchResult> values = observe(dao.getSearchResultLive("r1", "q", "s"));
        assertEquals(Arrays.asList(1, 2), values.get(0).ids);

        dao.insertSearchResult(new SearchResult("q", "r1", "s", Arrays.asList(2, 1), 2, null));
        await(values, 2);
        assertEquals(Arrays.asList(2, 1), values.get(values.size() - 1).ids);
    }

    @Test
    public void insertingAgainUnderTheSameKeyReplacesTheRow() throws InterruptedException {
        // Id 1 appears under two resources, which makes two separate rows.
        dao.insertTransactions(Arrays.asList(transaction(1, "r1", "OLD", "1"), transaction(1, "r2", "OTHER", "1")));
        // Replaces only (1, r1); the r2 row must stay as it was.
        dao.insertTransactions(Collections.singletonList(transaction(1, "r1", "NEW", "1")));
        assertEquals(Collections.singletonList("1 r1 NEW"), describe(fetch("r1", 1)));
        assertEquals(Collections.singletonList("1 r2 OTHER"), describe(fetch("r2", 1)));

        dao.insertSearchResult(new SearchResult("q", "r1", "s", Arrays.asList(1), 1, 1));
        // A different sort is a separate key, so this row must survive the replacement below.
        dao.insertSearchResult(new SearchResult("q", "r1", "other", Arrays.asList(4), 1, null));
        dao.insertSearchResult(new SearchResult("q", "r1", "s", Arrays.asList(2, 3), 2, null));
        SearchResult read = dao.getSearchResult("r1", "q", "s");
        // nextOffset goes from 1 to null, which shows the whole row was replaced, not merged.
        assertEquals(Arrays.asList(Arrays.asList(2, 3), 2, null), Arrays.asList(read.ids, read.totalCount, read.nextOffset));
        assertEquals(Arrays.asList(4), dao.getSearchResult("r1", "q", "other").ids);
    }

    @Test
    public void aBatchWithAFailingRowStoresNoneAndTheDaoCanBeUsedAgain() throws InterruptedException {
        Transaction failing = transaction(2, "r1", "B", "2");
        // Null in a primary-key column breaks the insert on the second row of the batch.
        failing.setResourceId(null);
        assertThrows(SQLiteConstraintException.class, () -> dao.insertTransactions(Arrays.asList(transaction(1, "r1", "A", "1"), failing)));
        // Id 1 came first in the batch yet is absent, so the insert is all-or-nothing.
        assertTrue(fetch("r1", 1, 2).isEmpty());

        // The same insert now succeeds, so the failure left the DAO usable.
        dao.insertTransactions(Collections.singletonList(transaction(1, "r1", "A", "1")));
        assertEquals(Collections.singletonList("1 r1 A"), describe(fetch("r1", 1)));
    }

    @Test
    public void searchResultIsNullWhenNoRowMatchesOrAnArgumentIsNull() {
        dao.insertSearchResult(new SearchResult("q", "r1", "s", Arrays.asList(1), 1, null));
        assertNull(dao.getSearchResult("r2", "q", "s"));
        // A null key argument also gives null rather than throwing.
        assertNull(dao.getSearchResult(null, "q", "s"));
        assertNull(dao.getSearchResult("r1", "q", null));
    }

    @Test
    public void storedIdsAndNextOffsetKeepTheirForm() {
        // The empty list is stored as an empty string and read back through the isEmpty branch of
        // stringToIntList.
        dao.insertSearchResult(new SearchResult("empty", "r1", "s", Collections.emptyList(), 0, null));
        dao.insertSearchResult(new SearchResult("none", "r1", "s", null, 0, 0));
        SearchResult empty = dao.getSearchResult("r1", "empty", "s");
        SearchResult none = dao.getSearchResult("r1", "none", "s");
        assertEquals(Collections.emptyList(), empty.ids);
        assertNull(empty.nextOffset);
        assertNull(none.ids);
        // 0 comes back as 0, not null, so an offset of zero is kept apart from no next offset.
        assertEquals(Integer.valueOf(0), none.nextOffset);
    }

    @Test
    public void aNullIdAmongTheIdsStillFindsTheOthers() throws InterruptedException {
        dao.insertTransactions(Arrays.asList(transaction(1, "r1", "A", "1"), transaction(2, "r1", "B", "2")));
        // The null among the ids does not stop ids 1 and 2 from matching.
        assertEquals(Arrays.asList("1 r1 A", "2 r1 B"), describe(fetch("r1", 1, null, 2)));
    }
}
