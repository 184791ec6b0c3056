package app.actions;

import android.app.Activity;
import android.content.Intent;

import app.listeners.ActionHandler;
import melnevik.galtaza.activity.CatchUpActivity;
import melnevik.galtaza.activity.DownloadActivity;
import melnevik.galtaza.activity.MultipleScreenActivity;
import melnevik.galtaza.activity.ProfileActivity;
import melnevik.galtaza.activity.RadioActivity;
import melnevik.galtaza.activity.SettingActivity;

/**
 * One entry of the Vibe home menu (VibeClickListener's dialog), run when its title is picked:
 * 1 profile, 2 log out, 3 settings, 4 downloads, 5 multi-screen, 6 catch-up, 7 radio. Entries 5
 * to 7 are listed only once live TV content is loaded.
 */
public final class MenuAction implements Runnable {

    public final Activity activity;
    public final int kind;

    public MenuAction(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                activity.startActivity(new Intent(activity, ProfileActivity.class));
                break;
            case 2:
                // Signs out (or, when not logged in, opens the users list) like the other home
                // screens' logout.
                new ActionHandler(activity, 4).onSignOut();
                break;
            case 3:
                activity.startActivity(new Intent(activity, SettingActivity.class));
                break;
            case 4:
                activity.startActivity(new Intent(activity, DownloadActivity.class));
                break;
            case 5:
                activity.startActivity(new Intent(activity, MultipleScreenActivity.class));
                break;
            case 6:
                activity.startActivity(new Intent(activity, CatchUpActivity.class));
                break;
            default:
                activity.startActivity(new Intent(activity, RadioActivity.class));
                break;
        }
    }
}
