// Stand-in for the maker's formatting helpers (androidx.nemosofts.utils.FormatUtils), which no
// registry serves: EPG times, durations, sizes, dates and MIME types.
package androidx.nemosofts.utils;

import android.webkit.MimeTypeMap;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class FormatUtils {
    private FormatUtils() {
    }

    /** Unix seconds as a clock time: 24-hour when {@code is24h}, else 12-hour. */
    public static String getTimestamp(String unixSeconds, boolean is24h) {
        try {
            long millis = Long.parseLong(unixSeconds.trim()) * 1000L;
            return new SimpleDateFormat(is24h ? "HH:mm" : "hh:mm a", Locale.getDefault()).format(new Date(millis));
        } catch (NumberFormatException e) {
            return unixSeconds;
        }
    }

    /** "HH:MM:SS" or a count of seconds as "1h 05m" or "45m". */
    public static String formatTimeDuration(String duration) {
        long seconds;
        if (duration.contains(":")) {
            String[] parts = duration.split(":");
            seconds = 0;
            for (String part : parts) seconds = seconds * 60 + Long.parseLong(part.trim());
        } else {
            seconds = Long.parseLong(duration.trim());
        }
        long hours = seconds / 3600, minutes = (seconds % 3600) / 60;
        return hours > 0 ? String.format(Locale.US, "%dh %02dm", hours, minutes) : minutes + "m";
    }

    public static String formatFileSize(long bytes) {
        if (bytes < 1024) return bytes + " B";
        String[] units = {"KB", "MB", "GB", "TB"};
        double size = bytes;
        int unit = -1;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", size, units[unit]);
    }

    /** Unix seconds in a string, formatted with the given date pattern. */
    public static String convertIntToDate(String unixSeconds, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(Long.parseLong(unixSeconds.trim()) * 1000L));
        } catch (NumberFormatException e) {
            return unixSeconds;
        }
    }

    public static String getMimeType(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String type = extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
        return type == null ? "video/*" : type;
    }
}
