package melnevik.galtaza.activity.ui;

import android.os.Bundle;

import app.ui.callbacks.GlossyClickListener;
import app.ui.callbacks.GlossyLongClickListener;

import melnevik.galtaza.R;

/**
 * Glossy home screen (is_theme 2): the dashboard with Glossy's tiles (GlossyClickListener
 * actions 0 to 13 and its default, movies). A tile opens its section once that section's
 * catalogue is loaded; otherwise it loads it first (requireTvDate, requireMoviesDate,
 * requireSeriesDate: the dashboard's own loads). A long press on the live, movies or series tile
 * offers a reload (GlossyLongClickListener).
 */
public class GlossyActivity extends ThemedHomeActivity {

    /** The tiles in GlossyClickListener's action order; the last one is its default (movies). */
    static final int[] TILES = {R.id.glossy_series, R.id.glossy_categories, R.id.glossy_multi_screen,
            R.id.glossy_reload_tv, R.id.glossy_reload_movies, R.id.glossy_reload_series, R.id.glossy_notifications,
            R.id.glossy_catch_up, R.id.glossy_radio, R.id.glossy_downloads, R.id.glossy_logout, R.id.glossy_profile,
            R.id.glossy_settings, R.id.glossy_live, R.id.glossy_movies};

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_glossy;
    }

    @Override
    public final int themeStateType() {
        return -1;
    }

    @Override
    public final int backPressMode() {
        return 19;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (int action = 0; action < TILES.length; action++) {
            findViewById(TILES[action]).setOnClickListener(new GlossyClickListener(this, action));
        }
        findViewById(R.id.glossy_live).setOnLongClickListener(new GlossyLongClickListener(this, 0));
        findViewById(R.id.glossy_movies).setOnLongClickListener(new GlossyLongClickListener(this, 1));
        findViewById(R.id.glossy_series).setOnLongClickListener(new GlossyLongClickListener(this, 2));
    }

    /**
     * Screens built on the live TV catalogue open only once it is loaded (a "date_tv" is stored).
     */
    public final boolean checkAccess() {
        return !prefsManager.getStringPref("date_tv").isEmpty();
    }

    public final void requireTvDate() {
        loadTvContent();
    }

    public final void requireMoviesDate() {
        loadMoviesContent();
    }

    public final void requireSeriesDate() {
        loadSeriesContent();
    }
}
