package common;

import androidx.appcompat.app.AlertDialog;

import app.listeners.LauncherDialogClickListener;
import melnevik.galtaza.R;
import melnevik.neoplayer.activity.LauncherActivity;

/**
 * Runnable that LauncherActivity.showErrorDialog posts to the UI thread (kind 14): shows the
 * error dialog with the given title and message. Exit is its only button and finishes the
 * launcher, so a refused verification does not lead on to the next screen.
 */
public final class ErrorDialogTask implements Runnable {

    public final LauncherActivity activity;
    public final String title;
    public final String message;
    public final int kind;

    public ErrorDialogTask(LauncherActivity activity, String title, String message, int kind) {
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // The activity may have closed before the posted task ran.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogStyle);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("Exit", new LauncherDialogClickListener(activity, 0));
        builder.create().show();
    }
}
