package melnevik.galtaza.activity.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.nemosofts.material.ProgressDialog;

import app.listeners.BackPressCallback;
import app.listeners.ThemedActivity;
import app.prefs.AppSettings;
import app.ui.callbacks.ThemeStateTask;
import melnevik.galtaza.utils.helper.AppHelper;
import com.bumptech.glide.e_2;

import melnevik.galtaza.R;

/**
 * Christmas-themed home screen: the live, movies and series counts and the content sync progress.
 */
public class ChristmasActivity extends ThemedActivity {

    public AppHelper appHelper;
    /** Live, movies and series counts, filled by ThemeStateTask. */
    public TextView primaryText;
    public TextView secondaryText;
    public TextView tertiaryText;
    public AppSettings prefsManager;
    public ProgressDialog progressDialog;
    public ProgressBar progressBar;
    /** Progress of the running sync, 0 to 100; handler runs its ticks on the main thread. */
    public int progressCount = 0;
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_christmas;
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
        progressBar = findViewById(R.id.lv_progress);

        appHelper = new AppHelper(this);
        primaryText = findViewById(R.id.tv_title_text);
        secondaryText = findViewById(R.id.movies_title_text);
        tertiaryText = findViewById(R.id.series_title_text);
        new ThemeStateTask(this, 0).execute();

        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 18));
    }

    /**
     * A section's stored sync date changed (isLast true: none stored). The counts are read again;
     * observeData true also shows the progress bar while no date is stored.
     */
    public final void updateDateLabel(Boolean isLast, String type, Boolean observeData) {
        if (Boolean.TRUE.equals(observeData)) {
            progressBar.setVisibility(Boolean.TRUE.equals(isLast) ? View.VISIBLE : View.GONE);
        }
        new ThemeStateTask(this, 0).execute();
    }
}
