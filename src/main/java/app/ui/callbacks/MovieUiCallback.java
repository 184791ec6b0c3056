/*
 * Handles the TV downloads (mode 0) and series downloads (any other mode) on the movie screen,
 * mirroring the main screen's loader. onStart shows the progress dialog, resets the matching
 * counter and posts a ProgressTick. onResult dismisses the dialog and either stores the load date
 * or clears it and reports the error. The PageChangeListener methods hide the IPTV loader view,
 * and onDismiss also resets the screen's progress state through MovieUiActivity.resetProgress.
 */
package app.ui.callbacks;

import android.view.View;
import android.widget.Toast;

import androidx.nemosofts.material.Toasty;

import interfaces.ResultListener;
import media.PageChangeListener;
import utils.ListUtils;

import melnevik.galtaza.R;
import melnevik.galtaza.activity.ui.ProgressTick;
import melnevik.galtaza.activity.ui.MovieUiActivity;

public final class MovieUiCallback implements ResultListener, PageChangeListener {

    public final int mode;
    public final MovieUiActivity activity;

    public MovieUiCallback(MovieUiActivity movieUiActivity, int mode) {
        this.mode = mode;
        this.activity = movieUiActivity;
    }

    @Override
    public final void onResult(String success, String message) {
        switch (this.mode) {
            case 0: {
                MovieUiActivity movieUiActivity = this.activity;
                // A result that arrives after finishing has begun is ignored, leaving the dialog
                // and bars as they are.
                if (movieUiActivity.isFinishing()) {
                    return;
                }
                movieUiActivity.progressDialog.dismiss();
                // success must not be null. "1" is success, "3" passes message to Toasty, and
                // anything else shows the generic failure text.
                if (success.equals("1")) {
                    // The bar is first set to the value its counter already holds, then
                    // ProgressTick mode 2 is posted to go on from there.
                    movieUiActivity.tvProgress.setProgress(movieUiActivity.tvProgressValue);
                    movieUiActivity.tvHandler.postDelayed(new ProgressTick(movieUiActivity, 2), 10L);
                    // The stored date marks TV content as loaded and feeds the date label.
                    movieUiActivity.prefsManager.putCurrentDate("date_tv");
                    movieUiActivity.updateDateLabel(
                            ListUtils.readDateFlag(movieUiActivity.prefsManager, "date_tv"), "date_tv", false);
                    Toast.makeText(movieUiActivity,
                            movieUiActivity.getString(R.string.data_successfully), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Clearing date_tv makes TV content count as not loaded, and the label is
                    // redrawn with the flag true.
                    movieUiActivity.prefsManager.clearPref("date_tv");
                    movieUiActivity.updateDateLabel(
                            ListUtils.readDateFlag(movieUiActivity.prefsManager, "date_tv"), "date_tv", true);
                    movieUiActivity.tvProgress.setVisibility(View.GONE);
                    if (success.equals("3")) {
                        Toasty.makeText(movieUiActivity, true, message, Toast.LENGTH_SHORT);
                        return;
                    } else {
                        Toast.makeText(movieUiActivity, movieUiActivity.getString(R.string.failed_try_again), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
            default: {
                MovieUiActivity movieUiActivity = this.activity;
                if (movieUiActivity.isFinishing()) {
                    return;
                }
                movieUiActivity.progressDialog.dismiss();
                if (success.equals("1")) {
                    // Unlike the TV branch, the series bar is not set before the tick is posted.
                    movieUiActivity.seriesHandler.postDelayed(new ProgressTick(movieUiActivity, 3), 10L);
                    movieUiActivity.prefsManager.putCurrentDate("date_series");
                    movieUiActivity.updateDateLabel(
                            ListUtils.readDateFlag(movieUiActivity.prefsManager, "date_series"), "date_series", false);
                    Toast.makeText(movieUiActivity,
                            movieUiActivity.getString(R.string.data_successfully), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    movieUiActivity.prefsManager.clearPref("date_series");
                    movieUiActivity.updateDateLabel(
                            ListUtils.readDateFlag(movieUiActivity.prefsManager, "date_series"), "date_series", true);
                    movieUiActivity.seriesProgress.setVisibility(View.GONE);
                    if (success.equals("3")) {
                        Toasty.makeText(movieUiActivity, true, message, Toast.LENGTH_SHORT);
                        return;
                    } else {
                        Toast.makeText(movieUiActivity, movieUiActivity.getString(R.string.failed_try_again), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
        }
    }

    @Override
    public final void hideProgress() {
        // Only hides the loader container; unlike onDismiss, it leaves the progress state
        // untouched.
        this.activity.findViewById(R.id.ll_loader_iptv).setVisibility(View.GONE);
    }

    @Override
    public final void onDismiss() {
        MovieUiActivity movieUiActivity = this.activity;
        // resetProgress runs first, the same call BannerColorCallback makes when a pending load is
        // cleared.
        MovieUiActivity.resetProgress(movieUiActivity);
        movieUiActivity.findViewById(R.id.ll_loader_iptv).setVisibility(View.GONE);
    }

    @Override
    public final void onStart() {
        switch (this.mode) {
            case 0: {
                MovieUiActivity movieUiActivity = this.activity;
                // TV loading reveals four text views and the bar. The counter is reset to 0 and
                // the bar cleared before ProgressTick mode 2 is posted 20 ms later.
                movieUiActivity.progressDialog.show();
                movieUiActivity.findViewById(R.id.tv_text_mute).setVisibility(View.VISIBLE);
                movieUiActivity.findViewById(R.id.tv_loading_text).setVisibility(View.VISIBLE);
                movieUiActivity.findViewById(R.id.tv_loading_count).setVisibility(View.VISIBLE);
                movieUiActivity.findViewById(R.id.tv_loading_iptv).setVisibility(View.VISIBLE);
                movieUiActivity.tvProgress.setVisibility(View.VISIBLE);
                movieUiActivity.tvProgressValue = 0;
                movieUiActivity.tvProgress.setProgress(0);
                movieUiActivity.tvHandler.postDelayed(new ProgressTick(movieUiActivity, 2), 20L);
                return;
            }
            default: {
                MovieUiActivity movieUiActivity = this.activity;
                movieUiActivity.progressDialog.show();
                movieUiActivity.findViewById(R.id.tv_loading_series).setVisibility(View.VISIBLE);
                movieUiActivity.seriesProgress.setVisibility(View.VISIBLE);
                movieUiActivity.seriesProgressValue = 0;
                movieUiActivity.seriesProgress.setProgress(0);
                movieUiActivity.seriesHandler.postDelayed(new ProgressTick(movieUiActivity, 3), 20L);
                return;
            }
        }
    }
}
