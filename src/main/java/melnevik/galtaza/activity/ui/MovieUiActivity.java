package melnevik.galtaza.activity.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import androidx.activity.EdgeToEdge;
import androidx.nemosofts.material.ProgressDialog;

import app.listeners.BackPressCallback;
import app.listeners.ThemedActivity;
import app.prefs.AppSettings;
import com.bumptech.glide.e_2;

import melnevik.galtaza.R;

/**
 * Movie-styled home screen with the live TV and series sync progress bars.
 */
public class MovieUiActivity extends ThemedActivity {

    public AppSettings prefsManager;
    public ProgressDialog progressDialog;
    public ProgressBar tvProgress;
    public ProgressBar seriesProgress;
    /** Progress of each running sync, 0 to 100; the handlers run the ticks on the main thread. */
    public int tvProgressValue = 0;
    public int seriesProgressValue = 0;
    public final Handler tvHandler = new Handler(Looper.getMainLooper());
    public final Handler seriesHandler = new Handler(Looper.getMainLooper());
    /** TRUE while a banner load is waiting; its release resets the progress views. */
    public Boolean pendingLoad = Boolean.FALSE;

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_movie_ui;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        e_2.S(this);
        e_2.D(this);
        e_2.E(this);

        prefsManager = new AppSettings(this, 9);
        progressDialog = new ProgressDialog(this);
        tvProgress = findViewById(R.id.lv_progress);
        seriesProgress = findViewById(R.id.series_progress);

        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 21));
    }

    /**
     * Stops both sync progress bars: the values go back to 0 and the bars are hidden.
     */
    public static void resetProgress(MovieUiActivity activity) {
        activity.tvProgressValue = 0;
        activity.seriesProgressValue = 0;
        activity.tvProgress.setProgress(0);
        activity.seriesProgress.setProgress(0);
        activity.tvProgress.setVisibility(View.GONE);
        activity.seriesProgress.setVisibility(View.GONE);
    }

    /**
     * A section's stored sync date changed (isLast true: none stored). With observeData true the
     * section's progress bar shows while no date is stored.
     */
    public final void updateDateLabel(Boolean isLast, String type, Boolean observeData) {
        if (!Boolean.TRUE.equals(observeData)) {
            return;
        }
        int visibility = Boolean.TRUE.equals(isLast) ? View.VISIBLE : View.GONE;
        if ("date_tv".equals(type)) {
            tvProgress.setVisibility(visibility);
        } else if ("date_series".equals(type)) {
            seriesProgress.setVisibility(visibility);
        }
    }
}
