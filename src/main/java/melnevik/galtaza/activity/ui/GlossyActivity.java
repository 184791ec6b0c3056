package melnevik.galtaza.activity.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.NetworkUtils;

import app.iptv.api.StreamCatalogSync;
import app.listeners.BackPressCallback;
import app.listeners.ThemedActivity;
import app.prefs.AppSettings;
import interfaces.ResultListener;
import com.bumptech.glide.e_2;

import melnevik.galtaza.R;

/**
 * Glossy home screen. Its cards (GlossyClickListener) open a section once that section's content
 * is loaded; otherwise they load it first (requireTvDate, requireMoviesDate, requireSeriesDate).
 */
public class GlossyActivity extends ThemedActivity {

    public AppSettings prefsManager;
    public ProgressDialog progressDialog;

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_glossy;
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

        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 19));
    }

    /**
     * Screens built on the live TV catalog open only once it is loaded (a "date_tv" is stored).
     */
    public final boolean checkAccess() {
        return !prefsManager.getStringPref("date_tv").isEmpty();
    }

    public final void requireTvDate() {
        loadCatalog(0, "date_tv");
    }

    public final void requireMoviesDate() {
        loadCatalog(1, "date_movies");
    }

    public final void requireSeriesDate() {
        loadCatalog(2, "date_series");
    }

    /**
     * Loads one catalog (0 TV, 1 movies, 2 series) and stores its date on success. Offline only a
     * toast is shown.
     */
    public final void loadCatalog(int mode, String dateKey) {
        if (!NetworkUtils.isConnected(this)) {
            Toasty.makeText(this, true, getString(R.string.connect_to_internet), 0);
            return;
        }
        new StreamCatalogSync(this, new ResultListener() {
            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onResult(String status, String message) {
                if (isFinishing()) {
                    return;
                }
                progressDialog.dismiss();
                if ("1".equals(status)) {
                    prefsManager.putCurrentDate(dateKey);
                    Toast.makeText(GlossyActivity.this, getString(R.string.data_successfully), Toast.LENGTH_SHORT).show();
                } else {
                    prefsManager.clearPref(dateKey);
                    Toast.makeText(GlossyActivity.this, getString(R.string.failed_try_again), Toast.LENGTH_SHORT).show();
                }
            }
        }, mode).execute();
    }
}
