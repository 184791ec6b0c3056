package api;

import app.listeners.DataLoadTask;
import app.listeners.PlaylistCheckCallback;
import melnevik.neoplayer.activity.LauncherActivity;

/**
 * Loads this device's playlists from the panel (get_device_user, identified by the launcher's
 * deviceMac) and hands them to the callback. DataLoadTask mode 6 does this very job, so this task
 * only builds the request and runs it.
 */
public final class PlaylistCheckTask {

    public final LauncherActivity activity;
    public final PlaylistCheckCallback callback;

    public PlaylistCheckTask(LauncherActivity activity, PlaylistCheckCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public final void execute() {
        new DataLoadTask(callback,
                activity.deviceHelper.buildRequest("get_device_user", "", "", "", activity.deviceMac)
        ).execute();
    }
}
