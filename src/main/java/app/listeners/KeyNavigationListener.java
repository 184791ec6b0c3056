/*
 * Handles D-pad key presses for three screens chosen by mode: MovieActivity (0), SearchActivity
 * (1) and SeriesActivity (any other value). Only ACTION_DOWN events are acted on. Up from a list
 * scrolled to its first item moves focus to the side controls, and down on the search screen moves
 * focus into its results. Returning true consumes the key. Every other key, action or unmet
 * condition returns false, so the view's default focus handling runs.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import melnevik.galtaza.R;
import melnevik.galtaza.activity.MovieActivity;
import melnevik.galtaza.activity.SearchActivity;
import melnevik.galtaza.activity.SeriesActivity;

public final class KeyNavigationListener implements View.OnKeyListener {
    public final int mode;

    /**
     * Cast to a concrete activity inside onKey, so the mode given at construction must match the
     * activity's type or the cast throws.
     */
    public final ThemedActivity target;

    public KeyNavigationListener(ThemedActivity target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (mode) {
            case 0: {
                MovieActivity activity = (MovieActivity) target;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        // DPAD_DOWN is deliberately left unconsumed, so the list's default focus
                        // search handles it.
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            break;
                        // When the first row is fully visible, focus moves up to the settings button if it is
                        // visible, otherwise to the login button. The layout must contain the
                        // settings view, since it is dereferenced without a null check.
                        case KeyEvent.KEYCODE_DPAD_UP:
                            LinearLayoutManager lm = (LinearLayoutManager) activity.sidebarRecyclerView.getLayoutManager();
                            // findFirstCompletelyVisibleItemPosition returns 0 only when the first
                            // item is entirely on screen. It returns -1 (NO_POSITION) when no item
                            // is fully visible, and in that case focus is not moved.
                            if (lm.findFirstCompletelyVisibleItemPosition() == 0) {
                                View settingsButton = activity.findViewById(R.id.side_controls_layout_settings);
                                View targetView = (settingsButton.getVisibility() == View.VISIBLE)
                                        ? settingsButton
                                        : activity.findViewById(R.id.side_controls_layout_login);

                                // The login view may be absent from the layout, which is why it is
                                // null-checked. If the chosen view is missing or hidden, the key
                                // falls through to default handling.
                                if (targetView != null && targetView.getVisibility() == View.VISIBLE) {
                                    targetView.requestFocus();
                                    return true;
                                }
                            }
                            break;
                    }
                }
                break;
            }
            case 1: {
                SearchActivity activity = (SearchActivity) target;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Down moves into the results only when the list is shown and already has at
                    // least one child view. Otherwise the key is not consumed.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN &&
                            activity.resultsList.getVisibility() == View.VISIBLE &&
                            activity.resultsList.getChildCount() > 0) {
                        activity.resultsList.requestFocus();
                        return true;
                    }
                }
                break;
            }
            default: {
                // Mirrors mode 0 for SeriesActivity, using horizontalList as the list and the same
                // side-control ids. The settings view is again used without a null check.
                SeriesActivity activity = (SeriesActivity) target;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            break;
                        case KeyEvent.KEYCODE_DPAD_UP:
                            LinearLayoutManager lm = (LinearLayoutManager) activity.horizontalList.getLayoutManager();
                            if (lm.findFirstCompletelyVisibleItemPosition() == 0) {
                                View settingsButton = activity.findViewById(R.id.side_controls_layout_settings);

                                View targetView = (settingsButton.getVisibility() == View.VISIBLE)
                                        ? settingsButton
                                        : activity.findViewById(R.id.side_controls_layout_login);
                                if (targetView != null && targetView.getVisibility() == View.VISIBLE) {
                                    targetView.requestFocus();
                                    return true;
                                }
                            }
                            break;
                    }
                }
                break;
            }
        }
        // false lets the view and the framework apply their normal key handling.
        return false;
    }
}
