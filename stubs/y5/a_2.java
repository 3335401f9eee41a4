// Stand-in for the minified Kotlin comparison function: hands on to kotlin.comparisons.ComparisonsKt.
package y5;

import kotlin.comparisons.ComparisonsKt;

public final class a_2 {
    public static <T extends Comparable<?>> int j(T a, T b) {
        return ComparisonsKt.compareValues(a, b);
    }
}
