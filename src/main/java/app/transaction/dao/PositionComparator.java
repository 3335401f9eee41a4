package app.transaction.dao;

import android.util.SparseIntArray;

import com.winsontan520.hdbtransactions.vo.Transaction;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * SparseIntArray.get returns 0 for an id it does not hold, so such an id compares as position 0.
 */
public final class PositionComparator<T> implements Comparator {
    public final SparseIntArray positions;

    public PositionComparator(SparseIntArray sparseIntArray) {
        this.positions = sparseIntArray;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        SparseIntArray sparseIntArray = this.positions;
        Integer position = sparseIntArray.get(((Transaction) obj).id);
        Integer position2 = sparseIntArray.get(((Transaction) obj2).id);
        return ComparisonsKt.compareValues(position, position2);
    }
}
