/*
 * Hides the soft keyboard when an editor action fires on a text field. The way it does this
 * depends on mode and on the activity's actual type, and every path reports the action as
 * consumed.
 */
package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import melnevik.galtaza.activity.EPGTwoActivity;

/**
 * Every mode only hides the keyboard: on EPGTwoActivity (modes 0 to 2) through its hideKeyboard,
 * on FilterActivity (3) and FilterPlaylistActivity (4) through the input method manager.
 */
@SuppressWarnings("unused")
public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final int mode;

    public final Activity activity;

    public EditorActionListener(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (mode) {
            // Modes 0 and 1 cast without checking, so they require activity to be an
            // EPGTwoActivity or the cast throws ClassCastException.
            case 0: {
                ((EPGTwoActivity) activity).hideKeyboard();
                break;
            }
            case 1: {
                ((EPGTwoActivity) activity).hideKeyboard();
                break;

            }
            default: {
                // Other modes check the type first. An EPGTwoActivity still uses its own
                // hideKeyboard, and any other activity falls back to the system input method
                // manager with the edited view's window token.
                if (activity instanceof EPGTwoActivity) {
                    ((EPGTwoActivity) activity).hideKeyboard();
                    break;
                }
                InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
        // Returning true marks the editor action as handled, so the framework does not apply its
        // default action for it.
        return true;
    }
}
