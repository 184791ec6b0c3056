package app.prefs;

import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.nemosofts.material.Toasty;

import app.items.UserItem;
import app.models.Channel;
import interfaces.UserDeviceLoader;
import melnevik.galtaza.activity.SignInCodeActivity;
import models.Credentials;
import models.Session;
import utils.ActivityUtils;

/**
 * Signs SignInCodeActivity in with the playlist the activation code returned. On success the
 * account is stored like a form login (saved user, login type, stream format, logged-in flags)
 * and the home screen opens.
 */
public final class ConnectionTask implements UserDeviceLoader {

    public final SignInCodeActivity activity;
    public final Channel channel;
    public final int kind;
    public final boolean flag;

    public ConnectionTask(SignInCodeActivity activity, Channel channel, int kind, boolean flag) {
        this.activity = activity;
        this.channel = channel;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public void onStart() {
        activity.progressDialog.show();
    }

    @Override
    public void onLoginResult(String status, Credentials credentials, Session session, String allowedFormats) {
        if (activity.isFinishing()) {
            return;
        }
        activity.progressDialog.dismiss();
        if (!status.equals("1")) {
            Toasty.makeText(activity, activity.getString(2131886287), 0);
            return;
        }
        activity.prefs.saveUserInfo(credentials, session);
        // "xui" playlists log in as "one_ui", every other type as "stream".
        boolean xui = "xui".equals(channel.type);
        activity.prefs.setLoginType(xui ? "one_ui" : "stream");
        String userId = activity.sessionHelper.addUser(new UserItem("", channel.userName, channel.password, channel.url, channel.name, xui ? "xui" : "stream"));
        activity.prefs.setUserId(userId);
        // Stream format: no allowed formats gives 0, one containing "m3u8" gives 2, anything else 1.
        if (allowedFormats.isEmpty()) {
            activity.prefs.setLiveFormat(0);
        } else if (allowedFormats.contains("m3u8")) {
            activity.prefs.setLiveFormat(2);
        } else {
            activity.prefs.setLiveFormat(1);
        }
        activity.prefs.setAnyName(channel.userName);
        SharedPreferences.Editor editor = (SharedPreferences.Editor) activity.prefs.editor;
        editor.putBoolean("first_open", false);
        editor.putString("dns_base", channel.url);
        editor.putBoolean("islogged", true);
        editor.putBoolean("autologin", true);
        editor.apply();
        Toast.makeText(activity, "Login successfully.", Toast.LENGTH_SHORT).show();
        ActivityUtils.goHome(activity);
    }
}
