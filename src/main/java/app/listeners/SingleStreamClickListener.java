/*
 * Turns taps on the single-stream screen into navigation. Each listener instance is bound to the
 * activity and to an int that picks its destination. onClick either launches that screen or, for
 * logout, rewrites the stored login type, returns to player selection and finishes the current
 * screen.
 */
package app.listeners;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import melnevik.galtaza.activity.AddSingleURLActivity;
import melnevik.galtaza.activity.DownloadActivity;
import melnevik.galtaza.activity.NotificationsActivity;
import melnevik.galtaza.activity.SelectPlayerActivity;
import melnevik.galtaza.activity.SettingActivity;
import melnevik.galtaza.activity.SingleStreamActivity;

/**
 * One listener per button, with type choosing the target: 0 and 1 (the add buttons) open AddSingleURL, 2
 * downloads, and any other value logs out.
 */
public final class SingleStreamClickListener implements View.OnClickListener {

    public final int type;
    public final SingleStreamActivity activity;

    public SingleStreamClickListener(SingleStreamActivity singleStreamActivity, int i) {
        this.type = i;
        this.activity = singleStreamActivity;
    }

    @Override
    public final void onClick(View view) {
        int clickType = this.type;
        SingleStreamActivity singleStreamActivity = this.activity;
        // Cases 0 and 1 start the same screen, so those two buttons differ only in which listener
        // instance handles them.
        switch (clickType) {
            case 0:
                int settingsFlags = SingleStreamActivity.NO_FLAGS;
                singleStreamActivity.getClass();
                singleStreamActivity.startActivity(new Intent(singleStreamActivity, (Class<?>) AddSingleURLActivity.class));
                return;
            case 1:
                int notificationsFlags = SingleStreamActivity.NO_FLAGS;
                singleStreamActivity.getClass();
                singleStreamActivity.startActivity(new Intent(singleStreamActivity, (Class<?>) AddSingleURLActivity.class));
                return;
            case 2:
                int downloadsFlags = SingleStreamActivity.NO_FLAGS;
                singleStreamActivity.getClass();
                singleStreamActivity.startActivity(new Intent(singleStreamActivity, (Class<?>) DownloadActivity.class));
                return;
            default:
                int logoutFlags = SingleStreamActivity.NO_FLAGS;
                // Logout stores "none" as login_type in this preferences file; apply() updates
                // memory at once and writes to disk in the background.
                SharedPreferences.Editor editor = singleStreamActivity.getSharedPreferences("APPLICATION_ID_sp_streambox5", 0).edit();
                editor.putString("login_type", "none");
                editor.apply();
                Intent intent = new Intent(singleStreamActivity, (Class<?>) SelectPlayerActivity.class);
                intent.setFlags(67108864);
                // SelectPlayerActivity gets an empty "from" extra, and finish() removes this
                // screen so Back does not lead to the logged-out stream.
                intent.putExtra("from", "");
                singleStreamActivity.startActivity(intent);
                singleStreamActivity.finish();
                return;
        }
    }
}
