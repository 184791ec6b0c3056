package app.callbacks;

import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.nemosofts.material.Toasty;

import app.items.UserItem;
import app.models.Channel;
import interfaces.UserDeviceLoader;
import models.Credentials;
import models.Session;
import utils.ActivityUtils;

import melnevik.galtaza.activity.SignInDeviceActivity;

/**
 * Login with one of the device's channels (SignInDeviceActivity list). On success the channel is
 * stored as a user and its login data saved, as after a manual sign-in, and the home screen opens.
 */
public final class ChannelPrefs implements UserDeviceLoader {

    public final SignInDeviceActivity activity;
    public final Channel channel;

    public ChannelPrefs(SignInDeviceActivity activity, Channel channel) {
        this.activity = activity;
        this.channel = channel;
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
            Toasty.makeText(activity, activity.getString(2131886280), 0);
            return;
        }
        // The stored user keeps the channel's login type; the preferences get "one_ui" for "xui".
        UserItem user = new UserItem("", channel.userName, channel.password, channel.url, channel.name, channel.type);
        String userId = activity.appHelper.addUser(user);
        activity.preferences.setUserId(userId);
        activity.preferences.saveUserInfo(credentials, session);
        activity.preferences.setLoginType("xui".equals(channel.type) ? "one_ui" : channel.type);
        // Playlist type: an empty format list gives 0, one containing "m3u8" gives 2, any other 1.
        if (allowedFormats.isEmpty()) {
            activity.preferences.setLiveFormat(0);
        } else if (allowedFormats.contains("m3u8")) {
            activity.preferences.setLiveFormat(2);
        } else {
            activity.preferences.setLiveFormat(1);
        }
        activity.preferences.setAnyName(channel.name);
        SharedPreferences.Editor editor = (SharedPreferences.Editor) activity.preferences.editor;
        editor.putBoolean("first_open", false);
        editor.putString("dns_base", channel.url);
        editor.putBoolean("islogged", true);
        editor.putBoolean("autologin", true);
        editor.apply();
        Toast.makeText(activity, "Login successfully.", Toast.LENGTH_SHORT).show();
        ActivityUtils.goHome(activity);
    }
}
