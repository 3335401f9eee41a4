/*
 * Orders transactions by the position each one's id maps to in a shared SparseIntArray, smallest
 * first.
 */
package app.transaction.dao;

import android.util.SparseIntArray;

import com.winsontan520.hdbtransactions.vo.Transaction;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class PositionComparator implements Comparator<Transaction> {
    public final SparseIntArray positions;

    public PositionComparator(SparseIntArray positions) {
        this.positions = positions;
    }

    @Override
    public final int compare(Transaction transaction, Transaction transaction2) {
        // An id with no entry gets 0 from SparseIntArray.get, so it sorts as if at position 0.
        Integer position = this.positions.get(transaction.id);
        Integer position2 = this.positions.get(transaction2.id);
        return ComparisonsKt.compareValues(position, position2);
    }
}
