/*
 * Handles two buttons on the local storage screen, chosen by action. Action 0 opens the system
 * video picker through the activity's pickerLauncher. Any other value resets the login type and
 * returns to player selection.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.MediaStore;
import android.view.View;

import melnevik.neoplayer.activity.LocalStorageActivity;
import melnevik.galtaza.activity.SelectPlayerActivity;

public final class LocalStorageClickListener implements View.OnClickListener {

    public final int action;
    public final LocalStorageActivity activity;

    public LocalStorageClickListener(LocalStorageActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int action = this.action;
        LocalStorageActivity activity = this.activity;
        switch (action) {
            case 0: {
                int requestCode = LocalStorageActivity.defaultRequestCode;
                // The picker opens only when checkStoragePermission returns true; otherwise this
                // click does nothing more.
                if (activity.checkStoragePermission()) {
                    Intent intent = new Intent(
                            "android.intent.action.PICK",
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    );
                    activity.pickerLauncher.launch(intent);
                }
                break;
            }

            default: {
                int requestCode = LocalStorageActivity.defaultRequestCode;
                // login_type is overwritten with "none" in this preferences file. apply writes it
                // asynchronously, so the next screen may start before the change reaches disk.
                SharedPreferences.Editor editor = activity.getSharedPreferences("APPLICATION_ID_sp_streambox5", Context.MODE_PRIVATE)
                        .edit();
                editor.putString("login_type", "none");
                editor.apply();
                Intent intent = new Intent(activity, SelectPlayerActivity.class);
                intent.setFlags(67108864);
                intent.putExtra("from", "");
                activity.startActivity(intent);
                // finish closes this screen right after the next one is started.
                activity.finish();
                break;
            }
        }
    }
}
