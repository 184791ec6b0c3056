/*
 * Saves the UI settings screen when its button is clicked. It hides the selected-value layout and
 * shows the value layout, then writes each checkbox state and the activity's intCount into the
 * preferences. After that it raises a shimmer refresh flag and, 500 ms later, runs
 * DeferredActionRunnable mode 23 on the activity. The eight checkboxes are captured at
 * construction and read at click time, so the saved values are their states at the moment of the
 * click.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;

import app.prefs.AppSettings;
import state.AppState;
import melnevik.galtaza.R;
import melnevik.galtaza.activity.SettingUIActivity;

public final class SaveUiSettingsClickListener implements View.OnClickListener {

    public final CheckBox cardTitleBox;
    public final CheckBox downloadBox;
    public final CheckBox castBox;
    public final CheckBox shimmerHomeBox;
    public final CheckBox shimmerDetailsBox;
    public final CheckBox subtitleBox;
    public final CheckBox vrBox;
    public final CheckBox snowFallBox;
    public final SettingUIActivity activity;

    public SaveUiSettingsClickListener(SettingUIActivity settingUIActivity, CheckBox cardTitle, CheckBox download, CheckBox cast, CheckBox shimmerHome, CheckBox shimmerDetails, CheckBox subtitle, CheckBox vr, CheckBox snowFall) {
        activity = settingUIActivity;
        cardTitleBox = cardTitle;
        downloadBox = download;
        castBox = cast;
        shimmerHomeBox = shimmerHome;
        shimmerDetailsBox = shimmerDetails;
        subtitleBox = subtitle;
        vrBox = vr;
        snowFallBox = snowFall;
    }

    @Override
    public void onClick(View view) {
        int code = SettingUIActivity.UNSET;
        SettingUIActivity settingUIActivity = activity;
        View valueSelectedLayout = settingUIActivity.findViewById(R.id.value_selected_layout);
        valueSelectedLayout.setVisibility(View.GONE);
        View valueLayout = settingUIActivity.findViewById(R.id.value_layout);
        valueLayout.setVisibility(View.VISIBLE);

        AppSettings prefs = settingUIActivity.prefs;
        // Each of the five blocks reads prefs.editor again and applies its own batch. apply
        // updates the in-memory values at once and writes them to disk in the background.
        SharedPreferences.Editor editor = (SharedPreferences.Editor) prefs.editor;
        editor.putBoolean("ui_card_title", cardTitleBox.isChecked());
        editor.putBoolean("ui_download", downloadBox.isChecked());
        editor.putBoolean("ui_cast", castBox.isChecked());
        editor.apply();

        AppSettings prefs2 = settingUIActivity.prefs;
        SharedPreferences.Editor editor2 = (SharedPreferences.Editor) prefs2.editor;
        editor2.putBoolean("shimmer_home", shimmerHomeBox.isChecked());
        editor2.putBoolean("shimmer_details", shimmerDetailsBox.isChecked());
        editor2.apply();

        AppSettings prefs3 = settingUIActivity.prefs;
        SharedPreferences.Editor editor3 = (SharedPreferences.Editor) prefs3.editor;
        editor3.putBoolean("ui_player_subtitle", subtitleBox.isChecked());
        editor3.putBoolean("ui_player_vr", vrBox.isChecked());
        editor3.apply();

        AppSettings prefs4 = settingUIActivity.prefs;
        SharedPreferences.Editor editor4 = (SharedPreferences.Editor) prefs4.editor;
        editor4.putBoolean("switch_snow_fall", snowFallBox.isChecked());
        editor4.apply();

        AppSettings prefs5 = settingUIActivity.prefs;
        int blurRadius = settingUIActivity.intCount;
        SharedPreferences.Editor editor5 = (SharedPreferences.Editor) prefs5.editor;
        editor5.putInt("blur_radius", blurRadius);
        editor5.apply();
        // The flag is set after every apply, so anything reading it finds the new values already
        // in memory.
        AppState.shimmerRefreshPending = true;

        Handler mHandler0 = new Handler();
        // The no-argument Handler binds to the looper of the thread delivering the click, and the
        // deferred action runs there after 500 ms.
        mHandler0.postDelayed(new DeferredActionRunnable(settingUIActivity, 23), 500);
    }
}
