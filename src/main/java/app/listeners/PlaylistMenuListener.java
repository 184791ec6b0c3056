/*
 * Menu click handler on the playlist screen, with mode picking the effect: 0 notifications, 1
 * downloads, 2 a confirmation dialog, 3 settings, 4 multiple screens, 5 LiveTvActivity, and any
 * other value MovieActivity. None of these branches calls finish, so going back returns to the
 * playlist screen.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import actions.ActionListener;
import utils.ActivityUtils;
import melnevik.galtaza.activity.DownloadActivity;
import melnevik.neoplayer.activity.LiveTvActivity;
import melnevik.galtaza.activity.MovieActivity;
import melnevik.galtaza.activity.MultipleScreenActivity;
import melnevik.galtaza.activity.NotificationsActivity;
import melnevik.galtaza.activity.PlaylistActivity;
import melnevik.galtaza.activity.SettingActivity;

public final class PlaylistMenuListener implements View.OnClickListener {

    public final PlaylistActivity activity;
    public final int mode;

    public PlaylistMenuListener(PlaylistActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (this.mode) {
            case 0: {
                int flags = PlaylistActivity.DEFAULT_FLAGS;
                activity.startActivity(new Intent(activity, NotificationsActivity.class));
                return;
            }

            case 1: {
                int flags = PlaylistActivity.DEFAULT_FLAGS;
                activity.startActivity(new Intent(activity, DownloadActivity.class));
                return;
            }

            case 2: {
                int flags = PlaylistActivity.DEFAULT_FLAGS;
                // Mode 2 starts no screen directly: ActivityUtils.showDialog asks to confirm the
                // sign-out, and yes calls the ActionListener's removeItem.
                ActivityUtils.showDialog(activity, new ActionListener(activity, 24));
                return;
            }

            case 3: {
                int flags = PlaylistActivity.DEFAULT_FLAGS;
                activity.startActivity(new Intent(activity, SettingActivity.class));
                return;
            }

            case 4: {
                int flags = PlaylistActivity.DEFAULT_FLAGS;
                activity.startActivity(new Intent(activity, MultipleScreenActivity.class));
                return;
            }

            case 5: {
                int flags = PlaylistActivity.DEFAULT_FLAGS;
                // LiveTvActivity is taken from the neoplayer package, unlike the other screens
                // here.
                Intent intent = new Intent(activity, LiveTvActivity.class);
                intent.putExtra("pageType", "playlist");
                activity.startActivity(intent);
                return;
            }

            default: {
                int flags = PlaylistActivity.DEFAULT_FLAGS;
                // Sets the same pageType extra that EpgNavigationListener sets to online, here
                // with the value playlist.
                Intent intent2 = new Intent(activity, MovieActivity.class);
                intent2.putExtra("pageType", "playlist");
                activity.startActivity(intent2);
            }
        }
    }
}
