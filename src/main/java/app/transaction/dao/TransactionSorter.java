/*
 * Wraps PositionComparator as a Function that reorders a transaction list to follow the positions
 * held for their ids.
 */
package app.transaction.dao;

import android.util.SparseIntArray;

import androidx.arch.core.util.Function;

import com.winsontan520.hdbtransactions.vo.Transaction;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class TransactionSorter implements Function<List<Transaction>, List<Transaction>> {
    public final SparseIntArray positions;

    public TransactionSorter(SparseIntArray positions) {
        this.positions = positions;
    }

    // Returns the transactions sorted by the position each id has in the array.
    @Override
    public final List<Transaction> apply(List<Transaction> transactions) {
        // sortedWith returns a new, stably sorted list, so equal positions keep their input order.
        return CollectionsKt.sortedWith(transactions, new PositionComparator(this.positions));
    }
}
