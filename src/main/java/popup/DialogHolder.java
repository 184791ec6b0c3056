package popup;

import android.app.Dialog;

/**
 * Holds the notice dialog DialogActivity shows. Each DialogActivity branch replaces it with a
 * dialog bound to that activity.
 */
public final class DialogHolder {

    public static Dialog dialog;

    private DialogHolder() {
    }
}
