package app.ui.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import melnevik.galtaza.activity.SearchActivity;
import melnevik.galtaza.activity.SignInActivity;
import melnevik.neoplayer.activity.LiveTvActivity;

/**
 * Header buttons of the list and settings screens, picked by kind. 1 opens the live search of
 * LiveTvActivity ("LivePlaylist" for a playlist page, "Live" otherwise); 28 opens the sign-in
 * screen to add a user from UsersListActivity; every other kind is the screen's back button and
 * closes it (0 LiveTv, 12 AboutUs, 13 CatchUp, 15 CatchUpLive, 16 Categories, 19 Filter,
 * 23 Notifications, 25 Profile, 26 Setting, 27 SettingClearData).
 */
public final class ActivityClickListener implements View.OnClickListener {

    public final Activity activity;
    public final int kind;

    public ActivityClickListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 1: {
                LiveTvActivity liveTvActivity = (LiveTvActivity) activity;
                Intent intent = new Intent(liveTvActivity, SearchActivity.class);
                intent.putExtra("page", "playlist".equals(liveTvActivity.pageType) ? "LivePlaylist" : "Live");
                liveTvActivity.startActivity(intent);
                break;
            }
            case 28: {
                Intent intent = new Intent(activity, SignInActivity.class);
                intent.putExtra("from", "xtream");
                activity.startActivity(intent);
                break;
            }
            default:
                activity.finish();
                break;
        }
    }
}
