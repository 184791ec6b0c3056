package app.ui.callbacks;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import androidx.nemosofts.material.Toasty;

import interfaces.ResultListener;
import interfaces.UserDeviceLoader;
import models.Credentials;
import models.Session;
import utils.ListUtils;

import melnevik.galtaza.R;
import melnevik.galtaza.activity.ui.NeoClassicUIActivity;

/**
 * Callbacks of NeoClassicUIActivity. Mode 0 follows the TV catalog sync (StreamCatalogSync), mode
 * 1 the login check (ChannelLoader), which stores the session and marks the user logged in.
 */
public final class ApiCallback implements ResultListener, UserDeviceLoader {

    public final int mode;
    public final NeoClassicUIActivity activity;

    public ApiCallback(NeoClassicUIActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onStart() {
        if (mode != 0) {
            return;
        }
        activity.progressDialog.show();
        activity.findViewById(R.id.tv_text_mute).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.tv_loading_count).setVisibility(View.VISIBLE);
        activity.tvProgress.setVisibility(View.VISIBLE);
        activity.tvProgressCount = 0;
        activity.tvProgress.setProgress(0);
    }

    @Override
    public void onResult(String status, String message) {
        if (activity.isFinishing()) {
            return;
        }
        activity.progressDialog.dismiss();
        // "1" runs the TV progress tick and marks the TV date fetched; any other value clears it.
        if (status.equals("1")) {
            activity.tvHandler.postDelayed(new ProgressRunnable(activity, 1), 10L);
            activity.prefsManager.putCurrentDate("date_tv");
            activity.updateDateLabel(ListUtils.readDateFlag(activity.prefsManager, "date_tv"), "date_tv", true);
            Toast.makeText(activity, activity.getString(R.string.data_successfully), Toast.LENGTH_SHORT).show();
        } else {
            activity.prefsManager.clearPref("date_tv");
            activity.updateDateLabel(ListUtils.readDateFlag(activity.prefsManager, "date_tv"), "date_tv", true);
            activity.tvProgress.setVisibility(View.GONE);
            // "3" shows the server's message; any other failure the generic retry text.
            if (status.equals("3")) {
                Toasty.makeText(activity, true, message, Toast.LENGTH_SHORT);
            } else {
                Toast.makeText(activity, activity.getString(R.string.failed_try_again), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onLoginResult(String status, Credentials credentials, Session session, String allowedFormats) {
        if (activity.isFinishing()) {
            return;
        }
        // Only "1" stores the session and sets "islogged".
        if (status.equals("1")) {
            activity.prefsManager.saveUserInfo(credentials, session);
            SharedPreferences.Editor editor = (SharedPreferences.Editor) activity.prefsManager.editor;
            editor.putBoolean("islogged", true);
            editor.apply();
        }
    }
}
