/*
 * Background task that builds one page of live channels for FilterActivity. The constructor only
 * captures its arguments, and load() starts the task. onPreExecute calls callback.onStart.
 * doInBackground picks the source list by categoryId, may reverse it, and copies the requested
 * slice into items. onPostExecute then passes the status string and items to callback.onResult.
 * items is only appended to and is never cleared.
 */
package loaders;

import app.callbacks.ListLoadCallback;
import app.models.ChannelItem;
import app.obroto.BaseTask;

import java.util.ArrayList;
import java.util.List;

import melnevik.galtaza.activity.FilterActivity;
import melnevik.galtaza.utils.helper.AppHelper;
import melnevik.galtaza.utils.helper.DatabaseHelper;


/**
 * Loads one page (50) of live channels for FilterActivity: categoryId "01" the favourites, "02"
 * the recent channels, "0"/"03" every channel, anything else the channels of that category from
 * the cached get_live_streams list. sortMode 1 lists newest first, 0 keeps the stored order.
 */
public final class CategoryLoader extends BaseTask {

    public static final int PAGE_SIZE = 50;

    public final ListLoadCallback callback;
    public final AppHelper helper;
    public final DatabaseHelper database;
    public final int pageNumber;
    public final String categoryId;
    public final int sortMode;
    public final ArrayList<ChannelItem> items = new ArrayList<>();

    public CategoryLoader(FilterActivity activity, int pageNumber, String categoryId, int sortMode, ListLoadCallback callback) {
        this.callback = callback;
        this.helper = new AppHelper(activity);
        this.database = DatabaseHelper.getInstance(activity);
        this.pageNumber = pageNumber;
        this.categoryId = categoryId;
        this.sortMode = sortMode;
    }

    public void load() {
        execute();
    }

    @Override
    public final void onPreExecute() {
        callback.onStart();
    }

    @Override
    public final String doInBackground() {
        try {
            List<ChannelItem> all;
            boolean newestFirst = sortMode == 1;
            // For favourites and recents, the newestFirst flag is passed to the database call
            // instead of being applied here.
            if ("01".equals(categoryId)) {
                all = database.getChannels("fav_live", newestFirst);
            } else if ("02".equals(categoryId)) {
                all = database.getChannels("recent_live", newestFirst);
            } else {
                all = "0".equals(categoryId) || "03".equals(categoryId) ? helper.getChannels() : helper.getChannelsByCategory(categoryId);
                if (newestFirst) {
                    // Reversing the helper's stored order puts the last stored channel first.
                    java.util.Collections.reverse(all);
                }
            }
            // Page 2 covers items 50 to 99; a page past the end is empty.
            int start = (pageNumber - 1) * PAGE_SIZE;
            // Math.min stops a short last page at all.size(); for example, with 120 channels, page
            // 3 gives start 100 and end 120, so 20 items. Page 0 or below gives a negative start,
            // so get throws and the task reports "0".
            for (int i = start; i < Math.min(start + PAGE_SIZE, all.size()); i++) {
                items.add(all.get(i));
            }
            return "1";
        } catch (Exception e) {
            return "0";
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        // result is the "1" or "0" string returned by doInBackground.
        callback.onResult((String) result, items);
    }
}
