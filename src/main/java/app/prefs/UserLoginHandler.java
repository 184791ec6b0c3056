package app.prefs;

import java.util.ArrayList;
import java.util.Iterator;

import androidx.nemosofts.material.Toasty;

import app.callbacks.PlaylistLoadCallback;
import app.iptv.api.ChannelLoader;
import app.items.UserItem;
import app.models.Channel;
import app.obroto.AppUtils;
import melnevik.galtaza.activity.UsersListActivity;
import melnevik.galtaza.callback.CallbackDispatcher;

/**
 * Signs in a saved "xui" or "stream" user picked in UsersListActivity. The device's playlists are
 * loaded first; only a user still among them (same username, password and server) is logged in,
 * through CallbackDispatcher kind 24.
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
        boolean found = false;
        if (status.equals("1")) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Channel playlist = (Channel) it.next();
                if (playlist.userName.equals(user.username) && playlist.password.equals(user.password) && playlist.url.equals(user.url)) {
                    found = true;
                    break;
                }
            }
        }
        if (!found) {
            activity.loadingDialog.dismiss();
            Toasty.makeText(activity, activity.getString(2131886287), 0);
            return;
        }
        new ChannelLoader(new CallbackDispatcher(new UserDeviceRequest(activity, user), 24), user.url,
                AppUtils.buildStreamUrl(user.username, user.password)).execute();
    }
}
