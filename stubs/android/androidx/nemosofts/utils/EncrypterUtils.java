// Stand-in for the maker's helpers (androidx.nemosofts.utils.EncrypterUtils), which no registry
// serves: the Base64 text that the Xtream EPG protocol uses for titles and descriptions.
package androidx.nemosofts.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class EncrypterUtils {
    private EncrypterUtils() {
    }

    public static String decodeBase64(String text) {
        if (text == null) return "";
        try {
            return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    public static String toBase64(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
