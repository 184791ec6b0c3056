package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.nemosofts.material.Toasty;

import files.UriHelper;
import melnevik.galtaza.activity.AddPlaylistActivity;

/**
 * Mode 0 handles a permission result (a Boolean). Any other mode handles a file-picker activity
 * result.
 */
public final class ActivityResultHandler implements f.b_2 {

    public final AddPlaylistActivity activity;
    public final int mode;

    public ActivityResultHandler(AddPlaylistActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void e(Object o) {
        switch (mode) {
            case 0:
                Boolean isGranted = (Boolean) o;
                String[] strArr = AddPlaylistActivity.PERMISSIONS;
                Context applicationContext = activity;
                // A null result counts as denied, because Boolean.TRUE.equals(null) is false.
                String permissionsGranted = Boolean.TRUE.equals(isGranted) ? "Permission granted" : activity.getResources().getString(2131886276);
                int duration = Toast.LENGTH_SHORT;

                Toast toast = Toast.makeText(applicationContext, permissionsGranted, duration);
                toast.show();
                break;
            default:
                f.a_2 activityResult = (f.a_2) o;
                String[] strArr2 = AddPlaylistActivity.PERMISSIONS;
                // A cancelled result, or a missing result, intent or URI, leaves the screen
                // unchanged with no message.
                if (activityResult != null && activityResult.v == Activity.RESULT_OK) {
                    Intent data = activityResult.w;
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            try {
                                String filePath = UriHelper.getFilePath(activity, uri);
                                // Any path containing ".m3u" anywhere is accepted, for example
                                // "list.m3u8". A null path shows the same error as a non-playlist
                                // file.
                                if (filePath == null || !filePath.contains(".m3u")) {
                                    activity.showError();
                                } else {
                                    // The URI string is kept as the playlist address, while the
                                    // resolved file path only fills the name field.
                                    activity.playlistUrl = uri.toString();
                                    activity.nameInput.setText(filePath);
                                    activity.fileButton.setBackgroundResource(2131231165);
                                    Toasty.makeText(activity, activity.getString(2131886119), 1);
                                }
                            } catch (Exception e) {
                                activity.showError();
                            }
                        }
                    }
                }
        }
    }
}
