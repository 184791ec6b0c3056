package app.listeners;

import androidx.activity.result.ActivityResultCallback;

import melnevik.neoplayer.activity.LocalStorageActivity;

/**
 * Answer of LocalStorageActivity's storage (or video) read permission request. Granted loads the
 * local videos (ScreenLoadTask kind 7), the same load onCreate starts when the permission is
 * already held; refused leaves the empty view.
 */
public final class PermissionResultHandler implements ActivityResultCallback<Boolean> {

    public final LocalStorageActivity activity;

    public PermissionResultHandler(LocalStorageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Boolean granted) {
        if (Boolean.TRUE.equals(granted)) {
            new ScreenLoadTask(activity, 7).execute();
        } else {
            activity.updateEmptyState();
        }
    }
}
