package app.media;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Applies the language chosen in the settings ("app_language": "en", "pt" or "es") to a screen's
 * base context.
 */
public final class PlayerUtils {

    private PlayerUtils() {
    }

    /**
     * Returns a context whose configuration uses the saved language; with none saved the context is
     * returned unchanged.
     */
    public static Context wrapContext(Context context) {
        String language = context.getSharedPreferences("APPLICATION_ID_sp_streambox5", Context.MODE_PRIVATE)
                .getString("app_language", "");
        if (language == null || language.isEmpty()) {
            return context;
        }
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
