package app.transaction.dao;

import android.util.SparseIntArray;

import com.winsontan520.hdbtransactions.vo.Transaction;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Keeps the array it is given without copying it, so later changes to that array change how later
 * calls sort.
 */
public final class TransactionSorter<I, O> implements l.a_2 {
    public final SparseIntArray positions;

    public TransactionSorter(SparseIntArray sparseIntArray) {
        this.positions = sparseIntArray;
    }

    // Returns the transactions sorted by the position each id has in the array.
    @Override // l.a_2
    public final Object a(Object obj) {
        List<Transaction> list = (List) obj;
        final SparseIntArray sparseIntArray = this.positions;
        return CollectionsKt.sortedWith(list, new PositionComparator(sparseIntArray));
    }
}
