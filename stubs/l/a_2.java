// Stand-in for the minified one-method function interface that TransactionSorter implements.
package l;

public interface a_2 {
    Object a(Object obj);
}
