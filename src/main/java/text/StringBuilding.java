package text;

import android.os.Bundle;

/**
 * String and bundle building helpers.
 */
public final class StringBuilding {

    private StringBuilding() {
    }

    /** Appends first and second to builder and returns the whole text. */
    public static String finish(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    /** A bundle holding one string extra, e.g. the ad request extra "npa" = "1". */
    public static Bundle createBundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }
}
