/*
 * Runs SearchActivity.performSearch when the search field's keyboard action fires, and reports the
 * action as consumed.
 */
package listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import melnevik.galtaza.activity.SearchActivity;

/**
 * Keyboard action of the search field (kind 7): the search key, done or enter runs the search.
 */
public final class MenuItemListener implements TextView.OnEditorActionListener {

    public final SearchActivity activity;
    public final int kind;

    public MenuItemListener(SearchActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only ACTION_DOWN of a hardware enter key counts, so releasing the key does not search a
        // second time; event can be null, hence the null check.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN)) {
            activity.performSearch();
            return true;
        }
        // Returning false leaves any other action to the default handling.
        return false;
    }
}
