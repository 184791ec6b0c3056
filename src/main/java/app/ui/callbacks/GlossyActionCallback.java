/*
 * Dialog callback for GlossyActivity. Its action number decides which catalogue date onRefresh
 * requests, and onSignOut leaves for the user list.
 */
package app.ui.callbacks;

import android.content.Intent;
import android.widget.Toast;

import dialogs.CancelAction;
import dialogs.ClickAction;
import dialogs.ConfirmAction;

import melnevik.galtaza.R;
import melnevik.galtaza.activity.UsersListActivity;
import melnevik.galtaza.activity.ui.GlossyActivity;
import melnevik.galtaza.utils.helper.AppHelper;

/**
 * onRefresh mapping: actions 1 to 3 call requireTvDate, 5 and 6 call requireSeriesDate, and 4 or
 * any other value (0 and 7 included) calls requireMoviesDate.
 */
public final class GlossyActionCallback implements ClickAction, ConfirmAction, CancelAction {

    /**
     * Set by the caller: GlossyClickListener passes 0, 3, 4 and 6, and GlossyLongClickListener
     * passes 2, 5 and 7.
     */
    public final int action;
    public final GlossyActivity activity;

    public GlossyActionCallback(GlossyActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        switch (action) {
            case 1:
                activity.requireTvDate();
                break;
            case 2:
                activity.requireTvDate();
                break;
            case 3:
                activity.requireTvDate();
                break;
            case 4:
                activity.requireMoviesDate();
                break;
            case 5:
                activity.requireSeriesDate();
                break;
            case 6:
                activity.requireSeriesDate();
                break;
            default:
                activity.requireMoviesDate();
                break;
        }
    }

    @Override
    public void onSignOut() {
        // When logged in, it logs out through AppHelper, resets preferences and clears the task so
        // the user list becomes the only screen, with "from" set to an empty string. Otherwise the
        // list opens on top of the current task with "from" set to "app". In both cases this
        // activity then finishes.
        final Intent intent = new Intent(activity, UsersListActivity.class);
        if (activity.prefsManager.isLogged()) {
            new AppHelper(activity).logout();
            activity.prefsManager.resetPreferences();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("from", "");
            Toast.makeText(activity, activity.getString(R.string.logged_out_successfully), Toast.LENGTH_SHORT).show();
        } else {
            intent.putExtra("from", "app");
        }
        activity.startActivity(intent);
        activity.finish();
    }
}
