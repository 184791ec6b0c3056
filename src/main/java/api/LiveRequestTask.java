/*
 * Filters a cached channel list by case-insensitive name match: onPreExecute calls onStart,
 * doInBackground fills items and returns "1" or "0", and onPostExecute passes that code with items
 * to onResult.
 */
package api;

import app.callbacks.StartCallback;
import app.models.ChannelItem;
import app.obroto.BaseTask;

import java.util.ArrayList;
import java.util.Locale;

import melnevik.galtaza.activity.SearchActivity;
import melnevik.galtaza.utils.helper.AppHelper;

/**
 * Searches the live channels by name: the cached get_live_streams list, or the saved M3U playlist
 * when isPlaylist is TRUE (then streamId holds the stream URL).
 */
public final class LiveRequestTask extends BaseTask {

    public final StartCallback callback;
    public final AppHelper helper;
    public final Boolean isPlaylist;
    public final String query;
    public final ArrayList<ChannelItem> items = new ArrayList<>();

    public LiveRequestTask(SearchActivity activity, Boolean isPlaylist, String query, StartCallback callback) {
        this.callback = callback;
        this.helper = new AppHelper(activity);
        this.isPlaylist = isPlaylist;
        this.query = query;
    }

    @Override
    public final void onPreExecute() {
        callback.onStart();
    }

    @Override
    public final String doInBackground() {
        try {
            // Both sides are lower-cased with Locale.ROOT, so "news" matches "BBC News", and an
            // empty query matches every channel.
            String needle = query.toLowerCase(Locale.ROOT);
            // A null or FALSE isPlaylist selects "json_live".
            for (ChannelItem channel : helper.getChannelList(Boolean.TRUE.equals(isPlaylist) ? "json_playlist" : "json_live")) {
                if (channel.name.toLowerCase(Locale.ROOT).contains(needle)) items.add(channel);
            }
            return "1";
        } catch (Exception e) {
            // Any exception, including a null query or channel name, yields "0", and matches added
            // before it stay in items.
            return "0";
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        callback.onResult((String) result, items);
    }
}
