// Stand-in for the maker's colour helpers (androidx.nemosofts.theme.ColorUtils), which no registry
// serves: title text follows the dark flag, white is white.
package androidx.nemosofts.theme;

import android.content.Context;
import android.graphics.Color;

public final class ColorUtils {
    private ColorUtils() {
    }

    public static int colorTitle(Context context) {
        return Boolean.TRUE.equals(new ThemeEngine(context).getIsDark()) ? Color.LTGRAY : Color.DKGRAY;
    }

    public static int colorWhite(Context context) {
        return Color.WHITE;
    }
}
