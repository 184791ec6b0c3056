/*
 * Click handler for the search screen: kind 0 closes the activity, and any other kind runs
 * performSearch.
 */
package app.listeners;

import android.view.View;

import melnevik.galtaza.activity.SearchActivity;

public final class SearchClickListener implements View.OnClickListener {

    public final SearchActivity activity;
    public final int kind;

    public SearchClickListener(SearchActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SearchActivity activity = this.activity;
        switch (kind) {
            case 0:
                activity.finish();
                break;

            default:
                activity.performSearch();
                break;

        }
    }

}
