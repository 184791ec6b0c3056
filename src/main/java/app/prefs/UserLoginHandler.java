package app.prefs;

import java.util.ArrayList;

import androidx.nemosofts.material.Toasty;

import app.callbacks.PlaylistLoadCallback;
import app.iptv.api.ChannelLoader;
import app.items.UserItem;
import app.obroto.AppUtils;
import melnevik.galtaza.activity.UsersListActivity;
import melnevik.galtaza.callback.CallbackDispatcher;

/**
 * Signs in a saved "xui" or "stream" user picked in UsersListActivity. The device's playlists are
 * loaded from the panel first; once it has answered, the user is logged in with its saved
 * username, password and server through CallbackDispatcher kind 24.
 */
public final class UserLoginHandler implements PlaylistLoadCallback {

    public final UsersListActivity activity;
    public final UserItem user;
    public final boolean flag;

    public UserLoginHandler(UsersListActivity activity, UserItem user, boolean flag) {
        this.activity = activity;
        this.user = user;
        this.flag = flag;
    }

    @Override
    public void onStart() {
        activity.loadingDialog.show();
    }

    @Override
    public void onPlaylistsLoaded(String status, ArrayList list) {
        if (activity.isFinishing()) {
            return;
        }
        // The panel must answer for this device; the saved user then logs in with its own account.
        if (!status.equals("1")) {
            activity.loadingDialog.dismiss();
            Toasty.makeText(activity, activity.getString(2131886287), 0);
            return;
        }
        new ChannelLoader(new CallbackDispatcher(new UserDeviceRequest(activity, user), 24), user.url,
                AppUtils.buildAuthUrl(user.username, user.password)).execute();
    }
}
