/*
 * Handles clicks on GlossyActivity tiles, with the action number choosing the target. Live TV,
 * movie and series screens open only when their stored key ("date_tv", "date_movies",
 * "date_series") is non-empty; otherwise the matching require...Date method runs. Some actions
 * show a date or confirm dialog instead, passing a GlossyActionCallback whose onRefresh requests
 * the data. Several screens open only if checkAccess() returns true.
 */
package app.ui.callbacks;

import android.content.Intent;
import android.view.View;

import utils.ActivityUtils;

import melnevik.galtaza.activity.CatchUpActivity;
import melnevik.galtaza.activity.CategoriesActivity;
import melnevik.galtaza.activity.DownloadActivity;
import melnevik.neoplayer.activity.LiveTvActivity;
import melnevik.galtaza.activity.MovieActivity;
import melnevik.galtaza.activity.MultipleScreenActivity;
import melnevik.galtaza.activity.NotificationsActivity;
import melnevik.galtaza.activity.ProfileActivity;
import melnevik.galtaza.activity.RadioActivity;
import melnevik.galtaza.activity.SeriesActivity;
import melnevik.galtaza.activity.SettingActivity;
import melnevik.galtaza.activity.ui.GlossyActivity;

public final class GlossyClickListener implements View.OnClickListener {

    /**
     * Values 0 to 13 select a branch, and every other value falls through to the movie branch.
     */
    public final int action;
    public final GlossyActivity activity;

    public GlossyClickListener(GlossyActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                // Series opens here without showDateDialog, unlike action 5. An empty
                // "date_series" asks for the series date first.
                if (activity.prefsManager.getStringPref("date_series").isEmpty()) {
                    activity.requireSeriesDate();
                } else {
                    activity.startActivity(new Intent(activity, SeriesActivity.class));
                }
                break;
            case 1:
                // Categories, multi-screen, catch-up and radio all depend on checkAccess; when it
                // returns false the click does nothing here.
                if (activity.checkAccess()) {
                    activity.startActivity(new  Intent(activity, CategoriesActivity.class));
                }
                break;
            case 2:
                if (activity.checkAccess()) {
                    activity.startActivity(new  Intent(activity, MultipleScreenActivity.class));
                }
                break;
            case 3:
                // With a stored date, the reload dialog (last update date) gets callback action 3,
                // whose onRefresh calls requireTvDate. Without a stored date, requireTvDate is
                // called directly.
                if (!activity.prefsManager.getStringPref("date_tv").isEmpty()) {
                    ActivityUtils.showDateDialog(activity, "date_tv", new GlossyActionCallback(activity, 3));
                } else {
                    activity.requireTvDate();
                }
                break;
            case 4:
                // Follows the same pattern as action 3 for movies: callback action 4 makes
                // onRefresh call requireMoviesDate.
                if (!activity.prefsManager.getStringPref("date_movies").isEmpty()) {
                    ActivityUtils.showDateDialog(activity, "date_movies", new GlossyActionCallback(activity, 4));
                } else {
                    activity.requireMoviesDate();
                }
                break;
            case 5:
                if (!activity.prefsManager.getStringPref("date_series").isEmpty()) {
                    // The callback gets action 6 rather than 5; onRefresh sends both to
                    // requireSeriesDate.
                    ActivityUtils.showDateDialog(activity, "date_series", new GlossyActionCallback(activity, 6));
                } else {
                    activity.requireSeriesDate();
                }
                break;
            case 6:
                // Notifications, downloads, profile and settings open with no date or access
                // check.
                activity.startActivity(new Intent(activity, NotificationsActivity.class));
                break;
            case 7:
                if (activity.checkAccess()) {
                    activity.startActivity(new  Intent(activity, CatchUpActivity.class));
                }
                break;
            case 8:
                if (activity.checkAccess()) {
                    activity.startActivity(new  Intent(activity, RadioActivity.class));
                }
                break;
            case 9:
                activity.startActivity(new Intent(activity, DownloadActivity.class));
                break;
            case 10:
                // Callback action 0 hits the default branch of onRefresh, which is
                // requireMoviesDate.
                ActivityUtils.showConfirmDialog(activity, new GlossyActionCallback(activity, 0));
                break;
            case 11:
                activity.startActivity(new  Intent(activity, ProfileActivity.class));
                break;
            case 12:
                activity.startActivity(new  Intent(activity, SettingActivity.class));
                break;
            case 13:
                // Live TV opens with pageType "online", but an empty "date_tv" requests the TV
                // date first.
                if (activity.prefsManager.getStringPref("date_tv").isEmpty()) {
                    activity.requireTvDate();
                } else {
                    Intent intent = new Intent(activity, LiveTvActivity.class);
                    intent.putExtra("pageType", "online");
                    activity.startActivity(intent);
                }
                break;
            // Every unmatched action, including negative values and values above 13, opens movies
            // with pageType "online". If "date_movies" is empty, it asks for the movie date
            // instead.
            default:
                if (activity.prefsManager.getStringPref("date_movies").isEmpty()) {
                    activity.requireMoviesDate();
                } else {
                    Intent intent = new Intent(activity, MovieActivity.class);
                    intent.putExtra("pageType", "online");
                    activity.startActivity(intent);
                }
                break;
        }
    }
}
