/*
 * Shows and edits the automatic-refresh settings: three check boxes for live, movies and series,
 * plus an interval in hours. All four values are read from the settings' shared preferences: the
 * "auto_update_*" flags default to true and "add_data" defaults to 5. The hour summary comes from
 * the public hoursInterval field and summaryText view. The save row's listener is given the three
 * check boxes. Back finishes and Home goes home.
 */
package melnevik.galtaza.activity;

import app.prefs.AppSettings;
import androidx.core.view.ViewCompat;

import app.ui.adapters.DialogClickListener;


import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.nemosofts.utils.DeviceUtils;

import com.bumptech.glide.e_2;

import java.util.Locale;

import utils.ActivityUtils;

import listeners.AutomationClickListener;
import app.listeners.ActivityPaddingListener;
import app.listeners.ThemedActivity;

import melnevik.galtaza.R;

public class SettingAutomationActivity extends ThemedActivity {

    public static final int INITIAL_VALUE = 0;

    public TextView summaryText;
    /**
     * Starts at 0 but is replaced in onCreate by the stored "add_data" value, which defaults to 5.
     */
    public int hoursInterval = INITIAL_VALUE;
    public AppSettings settings;

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_setting_automation;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.layout), new ActivityPaddingListener(17));

        e_2.S(this);
        e_2.D(this);
        e_2.E(this);
        findViewById(R.id.layout).setBackgroundResource(ActivityUtils.getBackgroundRes(this));

        findViewById(R.id.iv_setting).setOnClickListener(new AutomationClickListener(this, 0));
        // Read once and used twice: to hide the settings icon and to move focus to the live check
        // box.
        boolean tvBox = DeviceUtils.isTvBox(this);
        if (tvBox) {
            findViewById(R.id.iv_setting).setVisibility(View.GONE);
        }

        settings = new AppSettings(this, 9);
        summaryText = findViewById(R.id.tv_summary_text);

        CheckBox checkBoxLive = findViewById(R.id.checkbox_live);
        checkBoxLive.setChecked(((SharedPreferences) settings.sharedPreferences).getBoolean("auto_update_live", true));

        CheckBox checkBoxMovies = findViewById(R.id.checkbox_movies);
        checkBoxMovies.setChecked(((SharedPreferences) settings.sharedPreferences).getBoolean("auto_update_movies", true));

        CheckBox checkBoxSeries = findViewById(R.id.checkbox_series);
        checkBoxSeries.setChecked(((SharedPreferences) settings.sharedPreferences).getBoolean("auto_update_series", true));

        // Only loads the interval; the hours row listener built just below gets this activity and
        // code 1.
        hoursInterval = ((SharedPreferences) settings.sharedPreferences).getInt("add_data", 5);

        findViewById(R.id.ll_hours).setOnClickListener(new AutomationClickListener(this, 1));
        // The save listener is handed the three check box views themselves, not their checked
        // values at this moment.
        findViewById(R.id.ll_save).setOnClickListener(new DialogClickListener(this, checkBoxLive, checkBoxMovies, checkBoxSeries, 1));

        // Locale.US keeps the digits in ASCII form; the default 5 renders as "5 Hours".
        String hours = String.format(Locale.US, "%d Hours", hoursInterval);
        summaryText.setText(hours);

        if (tvBox) {
            findViewById(R.id.checkbox_live).requestFocus();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_HOME) {
            ActivityUtils.goHome(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
