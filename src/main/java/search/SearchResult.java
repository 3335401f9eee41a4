/*
 * Room entity that caches a search's matching ids in order, with the total count and the next
 * offset. ids goes through Converters as one string column.
 */
package search;

import androidx.annotation.NonNull;
import androidx.room.Entity;

import java.util.List;

/**
 * The ids a search found, in their order, keyed by (resourceId, query, sort).
 */
@Entity(tableName = "TransactionSearchResult", primaryKeys = {"resourceId", "query", "sort"})
public class SearchResult {
    @NonNull
    public String query;
    @NonNull
    public String resourceId;
    @NonNull
    public String sort;
    // Both null and an empty list survive a round trip, as two distinct values.
    public List<Integer> ids;
    public int totalCount;
    // Boxed so that null is kept apart from 0.
    public Integer nextOffset;

    public SearchResult(String query, String resourceId, String sort, List<Integer> ids, int totalCount, Integer nextOffset) {
        this.query = query;
        this.resourceId = resourceId;
        this.sort = sort;
        this.ids = ids;
        this.totalCount = totalCount;
        this.nextOffset = nextOffset;
    }
}
