/*
 * Test helpers shared with TransactionDaoTest, plus a runnable end-to-end use of the DAO.
 * transaction builds a row with fixed fields. observe attaches a collecting observer, and await
 * pumps the main looper until that list holds enough values. run stores transactions and a search
 * result, reads the result back both directly and through LiveData, fetches the matching rows, and
 * reorders them with TransactionSorter into the search's id order.
 */
package app.transaction.dao;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.SparseIntArray;

import androidx.lifecycle.LiveData;
import androidx.room.Room;

import com.winsontan520.hdbtransactions.vo.Transaction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import search.SearchResult;

/**
 * A caller's part, run under Robolectric: mvn -q test -Dtest=TransactionExample
 */
@RunWith(RobolectricTestRunner.class)
public class TransactionExample {
    /**
     * Only id, resourceId, town and price vary; every other column is fixed. resourceId is set
     * here because the constructor leaves it null.
     */
    static Transaction transaction(int id, String resourceId, String town, String resalePrice) {
        Transaction transaction = new Transaction("406", "Improved", "3 ROOM", "68", id, "1979", "2017-01", "61 years", resalePrice, "10 TO 12", "ANG MO KIO AVE 10", town);
        transaction.setResourceId(resourceId);
        return transaction;
    }

    /** Observes the LiveData on the main thread and waits for its first value. */
    static <T> List<T> observe(LiveData<T> liveData) throws InterruptedException {
        List<T> values = new ArrayList<>();
        // The observer stays attached and keeps appending, so later deliveries grow this same
        // list, which await relies on.
        liveData.observeForever(values::add);
        return await(values, 1);
    }

    /** Runs the main looper, where LiveData delivers, until the observer has seen count values. */
    static <T> List<T> await(List<T> values, int count) throws InterruptedException {
        // Gives up after 1000 rounds of about 5 ms each, roughly 5 s, and returns the list anyway.
        // A caller reading an index that never arrived then gets IndexOutOfBoundsException.
        for (int i = 0; i < 1000 && values.size() < count; i++) {
            // Runs the tasks queued on the main looper, where LiveData delivers. The sleep leaves
            // time for work on other threads to post its result.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return values;
    }

    @Test
    public void run() throws InterruptedException {
        // A file-backed database, unlike the tests' in-memory one, so rows can outlast a run.
        // Inserting again under the same keys replaces them.
        TransactionDatabase database = Room.databaseBuilder(RuntimeEnvironment.getApplication(), TransactionDatabase.class, "transactions.db").allowMainThreadQueries().build();
        TransactionDao dao = database.transactionDao();
        // Id 12 is stored under both "resale" and "rental". The fetch by "resale" below returns
        // only BEDOK.
        dao.insertTransactions(Arrays.asList(transaction(11, "resale", "ANG MO KIO", "232000"), transaction(12, "resale", "BEDOK", "250000"), transaction(13, "resale", "BISHAN", "262000"), transaction(12, "rental", "CLEMENTI", "2100")));
        dao.insertSearchResult(new SearchResult("3 ROOM", "resale", "price", Arrays.asList(13, 11, 12), 3, null));

        SearchResult result = dao.getSearchResult("resale", "3 ROOM", "price");
        System.out.println("getSearchResult: ids " + result.ids + ", totalCount " + result.totalCount + ", nextOffset " + result.nextOffset);
        SearchResult live = observe(dao.getSearchResultLive("resale", "3 ROOM", "price")).get(0);
        System.out.println("getSearchResultLive: ids " + live.ids);

        List<Transaction> fetched = observe(dao.getTransactionsByIds("resale", result.ids)).get(0);
        for (Transaction transaction : fetched) {
            System.out.println("getTransactionsByIds: " + transaction.id + " " + transaction.town);
        }
        // Builds positions from the stored id order (13→0, 11→1, 12→2), so sorted prints BISHAN,
        // ANG MO KIO, BEDOK whatever order the fetch returned.
        SparseIntArray positions = new SparseIntArray();
        for (int i = 0; i < result.ids.size(); i++) {
            positions.put(result.ids.get(i), i);
        }
        @SuppressWarnings("unchecked")
        List<Transaction> sorted = new TransactionSorter(positions).apply(fetched);
        for (Transaction transaction : sorted) {
            System.out.println("sorted: " + transaction.id + " " + transaction.town + " " + transaction.resalePrice + " (" + transaction.resourceId + ")");
        }
        database.close();
    }
}
