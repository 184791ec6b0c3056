/*
 * Drives list search for MovieActivity (mode 0) or SeriesActivity (any other mode). Before each
 * edit it makes the list unfocusable. On each change it filters the list's adapter immediately.
 * After each edit it posts a DelayedAction, built from this watcher and the text, to run 500 ms
 * later on the edit text.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import app.tasks.DelayedAction;
import melnevik.galtaza.activity.MovieActivity;
import melnevik.galtaza.activity.SeriesActivity;

public final class SearchTextWatcher implements TextWatcher {
    public final int mode;

    /**
     * Cast to MovieActivity or SeriesActivity by mode in every callback, so it must match the mode
     * given at construction.
     */
    public final ThemedActivity activity;

    public final EditText editText;

    public SearchTextWatcher(ThemedActivity activity, EditText editText, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        switch (mode) {
            case 0: {
                MovieActivity activity = (MovieActivity) this.activity;
                // Both focus flags are cleared, so the list cannot take focus by key or by touch.
                // Nothing in this class sets them back.
                activity.sidebarRecyclerView.setFocusable(false);
                activity.sidebarRecyclerView.setFocusableInTouchMode(false);
                break;
            }
            default: {
                SeriesActivity activity = (SeriesActivity) this.activity;
                activity.horizontalList.setFocusable(false);
                activity.horizontalList.setFocusableInTouchMode(false);
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (mode) {
            case 0: {
                MovieActivity activity = (MovieActivity) this.activity;
                // The adapter may not exist yet. In that case the typed text is not filtered here.
                if (activity.categoryListAdapter != null) {
                    activity.categoryListAdapter.getFilter().filter(s);
                }
                break;
            }
            default: {
                SeriesActivity activity = (SeriesActivity) this.activity;
                if (activity.loader != null) {
                    activity.loader.getFilter().filter(s);
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        Runnable searchRunnable;
        switch (mode) {
            case 0: {
                searchRunnable = new DelayedAction(20, this, s);
                // Each edit posts its own runnable and none is removed, so three quick keystrokes
                // queue three delayed runs, each holding its own Editable.
                editText.postDelayed(searchRunnable, 500);
                break;
            }
            default: {
                // Same delay as mode 0, but the DelayedAction is built with 23 instead of 20.
                searchRunnable = new DelayedAction(23, this, s);
                editText.postDelayed(searchRunnable, 500);
            }
        }
    }
}
