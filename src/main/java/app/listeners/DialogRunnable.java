/*
 * Runs one of two actions on a DialogActivity, chosen by mode. Mode 0 reopens SingleStreamActivity
 * and finishes the dialog. Any other mode opens the player selection.
 */
package app.listeners;

import android.content.Intent;

import melnevik.galtaza.activity.DialogActivity;
import melnevik.galtaza.activity.SingleStreamActivity;

@SuppressWarnings("unused")
public final class DialogRunnable implements Runnable {
    public final int mode;

    public final DialogActivity activity;

    public DialogRunnable(DialogActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                Intent intent = new Intent(activity, SingleStreamActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing
                // SingleStreamActivity in the task instead of stacking a new copy. finish() then
                // closes this dialog.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.finish();
                break;
            }
            default:
                DialogActivity.openPlayerSelection(activity);
        }
    }
}
