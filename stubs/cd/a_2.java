// Stand-in for the minified Room string helper: hands on to androidx.room.util.StringUtil.
package cd;

import androidx.room.util.StringUtil;

public final class a_2 {
    public static void e(StringBuilder builder, int count) {
        StringUtil.appendPlaceholders(builder, count);
    }
}
