/*
 * Room type converters that store a List<Integer> as one comma-separated string and read it back;
 * a null list and a null string map to each other.
 */
package app.transaction.dao;

import androidx.room.TypeConverter;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Stores a list of ids as one comma-separated string.
 */
public final class Converters {
    @TypeConverter
    public static List<Integer> stringToIntList(String data) {
        if (data == null) {
            return null;
        }
        List<Integer> ids = new ArrayList<>();
        // Without this check, "".split(",") gives one empty string and Integer.valueOf would
        // throw, so an empty list would not round-trip.
        if (!data.isEmpty()) {
            for (String id : data.split(",")) {
                ids.add(Integer.valueOf(id));
            }
        }
        return ids;
    }

    @TypeConverter
    public static String intListToString(List<Integer> ids) {
        // Joins with no prefix or postfix and no limit, so [5, 3, 9] becomes "5,3,9".
        return ids == null ? null : CollectionsKt.joinToString(ids, ",", "", "", -1, "...", null);
    }
}
