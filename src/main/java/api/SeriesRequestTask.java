/*
 * Filters the cached series list by case-insensitive name substring: onPreExecute calls onStart,
 * doInBackground fills items and returns "1" or "0", and onPostExecute passes that code with items
 * to onResult.
 */
package api;

import app.callbacks.StartCallback;
import app.items.FavoriteSeries;
import app.obroto.BaseTask;

import java.util.ArrayList;
import java.util.Locale;

import melnevik.galtaza.activity.SearchActivity;
import melnevik.galtaza.utils.helper.AppHelper;

/**
 * Searches the cached get_series list by name.
 */
public final class SeriesRequestTask extends BaseTask {

    public final StartCallback callback;
    public final AppHelper helper;
    public final String query;
    public final ArrayList<FavoriteSeries> items = new ArrayList<>();

    public SeriesRequestTask(SearchActivity activity, String query, StartCallback callback) {
        this.callback = callback;
        this.helper = new AppHelper(activity);
        this.query = query;
    }

    @Override
    public final void onPreExecute() {
        callback.onStart();
    }

    @Override
    public final String doInBackground() {
        try {
            // Lower-casing with Locale.ROOT keeps matching independent of the device language;
            // "war" matches "Star Wars", and an empty query keeps every series.
            String needle = query.toLowerCase(Locale.ROOT);
            for (FavoriteSeries series : helper.getSeries()) {
                if (series.name.toLowerCase(Locale.ROOT).contains(needle)) items.add(series);
            }
            return "1";
        } catch (Exception e) {
            // A failure, such as a null name, still hands over any series matched before it.
            return "0";
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        callback.onResult((String) result, items);
    }
}
