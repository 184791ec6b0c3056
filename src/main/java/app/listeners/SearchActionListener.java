package app.listeners;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * Editor action of the search box of the list screens (catch-up, catch-up channels, categories,
 * local videos): the action closes the soft keyboard. The list is already filtered while typing.
 */
public final class SearchActionListener implements TextView.OnEditorActionListener {

    public final ThemedActivity activity;
    public final int kind;

    public SearchActionListener(ThemedActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return true;
    }
}
