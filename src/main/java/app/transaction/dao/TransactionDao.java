/*
 * Declares storage of transactions and of search results keyed by resource id, query and sort,
 * with reads returned once or as LiveData. Transactions are fetched by a resource id and a list of
 * ids.
 */
package app.transaction.dao;

import androidx.lifecycle.LiveData;

import com.winsontan520.hdbtransactions.vo.Transaction;

import java.util.List;

import search.SearchResult;

public abstract class TransactionDao {
    public abstract LiveData<List<Transaction>> getTransactionsByIds(String resourceId, List<Integer> ids);

    public abstract SearchResult getSearchResult(String resourceId, String query, String sort);

    public abstract LiveData<SearchResult> getSearchResultLive(String resourceId, String query, String sort);

    public abstract void insertSearchResult(SearchResult searchResult);

    public abstract void insertTransactions(List<Transaction> transactions);
}
