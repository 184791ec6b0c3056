/*
 * Click handler without an activity reference, mode choosing the effect: 3 dismisses the dialog
 * through ActivityUtils and clears AppState's activeCategory and activeFilter, any unlisted mode
 * only dismisses the dialog, and modes 0, 1, 2 and 5 only read a static value or return.
 */
package app.listeners;

import android.view.View;

import java.net.CookieManager;

import utils.ActivityUtils;
import state.AppState;
import melnevik.galtaza.activity.EPGTwoActivity;
import melnevik.galtaza.activity.MovieActivity;
import melnevik.galtaza.activity.SeriesActivity;

public final class PlaceholderClickListener implements View.OnClickListener {

    public final int mode;

    public PlaceholderClickListener(int mode) {
        this.mode = mode;
    }

    private void handleClick(View view) {
    }

    @Override
    public void onClick(View view) {
        switch (this.mode) {
            case 0: {
                CookieManager cookieManager = EPGTwoActivity.cookieManager;
                return;
            }
            case 1: {
                int value = MovieActivity.DEFAULT_VALUE;
                return;
            }
            case 2: {
                int flag = SeriesActivity.DEFAULT_FLAG;
                return;
            }
            case 3:
                // Dismiss comes before clearing the category and filter, both set to empty
                // strings.
                ActivityUtils.dismissDialog();
                AppState.activeCategory = "";
                AppState.activeFilter = "";
                return;
            case 5:
                return;
            // Covers mode 4 and every mode above 5.
            default:
                ActivityUtils.dismissDialog();
        }
    }
}
