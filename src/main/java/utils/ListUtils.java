package utils;

import java.util.List;

import app.prefs.AppSettings;

/**
 * Small helpers of the home screens: the stored update dates and list access.
 */
public final class ListUtils {

    private ListUtils() {
    }

    /** True while no update date is stored under key (date_tv, date_movies, date_series). */
    public static Boolean readDateFlag(AppSettings settings, String key) {
        return settings.getStringPref(key).isEmpty();
    }

    /** The label text followed by the stored update date of key. */
    public static String buildDateLabel(AppSettings settings, String key, StringBuilder label) {
        return label.append(" ").append(settings.getStringPref(key)).toString();
    }

    /** The item at index, the last item when index lies past the end, null for an empty list. */
    public static Object itemAt(int index, List list) {
        if (list.isEmpty()) {
            return null;
        }
        return list.get(Math.max(0, Math.min(index, list.size() - 1)));
    }
}
