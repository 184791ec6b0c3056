package app.tasks;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapters.SeriesItemHolder;
import app.listeners.SearchTextWatcher;
import dialogs.ConfirmAction;
import melnevik.galtaza.activity.MovieActivity;
import melnevik.galtaza.activity.SeriesActivity;
import utils.ActivityUtils;

/**
 * A short UI step posted after the views settled, picked by kind. first and second hold what the
 * kind works on:
 * 15 LocalBroadcastManager + receiver: unregisters the receiver again (EPG limits refresh window);
 * 16 view: lays it out again after the first measure;
 * 18, 21 search EditText: focuses it and opens the keyboard (21 with a MovieActivity and no view
 * scrolls its grid back to the top instead);
 * 19 MovieActivity + layout manager, 22 SeriesActivity + layout manager: focuses the selected
 * category row;
 * 20 (movies), 23 (series) SearchTextWatcher: the category list becomes focusable again after
 * typing;
 * 24 episode row: shows its poster once loaded;
 * 26 activity + ConfirmAction: asks to sign out.
 */
public final class DelayedAction implements Runnable {

    public final int kind;
    public final Object first;
    public final Object second;

    public DelayedAction(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    public DelayedAction(Object first, int kind) {
        this(kind, first, null);
    }

    @Override
    public void run() {
        switch (kind) {
            case 15:
                ((LocalBroadcastManager) first).unregisterReceiver((BroadcastReceiver) second);
                break;
            case 16:
                ((View) second).requestLayout();
                break;
            case 19: {
                MovieActivity activity = (MovieActivity) first;
                View row = ((LinearLayoutManager) second).findViewByPosition(activity.selectedCategoryIndex);
                if (row != null) {
                    row.requestFocus();
                }
                break;
            }
            case 22: {
                SeriesActivity activity = (SeriesActivity) first;
                View row = ((LinearLayoutManager) second).findViewByPosition(activity.selectedIndex);
                if (row != null) {
                    row.requestFocus();
                }
                break;
            }
            case 20: {
                MovieActivity activity = (MovieActivity) ((SearchTextWatcher) first).activity;
                activity.sidebarRecyclerView.setFocusable(true);
                activity.sidebarRecyclerView.setFocusableInTouchMode(true);
                break;
            }
            case 23: {
                SeriesActivity activity = (SeriesActivity) ((SearchTextWatcher) first).activity;
                activity.horizontalList.setFocusable(true);
                activity.horizontalList.setFocusableInTouchMode(true);
                break;
            }
            case 24:
                ((SeriesItemHolder) second).poster.setVisibility(View.VISIBLE);
                break;
            case 26:
                ActivityUtils.showConfirmDialog((Activity) first, (ConfirmAction) second);
                break;
            case 21:
                if (first instanceof MovieActivity && second == null) {
                    MovieActivity activity = (MovieActivity) first;
                    activity.nestedScrollView.scrollTo(0, 0);
                    activity.mainRecyclerView.scrollToPosition(0);
                    break;
                }
                showKeyboard((EditText) second);
                break;
            default:
                showKeyboard((EditText) second);
                break;
        }
    }

    private static void showKeyboard(EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
