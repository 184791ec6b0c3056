/*
 * Long presses on the TV tile (mode 0), movie tile (mode 1) and series tile (any other mode) open
 * the reload date dialog. This happens only when that content's date is stored; with no date the
 * press does nothing.
 */
package app.ui.callbacks;

import android.view.View;

import utils.ActivityUtils;

import melnevik.galtaza.activity.ui.NeoClassicUIActivity;

public final class NavLongClickListener implements View.OnLongClickListener {

    public final int mode;
    public final NeoClassicUIActivity activity;

    public NavLongClickListener(NeoClassicUIActivity neoClassicUIActivity, int mode) {
        this.mode = mode;
        this.activity = neoClassicUIActivity;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        switch (this.mode) {
            case 0:
                if (!this.activity.prefsManager.getStringPref("date_tv").isEmpty()) {
                    NeoClassicUIActivity neoClassicUIActivity = this.activity;
                    // Handler mode 5 reloads TV, 6 reloads movies and 2 reloads series, matching
                    // the tile.
                    ActivityUtils.showDateDialog(neoClassicUIActivity, "date_tv", new ActivityActionHandler(neoClassicUIActivity, 5));
                }
                // Returning false reports the long press as not consumed, so Android may go on to
                // deliver the view's normal click as well.
                return false;
            case 1:
                if (!this.activity.prefsManager.getStringPref("date_movies").isEmpty()) {
                    NeoClassicUIActivity neoClassicUIActivity = this.activity;
                    ActivityUtils.showDateDialog(neoClassicUIActivity, "date_movies", new ActivityActionHandler(neoClassicUIActivity, 6));
                }
                return false;
            default:
                if (!this.activity.prefsManager.getStringPref("date_series").isEmpty()) {
                    NeoClassicUIActivity neoClassicUIActivity = this.activity;
                    ActivityUtils.showDateDialog(neoClassicUIActivity, "date_series", new ActivityActionHandler(neoClassicUIActivity, 2));
                }
                return false;
        }
    }
}
