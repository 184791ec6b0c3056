/*
 * Passes the whole search text, after each edit, to the filter of a filter screen's category
 * adapter. Each constructor takes one screen type, and kind picks the cast in afterTextChanged, so
 * kind 3 must come with a FilterActivity and any other kind with a FilterPlaylistActivity.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import melnevik.galtaza.activity.FilterActivity;
import melnevik.galtaza.activity.FilterPlaylistActivity;

/**
 * Filters a screen's category list while its search field is typed in. Kind 3 filters
 * FilterActivity's side menu, any other kind FilterPlaylistActivity's category list.
 */
public final class FilterTextWatcher implements TextWatcher {

    public final Object activity;
    public final int kind;

    public FilterTextWatcher(FilterActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    public FilterTextWatcher(FilterPlaylistActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        switch (kind) {
            case 3:
                FilterActivity filterActivity = (FilterActivity) activity;
                // menuAdapter stays null until the category list has loaded; text typed before
                // then filters nothing and is not replayed later.
                if (filterActivity.menuAdapter != null) {
                    filterActivity.menuAdapter.getFilter().filter(s.toString());
                }
                break;
            default:
                FilterPlaylistActivity playlistActivity = (FilterPlaylistActivity) activity;
                if (playlistActivity.menuAdapter != null) {
                    playlistActivity.menuAdapter.getFilter().filter(s.toString());
                }
                break;
        }
    }
}
