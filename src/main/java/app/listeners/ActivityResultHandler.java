/*
 * Handles results delivered to the playlist-adding screen. In mode 0 the result is a permission
 * Boolean, and a short toast reports it. In any other mode the result is an ActivityResult, and on
 * success the returned data Uri is resolved to a path and stored in the activity. Because the
 * callback is untyped, o must match the mode, or the cast throws ClassCastException.
 */
package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.nemosofts.material.Toasty;

import files.UriHelper;
import melnevik.galtaza.activity.AddPlaylistActivity;

public final class ActivityResultHandler implements ActivityResultCallback {

    public final AddPlaylistActivity activity;
    public final int mode;

    public ActivityResultHandler(AddPlaylistActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object o) {
        switch (mode) {
            case 0:
                Boolean isGranted = (Boolean) o;
                String[] strArr = AddPlaylistActivity.MIME_TYPES;
                Context applicationContext = activity;
                // Only Boolean.TRUE gives the fixed text; both false and a null Boolean take the
                // resource string instead.
                String permissionsGranted = Boolean.TRUE.equals(isGranted) ? "Permission granted" : activity.getResources().getString(2131886276);
                int duration = Toast.LENGTH_SHORT;

                Toast toast = Toast.makeText(applicationContext, permissionsGranted, duration);
                toast.show();
                break;
            default:
                ActivityResult activityResult = (ActivityResult) o;
                String[] strArr2 = AddPlaylistActivity.MIME_TYPES;
                // A null result, or any result code other than RESULT_OK such as a cancel, ends
                // here silently with no error shown.
                if (activityResult != null && activityResult.getResultCode() == Activity.RESULT_OK) {
                    Intent data = activityResult.getData();
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            try {
                                String filePath = UriHelper.getFilePath(activity, uri);
                                // This is a substring test, so a path ending in .m3u8 also passes,
                                // while a null path or one without .m3u calls showError.
                                if (filePath == null || !filePath.contains(".m3u")) {
                                    activity.showError();
                                } else {
                                    // The URI string is kept as the playlist address, while the
                                    // resolved file path only shows under the file button.
                                    activity.filePath = uri.toString();
                                    activity.fileNameText.setText(filePath);
                                    activity.fileButton.setBackgroundResource(2131231165);
                                    Toasty.makeText(activity, activity.getString(2131886119), 1);
                                }
                            } catch (Exception e) {
                                // Any exception while resolving the path is treated like a
                                // rejected path and shows the same error.
                                activity.showError();
                            }
                        }
                    }
                }
        }
    }
}
