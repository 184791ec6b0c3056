// Stand-in for the maker's theme store (androidx.nemosofts.theme.ThemeEngine), which no registry
// serves: the theme page and dark flag, kept in shared preferences.
package androidx.nemosofts.theme;

import android.content.Context;
import android.content.SharedPreferences;

public class ThemeEngine {
    private final SharedPreferences prefs;

    public ThemeEngine(Context context) {
        prefs = context.getSharedPreferences("theme_engine", Context.MODE_PRIVATE);
    }

    public int getThemePage() {
        return prefs.getInt("theme_page", 0);
    }

    public void setThemePage(int page) {
        prefs.edit().putInt("theme_page", page).apply();
    }

    public Boolean getIsDark() {
        return prefs.getBoolean("is_dark", true);
    }

    public void setDark(boolean dark) {
        prefs.edit().putBoolean("is_dark", dark).apply();
    }

    public void setThemeMode(Boolean dark) {
        setDark(dark);
    }
}
