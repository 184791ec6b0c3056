package app.ui;

import android.app.Dialog;
import android.view.View;

/**
 * The cancel button (kind 0) and the forgot-PIN link (kind 1) of the PIN change dialog opened from
 * the settings screen. Both close the dialog without changing the stored PIN; the OK button has
 * its own listener, which checks and saves the new PIN.
 */
public final class DialogButtonListener implements View.OnClickListener {

    public final PinDialogHolder holder;
    public final int kind;

    public DialogButtonListener(PinDialogHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        Dialog dialog = holder.dialog;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
