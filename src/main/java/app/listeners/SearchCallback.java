package app.listeners;

import android.view.View;
import android.widget.Toast;

import androidx.nemosofts.material.Toasty;

import java.util.ArrayList;
import java.util.Iterator;

import app.adapters.SelectionAdapter;
import app.adapters.CardGridAdapter;
import app.adapters.IndexListener;
import app.items.FavoriteSeries;
import app.callbacks.StartCallback;
import app.models.ChannelItem;
import app.obroto.AppUtils;
import melnevik.galtaza.activity.SearchActivity;

/**
 * Kind 0 takes the series hits of SeriesRequestTask, any other kind the live hits of
 * LiveRequestTask. In onStart both kinds behave the same: show the progress bar and hide the
 * empty view and the result list.
 */
public final class SearchCallback implements StartCallback {

    public final SearchActivity activity;
    public final int kind;

    public SearchCallback(SearchActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        SearchActivity activity = this.activity;
        switch (kind) {
            case 0:
                activity.progressBar.setVisibility(View.VISIBLE);
                activity.emptyContainer.setVisibility(View.GONE);
                activity.resultsList.setVisibility(View.GONE);
                break;

            default:
                activity.progressBar.setVisibility(View.VISIBLE);
                activity.emptyContainer.setVisibility(View.GONE);
                activity.resultsList.setVisibility(View.GONE);
                break;

        }
    }

    @Override
    public void onResult(String response, ArrayList result) {
        SearchActivity activity = this.activity;
        // A result that arrives after the screen began finishing is dropped without touching any
        // view.
        if (activity.isFinishing()) {
            return;
        }
        activity.progressBar.setVisibility(View.GONE);
        // "1" marks success; any other response shows the empty state. response must not be null.
        if (response.equals("1")) {
            // A non-empty restriction code turns on filtering. Restricted channel names are
            // removed from result in place, through the iterator, so the loop stays valid.
            if (kind != 0 && !activity.loader.getAdultPassword().isEmpty()) {
                Iterator<ChannelItem> iterator = result.iterator();
                while (iterator.hasNext()) {
                    ChannelItem channelItem = iterator.next();
                    if (AppUtils.isRestricted(channelItem.name)) {
                        iterator.remove();
                    }
                }
            }
            // Series hits (kind 0) are FavoriteSeries, filtered by their names the same way.
            if (kind == 0 && !activity.loader.getAdultPassword().isEmpty()) {
                result.removeIf(series -> AppUtils.isRestricted(((FavoriteSeries) series).name));
            }
            // Filtering can empty a successful result, which then shows the empty state as well.
            if (result.isEmpty()) {
                activity.updateResultsVisibility(true);
                Toasty.makeText(activity, activity.getString(2131886281), Toast.LENGTH_SHORT);
            } else if (kind == 0) {
                // Series hits fill the series card grid; listener kind 0 opens the series details.
                activity.resultsList.setAdapter(new CardGridAdapter(activity, result, (IndexListener) new SearchResultListener(activity, result, 0)));
                activity.updateResultsVisibility(false);
            } else {
                // Listener kind 2 opens each live hit (kind 1) as a live channel, which matches
                // the ChannelItem elements.
                SelectionAdapter adapter = new SelectionAdapter(activity, result, new SearchResultListener(activity, result, 2));
                activity.resultsList.setAdapter(adapter);
                activity.updateResultsVisibility(false);
            }
        } else {
            Toasty.makeText(activity, activity.getString(2131886281), Toast.LENGTH_SHORT);
            activity.updateResultsVisibility(true);
        }
    }
}
