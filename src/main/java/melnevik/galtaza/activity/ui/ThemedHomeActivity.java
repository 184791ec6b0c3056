package melnevik.galtaza.activity.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.listeners.BackPressCallback;
import app.ui.callbacks.ThemeStateTask;

/**
 * The themed home screens (ActivityUtils.THEME_HOMES): NeoClassicUIActivity's dashboard (counts,
 * download and refresh of the three catalogues, navigation) in the screen's own layout, which
 * includes as_activity_neo_classic_ui. The names the themes' callbacks read are bound to its views:
 * primaryText, secondaryText and tertiaryText are the live, movies and series counts, progressBar
 * the movies progress bar (the catalogue the Christmas and VUI callbacks load).
 */
public abstract class ThemedHomeActivity extends NeoClassicUIActivity {

    public TextView primaryText;
    public TextView secondaryText;
    public TextView tertiaryText;
    public ProgressBar progressBar;
    /** Progress of the running movies sync, 0 to 100; handler runs its ticks (ProgressTick). */
    public int progressCount = 0;
    public final Handler handler = new Handler(Looper.getMainLooper());

    /** The screen's ThemeStateTask type, or -1 when it has none. */
    public abstract int themeStateType();

    /** The screen's BackPressCallback mode. */
    public abstract int backPressMode();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        primaryText = tvTitleText;
        secondaryText = moviesTitleText;
        tertiaryText = seriesTitleText;
        progressBar = moviesProgress;
        if (themeStateType() >= 0) {
            new ThemeStateTask(this, themeStateType()).execute();
        }
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, backPressMode()));
    }
}
