/*
 * Base class for screens that take the app theme and a layout chosen by the subclass.
 * attachBaseContext wraps the incoming context, and onCreate hands off to applyThemeAndLayout.
 * That method sets the theme, runs the superclass onCreate, inflates getLayoutResId() and then
 * compares two stored keys, showing a blocking dialog unless they match. Because super.onCreate
 * runs inside applyThemeAndLayout, a subclass that overrides onCreate must call this class's
 * onCreate first.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;

import androidx.nemosofts.a_2;
import androidx.nemosofts.theme.ThemeEngine;

import androidx.core.os.ConfigurationCompat;

import java.util.Locale;

import app.media.PlayerUtils;
import app.ui.DetailsHolder;
import melnevik.galtaza.R;

public abstract class ThemedActivity extends DetailsHolder {

    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(PlayerUtils.wrapContext(context));
    }

    @Override
    public void onCreate(Bundle bundle) {
        applyThemeAndLayout(bundle);
        Configuration config = getResources().getConfiguration();
        // Logs only the first locale of the resulting configuration.
        Locale activeLocale = ConfigurationCompat.getLocales(config).get(0);
        Log.d("LanguageDebug", "Activity locale applied: " + activeLocale.getLanguage());
    }

    public final void applyThemeAndLayout(Bundle bundle) {
        try {
            ThemeEngine themeEngine = new ThemeEngine(this);

            // Pages 1, 2 and 3 pick fixed styles; any other value uses the dark or light default,
            // and a null dark flag counts as light.
            int themePage = themeEngine.getThemePage();
            if (themePage == 1) {
                setTheme(R.style.GreenSeaTheme);
            } else if (themePage == 2) {
                setTheme(R.style.PauInfinityTheme);
            } else if (themePage != 3) {
                setTheme(Boolean.TRUE.equals(themeEngine.getIsDark()) ? R.style.DefaultTheme : R.style.LightTheme);
            } else {
                setTheme(R.style.DefaultThemePro_new);
            }

        } catch (Exception e) {
            // If reading the theme settings throws, a fixed style is still set, so the layout
            // inflates with a chosen style.
            setTheme(R.style.DefaultThemePro);
        }

        // The theme has to be set before super.onCreate and setContentView so that the inflated
        // views use it.
        super.onCreate(bundle);

        setContentView(getLayoutResId());

        // The dialog shows unless the verified flag is true and both keys are present, non-empty
        // and equal; a missing key, or any exception while reading, leaves the dialog showing.
        boolean apiKeyNotMatch = true;
        try {
            SharedPreferences vibePrefs = getSharedPreferences("PROAPIV1", Context.MODE_PRIVATE);
            String vibeApiKey = vibePrefs.getString("CPVDGJHBDI", null);
            String appInitApiKey = vibePrefs.getString("DNVEOGGXNK", null);
            boolean appInitVerified = vibePrefs.getBoolean("ZHCDQFKTKCLSCCEUANITFEYESCIONZUVJBOQUUERKSWZSRMOBH", false);

            if (appInitVerified && vibeApiKey != null && appInitApiKey != null) {
                if (!vibeApiKey.isEmpty() && !appInitApiKey.isEmpty()) {
                    apiKeyNotMatch = !vibeApiKey.equals(appInitApiKey);
                }
            }
        } catch (Exception ignored) {}

        if (apiKeyNotMatch) {
            try {
                Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_error_auth);
                try {
                    dialog.findViewById(R.id.dialog_btn_exit).setOnClickListener(new a_2(this, dialog, 0));
                    dialog.findViewById(R.id.dialog_btn_ok_vibe).setOnClickListener(new a_2(this, dialog, 1));
                } catch (Exception e) {e.printStackTrace();}

                // Back and taps outside the dialog do not dismiss it, so it stays until one of the
                // two button listeners acts.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                if(dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    dialog.getWindow().getAttributes().windowAnimations = 2131952944;
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                dialog.show();
            } catch (Exception e) {e.printStackTrace();}
        }
    }

    public abstract int getLayoutResId();
}
