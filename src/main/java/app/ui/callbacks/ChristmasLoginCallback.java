/*
 * Reacts to the stages of a connect or login request for a ChristmasActivity. For any mode other
 * than 0, onStart shows the progress dialog and bar and schedules a ProgressTick. onResult then
 * dismisses the dialog: on status "1" it stamps the current date under "date_movies" and refreshes
 * that label, and on any other status it clears the key and hides the bar. onLoginResult stores
 * the credentials and session and sets "islogged" when the status is "1". Both result methods stop
 * early once the activity is finishing.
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
import melnevik.galtaza.activity.ui.ChristmasActivity;

public final class ChristmasLoginCallback implements UserDeviceLoader, ResultListener {

    /**
     * Selects the onStart behaviour: 0 does nothing, and any other value starts the progress
     * display.
     */
    public final int mode;
    public final ChristmasActivity activity;

    public ChristmasLoginCallback(ChristmasActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        switch (mode) {
            case 0:
                break;
            default:
                // Every non-zero mode resets the progress to 0 before posting the ProgressTick
                // step, which runs 20 ms later.
                activity.progressDialog.show();
                activity.findViewById(R.id.rv_progressBar).setVisibility(View.VISIBLE);
                activity.progressBar.setVisibility(View.VISIBLE);
                activity.progressCount = 0;
                activity.progressBar.setProgress(0);

                activity.handler.postDelayed(new ProgressTick(activity, 0), 20);
                break;
        }
    }

    @Override
    public void onResult(String success, String msg) {
        // Returns before touching any view, dialog or preference once the activity is finishing.
        if (activity.isFinishing()) {
            return;
        }
        activity.progressDialog.dismiss();
        // Status strings are compared literally. "1" is success, "3" is a failure whose server
        // message is shown through Toasty, and any other value, such as "0", gets the generic
        // failure toast. A null status throws here.
        if (success.equals("1")) {
            // Posts another ProgressTick with argument 0, 10 ms later, the same step that onStart
            // schedules.
            activity.handler.postDelayed(new ProgressTick(activity, 0), 10);
            // The date is stored before readDateFlag reads it back, so the label is built from the
            // value just written; false is passed here and true on the failure path.
            activity.prefsManager.putCurrentDate("date_movies");
            activity.updateDateLabel(ListUtils.readDateFlag(activity.prefsManager,"date_movies"), "date_movies", false);
            Toast.makeText(activity, activity.getString(R.string.successfully_connected), Toast.LENGTH_SHORT).show();
        } else {
            // The key is cleared before readDateFlag runs, so the label is refreshed from the
            // now-empty value.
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
        // Only status "1" persists anything; any other status leaves the stored login as it was.
        if (success.equals("1")) {
            activity.prefsManager.saveUserInfo(credentials, session);
            // The manager's editor field is cast to SharedPreferences.Editor, and apply() queues
            // the write without waiting for it to reach disk.
            SharedPreferences.Editor editor = (SharedPreferences.Editor) activity.prefsManager.editor;
            editor.putBoolean("islogged", true);
            editor.apply();
        }
    }

    private final void reset() {
    }
}
