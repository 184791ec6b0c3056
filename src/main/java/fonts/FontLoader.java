package fonts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

/**
 * Loads a font resource. Returns null when the font cannot be loaded, so callers pick a fallback.
 */
public final class FontLoader {

    private FontLoader() {
    }

    public static Typeface load(Context context, int fontRes) {
        try {
            return ResourcesCompat.getFont(context, fontRes);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
