/*
 * Routes callbacks from several screens through one class: the constructor stores an untyped
 * target and an int kind, and each callback casts target to the type it expects. A handler
 * therefore has to be built with the target that fits the callback it is registered for, or the
 * cast throws a ClassCastException. User-list taps start either a device-user login request or a
 * playlist channel load. Tab reset and sign-out restart screens, palette results colour a banner
 * or row, and the rewarded-ad callback sets a flag on the target.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.Toast;

import androidx.nemosofts.material.Toasty;
import androidx.palette.graphics.Palette;
import androidx.nemosofts.utils.NetworkUtils;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import app.adapters.ChannelAdapterHolder;
import app.adapters.ChannelItemListener;
import app.callbacks.PlaylistCache;
import app.callbacks.TabResetListener;
import app.items.UserItem;
import app.iptv.api.ChannelLoader;
import app.prefs.AppSettings;
import app.prefs.UserLoginHandler;
import dialogs.ConfirmAction;
import melnevik.galtaza.R;
import melnevik.galtaza.activity.UsersListActivity;
import melnevik.galtaza.activity.ui.MovieUiActivity;
import melnevik.galtaza.activity.ui.VibeUIActivity;
import app.ui.callbacks.BannerColorCallback;
import melnevik.galtaza.utils.helper.ApiClient;
import melnevik.galtaza.utils.helper.AppHelper;

public final class ActionHandler implements
        TabResetListener,
        ConfirmAction,
        Palette.PaletteAsyncListener,
        OnUserEarnedRewardListener {

    public final Object target;
    // The kind this handler was built for; each method expects its own target type
    public final int type;

    /**
     * No checks are made on either argument; only onGenerated reads type, and every other callback
     * ignores it.
     */
    public ActionHandler(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    public void onUserClick(int i) {
        UsersListActivity usersListActivity = (UsersListActivity) this.target;
        // Rejects any index outside items before reading an entry; with 3 items, an index of 3 or
        // -1 shows the out-of-bounds toast and returns.
        if (i < 0 || i >= usersListActivity.items.size()) {
            if (i < 0) {
                int requestCode = UsersListActivity.defaultRequestCode;
            }
            Toasty.makeText(usersListActivity, "Position out of bounds: " + i, 0);
            return;
        }

        // Only xui and stream users reach the login path below; playlist users load channels here,
        // and any other type returns with no feedback.
        if (!((UserItem) usersListActivity.items.get(i)).type.equals("xui") && !((UserItem) usersListActivity.items.get(i)).type.equals("stream")) {
            if (((UserItem) usersListActivity.items.get(i)).type.equals("playlist")) {
                String playlistId = ((UserItem) usersListActivity.items.get(i)).id;
                String url = ((UserItem) usersListActivity.items.get(i)).url;
                // The connection is checked before a loader is created, so an offline tap sends no
                // request.
                if (!NetworkUtils.isConnected(usersListActivity)) {
                    Toasty.makeText(usersListActivity, usersListActivity.getString(R.string.connect_to_internet), 0);
                    return;
                }
                // The cache is keyed by the playlist id and is passed as the result callback for
                // the loader that fetches the playlist url.
                PlaylistCache playlistCache = new PlaylistCache(usersListActivity, playlistId);
                new ChannelLoader(usersListActivity, Boolean.FALSE, url, playlistCache).execute();
                return;
            }
            return;
        }

        UserItem userItem = (UserItem) usersListActivity.items.get(i);
        if (!NetworkUtils.isConnected(usersListActivity)) {
            Toasty.makeText(usersListActivity, usersListActivity.getString(R.string.connect_to_internet), 0);
        } else {
            // Logs in through a get_device_user request built with the activity's deviceId, with
            // the chosen user handed to the response handler.
            new DataLoadTask(new UserLoginHandler(usersListActivity, userItem, false), usersListActivity.requestHelper.buildRequest("get_device_user", "", "", "", usersListActivity.deviceId)).execute();
        }
    }

    @Override
    public void onTabReset() {
        VibeUIActivity vibeUIActivity = (VibeUIActivity) this.target;
        vibeUIActivity.viewPager.setCurrentItem(0);
        vibeUIActivity.recreate();
    }

    @Override
    public void onSignOut() {
        Activity activity = (Activity) this.target;
        Intent intent = new Intent(activity, (Class<?>) UsersListActivity.class);
        AppSettings sessionManager = new AppSettings(activity, 9);
        // Only a logged-in session is cleared, and the user list then gets an empty "from" extra;
        // a sign-out with no session marks "from" as "app" instead.
        if (sessionManager.isLogged()) {
            new AppHelper(activity).logout();
            sessionManager.resetPreferences();
            intent.setFlags(268468224);
            intent.putExtra("from", "");
            Toast.makeText(activity, activity.getString(R.string.logged_out), 0).show();
        } else {
            intent.putExtra("from", "app");
        }
        activity.startActivity(intent);
        // Finishing the caller after starting the user list takes it out of the back stack.
        activity.finish();
    }

    /**
     * Banner colours (BannerColorCallback): kind 3 colours the Movie UI banner of the callback in
     * target, kind 5 a movie row (ChannelAdapterHolder) and 6 a series row (ChannelItemListener).
     */
    @Override
    public void onGenerated(Palette palette) {
        // Prefers the dark muted swatch; if there is none it falls back to the dominant colour,
        // and if that is missing too, to dark grey.
        int color = palette.getDarkMutedColor(palette.getDominantColor(Color.DKGRAY));
        switch (type) {
            case 3:
                ((MovieUiActivity) ((BannerColorCallback) target).target).findViewById(R.id.movie_banner).setBackgroundColor(color);
                break;
            case 5:
                ((ChannelAdapterHolder) target).itemView.setBackgroundColor(color);
                break;
            default:
                ((ChannelItemListener) target).itemView.setBackgroundColor(color);
                break;
        }
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        ((ApiClient) this.target).rewardEarned = true;
    }
}
