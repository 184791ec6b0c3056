package app.listeners;

import android.view.KeyEvent;
import android.widget.TextView;

import melnevik.galtaza.activity.EPGTwoActivity;

/**
 * Every mode only hides the keyboard.
 */
@SuppressWarnings("unused")
public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final int mode;

    public final EPGTwoActivity activity;

    public EditorActionListener(EPGTwoActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (mode) {
            case 0: {
                activity.hideKeyboard();
                break;
            }
            case 1: {
                activity.hideKeyboard();
                break;

            }
            default: {
                activity.hideKeyboard();
            }
        }
        // Returning true marks the action as handled, so the editor's default handling for it does
        // not run.
        return true;
    }
}
