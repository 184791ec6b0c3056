// Stand-in for the buttons of the maker's licence dialog (dialog_error_auth), from the unserved
// androidx.nemosofts library. Neither button passes the key check: Exit (kind 0) closes the app,
// the other (kind 1) closes the dialog and the screen behind it.
package androidx.nemosofts;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public final class a_2 implements View.OnClickListener {
    private final Activity activity;
    private final Dialog dialog;
    private final int kind;

    public a_2(Activity activity, Dialog dialog, int kind) {
        this.activity = activity;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (kind == 0) {
            activity.finishAffinity();
        } else {
            activity.finish();
        }
    }
}
