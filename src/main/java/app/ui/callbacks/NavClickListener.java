/*
 * Routes taps on the main screen's tiles, with mode picking the target. Content screens open only
 * once their load date is stored; otherwise the load or activation flow starts instead. Modes 2 to
 * 4 offer a reload through a date dialog when data exists, and the ActivityActionHandler passed to
 * each dialog carries the mode that decides what a confirmation reloads. Modes 5 to 7 and 9 open a
 * screen unconditionally, and mode 8 opens a confirmation dialog backed by a mode 0 handler.
 */
package app.ui.callbacks;

import android.content.Intent;
import android.view.View;

import utils.ActivityUtils;

import melnevik.galtaza.activity.CatchUpActivity;
import melnevik.galtaza.activity.DownloadActivity;
import melnevik.galtaza.activity.EPGTwoActivity;
import melnevik.galtaza.activity.MovieActivity;
import melnevik.galtaza.activity.NotificationsActivity;
import melnevik.galtaza.activity.ProfileActivity;
import melnevik.galtaza.activity.RadioActivity;
import melnevik.galtaza.activity.SeriesActivity;
import melnevik.galtaza.activity.SettingActivity;
import melnevik.galtaza.activity.ui.NeoClassicUIActivity;

public final class NavClickListener implements View.OnClickListener {

    public final int mode;
    public final NeoClassicUIActivity activity;

    public NavClickListener(NeoClassicUIActivity neoClassicUIActivity, int mode) {
        this.mode = mode;
        this.activity = neoClassicUIActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // In this class, a non-empty string under date_tv, date_movies or date_series is the only
        // test of whether that content has been loaded. DataLoadCallback and MovieUiCallback set
        // it on success and clear it on failure.
        switch (this.mode) {
            case 0: {
                NeoClassicUIActivity neoClassicUIActivity = this.activity;
                int zeroValue = NeoClassicUIActivity.ZERO_VALUE;
                // Catch-up needs TV data. Without it, an activation dialog is shown whose handler,
                // mode 1, reloads TV content on refresh.
                if (!neoClassicUIActivity.prefsManager.getStringPref("date_tv").isEmpty()) {
                    neoClassicUIActivity.startActivity(new Intent(neoClassicUIActivity, CatchUpActivity.class));
                    return;
                } else {
                    ActivityUtils.showActivationDialog(neoClassicUIActivity, new ActivityActionHandler(neoClassicUIActivity, 1));
                    return;
                }
            }
            case 1: {
                NeoClassicUIActivity neoClassicUIActivity = this.activity;
                int zeroValue = NeoClassicUIActivity.ZERO_VALUE;
                if (!neoClassicUIActivity.prefsManager.getStringPref("date_tv").isEmpty()) {
                    neoClassicUIActivity.startActivity(new Intent(neoClassicUIActivity, RadioActivity.class));
                    return;
                } else {
                    ActivityUtils.showActivationDialog(neoClassicUIActivity, new ActivityActionHandler(neoClassicUIActivity, 1));
                    return;
                }
            }
            case 2:
                // With TV data present, the tap asks through a date dialog whether to reload,
                // using handler mode 4, which also maps to loadTvContent. With no data, it loads
                // at once.
                if (!this.activity.prefsManager.getStringPref("date_tv").isEmpty()) {
                    NeoClassicUIActivity neoClassicUIActivity = this.activity;
                    ActivityUtils.showDateDialog(neoClassicUIActivity, "date_tv", new ActivityActionHandler(neoClassicUIActivity, 4));
                    return;
                } else {
                    this.activity.loadTvContent();
                    return;
                }
            case 3:
                if (!this.activity.prefsManager.getStringPref("date_movies").isEmpty()) {
                    NeoClassicUIActivity neoClassicUIActivity = this.activity;
                    // Handler mode 3 maps to loadMoviesContent in ActivityActionHandler.
                    ActivityUtils.showDateDialog(neoClassicUIActivity, "date_movies", new ActivityActionHandler(neoClassicUIActivity, 3));
                    return;
                } else {
                    this.activity.loadMoviesContent();
                    return;
                }
            case 4:
                if (!this.activity.prefsManager.getStringPref("date_series").isEmpty()) {
                    NeoClassicUIActivity neoClassicUIActivity = this.activity;
                    // Handler mode 7 falls to the default case there, which reloads series.
                    ActivityUtils.showDateDialog(neoClassicUIActivity, "date_series", new ActivityActionHandler(neoClassicUIActivity, 7));
                    return;
                } else {
                    this.activity.loadSeriesContent();
                    return;
                }
            case 5: {
                NeoClassicUIActivity neoClassicUIActivity = this.activity;
                int zeroValue = NeoClassicUIActivity.ZERO_VALUE;
                neoClassicUIActivity.getClass();
                neoClassicUIActivity.startActivity(new Intent(neoClassicUIActivity, NotificationsActivity.class));
                return;
            }
            case 6: {
                NeoClassicUIActivity neoClassicUIActivity = this.activity;
                int zeroValue = NeoClassicUIActivity.ZERO_VALUE;
                neoClassicUIActivity.getClass();
                neoClassicUIActivity.startActivity(new Intent(neoClassicUIActivity, DownloadActivity.class));
                return;
            }
            case 7: {
                NeoClassicUIActivity neoClassicUIActivity = this.activity;
                int zeroValue = NeoClassicUIActivity.ZERO_VALUE;
                neoClassicUIActivity.getClass();
                neoClassicUIActivity.startActivity(new Intent(neoClassicUIActivity, ProfileActivity.class));
                return;
            }
            case 8: {
                NeoClassicUIActivity neoClassicUIActivity = this.activity;
                int zeroValue = NeoClassicUIActivity.ZERO_VALUE;
                // The handler is built with mode 0, so if the dialog calls onRefresh it reloads
                // series through the default case; onSignOut does not use the mode.
                ActivityUtils.showConfirmDialog(neoClassicUIActivity, new ActivityActionHandler(neoClassicUIActivity, 0));
                return;
            }
            case 9: {
                NeoClassicUIActivity neoClassicUIActivity = this.activity;
                int zeroValue = NeoClassicUIActivity.ZERO_VALUE;
                neoClassicUIActivity.getClass();
                neoClassicUIActivity.startActivity(new Intent(neoClassicUIActivity, SettingActivity.class));
                return;
            }
            case 10:
                // The check runs the other way from modes 2 to 4: missing TV data starts a load
                // here, and only stored data opens the EPG screen.
                if (this.activity.prefsManager.getStringPref("date_tv").isEmpty()) {
                    this.activity.loadTvContent();
                    return;
                } else {
                    this.activity.startActivity(new Intent(this.activity, EPGTwoActivity.class));
                    return;
                }
            case 11:
                if (this.activity.prefsManager.getStringPref("date_movies").isEmpty()) {
                    this.activity.loadMoviesContent();
                    return;
                }
                Intent intent = new Intent(this.activity, MovieActivity.class);
                intent.putExtra("pageType", "online");
                this.activity.startActivity(intent);
                return;
            // Mode 12 and any value not matched above handle series the same way.
            default:
                if (this.activity.prefsManager.getStringPref("date_series").isEmpty()) {
                    this.activity.loadSeriesContent();
                    return;
                } else {
                    this.activity.startActivity(new Intent(this.activity, SeriesActivity.class));
                    return;
                }
        }
    }
}
