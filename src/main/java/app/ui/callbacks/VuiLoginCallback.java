/*
 * Reacts to the stages of a connect or login request for a VUIActivity. For any mode other than 0,
 * onStart shows the progress dialog and bar and schedules a ProgressTick with argument 1. onResult
 * dismisses the dialog: on status "1" it stamps the current date under "date_movies" and refreshes
 * that label, and on any other status it clears the key and hides the bar. onLoginResult saves the
 * credentials and session and sets "islogged" on status "1". Both result methods stop early once
 * the activity is finishing.
 */
package app.ui.callbacks;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import androidx.nemosofts.material.Toasty;

import utils.ListUtils;
import interfaces.ResultListener;
import interfaces.UserDeviceLoader;
import models.Credentials;
import models.Session;

import melnevik.galtaza.R;
import melnevik.galtaza.activity.ui.ProgressTick;
import melnevik.galtaza.activity.ui.VUIActivity;

public final class VuiLoginCallback implements UserDeviceLoader, ResultListener {

    /**
     * 0 makes onStart a no-op, and every other value starts the progress display.
     */
    public final int mode;
    public final VUIActivity activity;

    public VuiLoginCallback(VUIActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        switch (mode) {
            case 0:
                break;
            default:
                // Every mode other than 0 shows the dialog and the bar, and zeroes the progress
                // before posting the delayed ProgressTick, 20 ms later.
                activity.progressDialog.show();
                activity.findViewById(R.id.rv_progressBar).setVisibility(View.VISIBLE);
                activity.progressBar.setVisibility(View.VISIBLE);
                activity.progressCount = 0;
                activity.progressBar.setProgress(0);

                activity.handler.postDelayed(new ProgressTick(activity, 1), 20);
                break;
        }
    }

    @Override
    public void onResult(String success, String msg) {
        // Returns before any view, dialog or preference is touched once the activity is finishing.
        if (activity.isFinishing()) {
            return;
        }
        activity.progressDialog.dismiss();
        // "1" is success, "3" is a failure whose server message goes to Toasty, and any other
        // status gets the generic failure toast. A null status throws here.
        if (success.equals("1")) {
            // Repeats the ProgressTick step from onStart, with argument 1, 10 ms later.
            activity.handler.postDelayed(new ProgressTick(activity, 1), 10);
            // The date is written before readDateFlag reads it back, so the label shows the date
            // just stored; false is passed here and true on the failure path.
            activity.prefsManager.putCurrentDate("date_movies");
            activity.updateDateLabel(ListUtils.readDateFlag(activity.prefsManager,"date_movies"), "date_movies", false);
            Toast.makeText(activity, activity.getString(R.string.successfully_connected), Toast.LENGTH_SHORT).show();
        } else {
            // The key is cleared before the label is refreshed, so readDateFlag sees the empty
            // value.
            activity.prefsManager.clearPref("date_movies");
            activity.updateDateLabel(ListUtils.readDateFlag(activity.prefsManager,"date_movies"), "date_movies", true);
            activity.progressBar.setVisibility(View.GONE);
            if (success.equals("3")) {
                Toasty.makeText(activity, true, msg, 0);
            } else {
                Toast.makeText(activity, activity.getString(R.string.failed_try_again), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onLoginResult(String success, Credentials credentials, Session session, String message) {
        if (activity.isFinishing()) {
            return;
        }
        // Nothing is saved for any status other than "1".
        if (success.equals("1")) {
            activity.prefsManager.saveUserInfo(credentials, session);
            // The manager's editor field is cast to SharedPreferences.Editor, and apply() queues
            // the "islogged" write without waiting for it to finish.
            SharedPreferences.Editor editor = (SharedPreferences.Editor) activity.prefsManager.editor;
            editor.putBoolean("islogged", true);
            editor.apply();
        }
    }

    private final void reset() {
    }
}
