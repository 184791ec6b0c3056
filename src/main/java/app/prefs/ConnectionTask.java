package app.prefs;

import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.material.Toasty;

import app.items.UserItem;
import app.listeners.ThemedActivity;
import app.models.Channel;
import interfaces.UserDeviceLoader;
import melnevik.galtaza.activity.SignInCodeActivity;
import melnevik.galtaza.activity.SignInDeviceActivity;
import melnevik.galtaza.utils.helper.DatabaseHelper;
import models.Credentials;
import models.Session;
import utils.ActivityUtils;

/**
 * Signs in with a playlist of the panel: the one an activation code returned (SignInCodeActivity)
 * or one of the device's (SignInDeviceActivity list). On success the account is stored like a form
 * login (saved user, login type, stream format, logged-in flags, the server as dns_base) and the
 * home screen opens.
 */
public final class ConnectionTask implements UserDeviceLoader {

    public final ThemedActivity activity;
    public final Channel channel;
    public final int kind;
    public final boolean flag;
    public final AppSettings prefs;
    public final DatabaseHelper users;
    public final ProgressDialog progressDialog;
    /** The toast of a refused login. */
    public final int failedText;

    public ConnectionTask(SignInCodeActivity activity, Channel channel, int kind, boolean flag) {
        this(activity, activity.prefs, activity.sessionHelper, activity.progressDialog, 2131886287, channel, kind, flag);
    }

    public ConnectionTask(SignInDeviceActivity activity, Channel channel) {
        this(activity, activity.preferences, activity.appHelper, activity.progressDialog, 2131886280, channel, 0, false);
    }

    private ConnectionTask(ThemedActivity activity, AppSettings prefs, DatabaseHelper users, ProgressDialog progressDialog,
                           int failedText, Channel channel, int kind, boolean flag) {
        this.activity = activity;
        this.prefs = prefs;
        this.users = users;
        this.progressDialog = progressDialog;
        this.failedText = failedText;
        this.channel = channel;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public void onStart() {
        progressDialog.show();
    }

    @Override
    public void onLoginResult(String status, Credentials credentials, Session session, String allowedFormats) {
        if (activity.isFinishing()) {
            return;
        }
        progressDialog.dismiss();
        if (!status.equals("1")) {
            Toasty.makeText(activity, activity.getString(failedText), 0);
            return;
        }
        prefs.saveUserInfo(credentials, session);
        // "xui" playlists log in as "one_ui", every other type as "stream".
        boolean xui = "xui".equals(channel.type);
        prefs.setLoginType(xui ? "one_ui" : "stream");
        String userId = users.addUser(new UserItem("", channel.userName, channel.password, channel.url, channel.name, xui ? "xui" : "stream"));
        prefs.setUserId(userId);
        // Stream format: no allowed formats gives 0, one containing "m3u8" gives 2, anything else 1.
        if (allowedFormats.isEmpty()) {
            prefs.setLiveFormat(0);
        } else if (allowedFormats.contains("m3u8")) {
            prefs.setLiveFormat(2);
        } else {
            prefs.setLiveFormat(1);
        }
        prefs.setAnyName(channel.userName);
        SharedPreferences.Editor editor = (SharedPreferences.Editor) prefs.editor;
        editor.putBoolean("first_open", false);
        editor.putString("dns_base", channel.url);
        editor.putBoolean("islogged", true);
        editor.putBoolean("autologin", true);
        editor.apply();
        Toast.makeText(activity, "Login successfully.", Toast.LENGTH_SHORT).show();
        ActivityUtils.goHome(activity);
    }
}
