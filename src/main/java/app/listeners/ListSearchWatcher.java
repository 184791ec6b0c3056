/*
 * On each text change, builds a fresh ItemFilter over the screen's list holder and filters with
 * the current text; the other two callbacks do nothing. Each branch casts to one screen class, so
 * kind must match the activity passed in.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import app.adapters.ItemFilter;
import melnevik.galtaza.activity.CatchUpActivity;
import melnevik.galtaza.activity.CatchUpLiveActivity;
import melnevik.galtaza.activity.CategoriesActivity;
import melnevik.neoplayer.activity.LocalStorageActivity;

/**
 * Filters the list of a list screen while its search box is typed in: kind 0 CatchUpActivity,
 * 1 CatchUpLiveActivity, 2 CategoriesActivity, any other kind LocalStorageActivity. Nothing is
 * filtered while the screen has no adapter yet.
 */
public final class ListSearchWatcher implements TextWatcher {

    public final ThemedActivity activity;
    public final int kind;

    public ListSearchWatcher(ThemedActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The second ItemFilter argument differs by screen: 0 for catch-up and categories, 3 for
        // catch-up channels, 5 for local videos.
        switch (kind) {
            case 0: {
                CatchUpActivity a = (CatchUpActivity) activity;
                // The holder is null until the screen's list is built; text typed earlier is not
                // applied once it exists.
                if (a.presenter != null) {
                    // A new filter is made for each change, so no filter state carries over
                    // between keystrokes.
                    new ItemFilter(a.presenter, 0).filter(s);
                }
                break;
            }
            case 1: {
                CatchUpLiveActivity a = (CatchUpLiveActivity) activity;
                if (a.categoryHolder != null) {
                    new ItemFilter(a.categoryHolder, 3).filter(s);
                }
                break;
            }
            case 2: {
                CategoriesActivity a = (CategoriesActivity) activity;
                if (a.dataSource != null) {
                    new ItemFilter(a.dataSource, 0).filter(s);
                }
                break;
            }
            default: {
                LocalStorageActivity a = (LocalStorageActivity) activity;
                if (a.storageReader != null) {
                    new ItemFilter(a.storageReader, 5).filter(s);
                }
                break;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
