/*
 * Runs on the UI thread after a device request fails with an IOException, and shows the error text
 * in a long toast. Mode 0 stops there; any other mode also calls checkConnectionAndVerify. Both
 * branches first skip all work when the activity is finishing or destroyed.
 */
package app.listeners;

import android.widget.Toast;

import java.io.IOException;

import melnevik.galtaza.R;
import melnevik.neoplayer.activity.LauncherActivity;

/*
 * UI-thread callback that shows a toast when a device registration/check call fails
 * with a network error.
 */
public final class LauncherErrorTask
        implements Runnable {
    public final LauncherActivity activity;
    public final IOException error;
    public final int mode;

    /* mode 0 = register_device network error
     * any other mode = check_device network error */
    public LauncherErrorTask(LauncherActivity launcherActivity, IOException error, int n) {
        this.mode = n;
        this.activity = launcherActivity;
        this.error = error;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                int n = LauncherActivity.defaultRequestCode;
                // No toast is shown once the activity is finishing or destroyed.
                if (this.activity.isFinishing()) return;
                if (this.activity.isDestroyed()) return;
                Toast.makeText(this.activity, new StringBuilder()
                        .append(this.activity.getString(R.string.device_connection_error))
                        .append(" ").append(this.error.getMessage()).toString(),
                        1).show();
                return;
            }
            default: {
                int n = LauncherActivity.defaultRequestCode;
                if (this.activity.isFinishing() || this.activity.isDestroyed()) return;
                Toast.makeText(this.activity, new StringBuilder()
                        .append(this.activity.getString(R.string.device_connection_error))
                        .append(" ").append(this.error.getMessage()).toString(),
                        1).show();
                // Called after the toast, so the check path moves on even when the request never
                // reached the panel.
                this.activity.checkConnectionAndVerify();
                return;
            }
        }
    }
}
