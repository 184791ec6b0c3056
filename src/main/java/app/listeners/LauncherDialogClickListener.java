/*
 * Maps a LauncherActivity dialog button to one action, chosen by the mode given at construction:
 * mode 1 moves to the next screen, and every other mode finishes the activity.
 */
package app.listeners;

import android.content.DialogInterface;

import melnevik.neoplayer.activity.LauncherActivity;

/*
 * Dialog button click listener for LauncherActivity.
 *   mode 0 -> finish()
 *   mode 1 -> routeToNextScreen()
 *   any other mode -> finish()
 */
public final class LauncherDialogClickListener
        implements DialogInterface.OnClickListener {
    public final LauncherActivity activity;
    public final int mode;

    public LauncherDialogClickListener(LauncherActivity launcherActivity, int n) {
        this.mode = n;
        this.activity = launcherActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        switch (this.mode) {
            case 0: {
                int n2 = LauncherActivity.defaultRequestCode;
                this.activity.finish();
                return;
            }
            case 1: {
                int n3 = LauncherActivity.defaultRequestCode;
                this.activity.routeToNextScreen();
                return;
            }
            // Modes other than 0 and 1, such as the 2 used by DeviceResultTask's Exit button, fall
            // through to finish() below.
            default: {
                break;
            }
        }
        int n4 = LauncherActivity.defaultRequestCode;
        this.activity.finish();
    }
}
