/*
 * Long-press handler for GlossyActivity that opens the date dialog for live TV, movies or series,
 * but only when that catalogue already has a stored date. With an empty key the press has no
 * effect. The GlossyActionCallback passed to the dialog requests the matching date on refresh.
 */
package app.ui.callbacks;

import android.view.View;

import utils.ActivityUtils;

import melnevik.galtaza.activity.ui.GlossyActivity;

public final class GlossyLongClickListener implements View.OnLongClickListener {

    /**
     * 0 selects TV with callback 2, 1 selects movies with callback 7, and any other value selects
     * series with callback 5.
     */
    public final int action;
    public final GlossyActivity activity;

    public GlossyLongClickListener(GlossyActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View v) {
        switch (action) {
            case 0:
                if (!activity.prefsManager.getStringPref("date_tv").isEmpty()) {
                    ActivityUtils.showDateDialog(activity, "date_tv", new GlossyActionCallback(activity, 2));
                }
                break;
            case 1:
                if (!activity.prefsManager.getStringPref("date_movies").isEmpty()) {
                    // Checks "date_movies" and passes it to showDateDialog, as the
                    // default case does with "date_series".
                    ActivityUtils.showDateDialog(activity, "date_movies", new GlossyActionCallback(activity, 7));
                }
                break;
            default:
                if (!activity.prefsManager.getStringPref("date_series").isEmpty()) {
                    ActivityUtils.showDateDialog(activity, "date_series", new GlossyActionCallback(activity, 5));
                }
                break;
        }
        // Returns false in every case, so the long click is always reported as not consumed.
        return false;
    }
}
