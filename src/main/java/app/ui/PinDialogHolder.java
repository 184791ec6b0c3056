package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import app.prefs.AppSettings;

/**
 * State of the PIN change dialog opened from the settings screen. The three fields are filled
 * before the dialog's buttons get their listeners.
 */
public final class PinDialogHolder {
    public Activity activity;
    public AppSettings settings;
    public Dialog dialog;

    /**
     * Shows the message on the field and moves focus to it; the dialog stays open.
     */
    public void showError(EditText field, int messageId) {
        field.setError(activity.getString(messageId));
        field.requestFocus();
    }
}
