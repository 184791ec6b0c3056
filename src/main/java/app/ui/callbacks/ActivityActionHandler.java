/*
 * Turns dialog callbacks from the main screen into actions on a NeoClassicUIActivity. onRefresh
 * reloads one content type, chosen by the mode fixed at construction. onSignOut leaves for the
 * user list. The navigation listeners create one handler per dialog and pass the mode that matches
 * the tile, so the mode number alone decides what a refresh reloads.
 */
package app.ui.callbacks;

import android.content.Intent;
import android.widget.Toast;

import dialogs.CancelAction;
import dialogs.ClickAction;
import dialogs.ConfirmAction;

import melnevik.galtaza.R;
import melnevik.galtaza.activity.UsersListActivity;
import melnevik.galtaza.activity.ui.NeoClassicUIActivity;
import melnevik.galtaza.utils.helper.AppHelper;

public final class ActivityActionHandler implements ClickAction, ConfirmAction, CancelAction {

    public final int mode;
    public final NeoClassicUIActivity activity;

    public ActivityActionHandler(NeoClassicUIActivity neoClassicUIActivity, int mode) {
        this.mode = mode;
        this.activity = neoClassicUIActivity;
    }

    @Override
    public final void onRefresh() {
        NeoClassicUIActivity neoClassicUIActivity = this.activity;
        // Modes 1, 4 and 5 reload TV. Modes 3 and 6 reload movies. Mode 2 and every other value,
        // including 0 and 7, reload series. For example, the date dialog opened by a long press on
        // the movies tile passes 6, so confirming it calls loadMoviesContent.
        switch (this.mode) {
            case 1: {
                int zeroValue = NeoClassicUIActivity.ZERO_VALUE;
                neoClassicUIActivity.loadTvContent();
                return;
            }
            case 2: {
                int zeroValue = NeoClassicUIActivity.ZERO_VALUE;
                neoClassicUIActivity.loadSeriesContent();
                return;
            }
            case 3: {
                int zeroValue = NeoClassicUIActivity.ZERO_VALUE;
                neoClassicUIActivity.loadMoviesContent();
                return;
            }
            case 4: {
                int zeroValue = NeoClassicUIActivity.ZERO_VALUE;
                neoClassicUIActivity.loadTvContent();
                return;
            }
            case 5: {
                int zeroValue = NeoClassicUIActivity.ZERO_VALUE;
                neoClassicUIActivity.loadTvContent();
                return;
            }
            case 6: {
                int zeroValue = NeoClassicUIActivity.ZERO_VALUE;
                neoClassicUIActivity.loadMoviesContent();
                return;
            }
            default: {
                int zeroValue = NeoClassicUIActivity.ZERO_VALUE;
                neoClassicUIActivity.loadSeriesContent();
                return;
            }
        }
    }

    @Override
    public final void onSignOut() {
        int zeroValue = NeoClassicUIActivity.ZERO_VALUE;
        NeoClassicUIActivity neoClassicUIActivity = this.activity;
        neoClassicUIActivity.getClass();
        Intent intent = new Intent(neoClassicUIActivity, UsersListActivity.class);
        // Only a logged-in session is logged out and has its preferences reset before leaving.
        // Otherwise the user list opens with "from" set to "app" and nothing is cleared.
        if (neoClassicUIActivity.prefsManager.isLogged()) {
            new AppHelper(neoClassicUIActivity).logout();
            neoClassicUIActivity.prefsManager.resetPreferences();
            intent.setFlags(268468224);
            intent.putExtra("from", "");
            Toast.makeText(neoClassicUIActivity, neoClassicUIActivity.getString(R.string.sign_out_successfully), Toast.LENGTH_SHORT).show();
        } else {
            intent.putExtra("from", "app");
        }
        // finish() then closes this screen, so going back from the user list never returns to it.
        neoClassicUIActivity.startActivity(intent);
        neoClassicUIActivity.finish();
    }
}
