/*
 * Runs one of two kinds of job, chosen by type. The first is a category list (2 movies, 3 series,
 * 5 groups of the saved playlist) for a ListLoadCallback; the second is a name search of cached
 * movies (4) or playlist entries (6) for a CallbackDispatcher. onPreExecute and onPostExecute
 * choose the callback with the same test, type 4 or 6. doInBackground fills items and returns "1",
 * or "0" on any exception, and onPostExecute hands items on together with that status.
 */
package app.iptv.api;

import android.app.Activity;

import app.callbacks.ListLoadCallback;
import app.obroto.AppUtils;
import app.obroto.BaseTask;
import app.prefs.AppSettings;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Locale;

import melnevik.galtaza.activity.SearchActivity;
import melnevik.galtaza.callback.CallbackDispatcher;
import melnevik.galtaza.utils.helper.AppHelper;

import models.CategoryItem2;
import models.StreamItem;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads a category list (type 2 movie categories and 3 series categories from the server without
 * the hidden ones of filter_movie / filter_series, 5 the groups of the saved M3U playlist) for a ListLoadCallback, or searches the movies (the cached
 * get_vod_streams list, or the saved playlist when playlist is TRUE) by name for SearchActivity.
 */
public final class RequestTask extends BaseTask {

    /**
     * Set by the caller in the first constructor, and to 4 or 6 by the second. Any type other than
     * 2, 3, 5 or 6 runs the movie search with an empty query. "" is contained in every name, so
     * every cached movie is returned.
     */
    public final int type;
    public final Object callback;
    public final AppSettings settings;
    public final AppHelper helper;
    public final String query;
    public final ArrayList items = new ArrayList<>();
    /**
     * Set only by the list constructor, and used only as the name of the "00" entry at the head of
     * the movie categories.
     */
    public String allName = "";

    public RequestTask(Activity activity, int type, ListLoadCallback callback) {
        this.type = type;
        this.callback = callback;
        this.settings = new AppSettings(activity, 9);
        this.helper = new AppHelper(activity);
        this.query = "";
        this.allName = activity.getString(melnevik.galtaza.R.string.all_cate);
    }

    public RequestTask(SearchActivity activity, Boolean playlist, String query, CallbackDispatcher callback) {
        // TRUE searches the playlist; FALSE or null searches the cached movies.
        this.type = Boolean.TRUE.equals(playlist) ? 6 : 4;
        this.callback = callback;
        this.settings = new AppSettings(activity, 9);
        this.helper = new AppHelper(activity);
        this.query = query;
    }

    @Override
    public final void onPreExecute() {
        // The same test as in onPostExecute, so the callback's onStart and its result method
        // always belong to one type.
        if (type == 4 || type == 6) {
            ((CallbackDispatcher) callback).onStart();
        } else {
            ((ListLoadCallback) callback).onStart();
        }
    }

    @Override
    public final String doInBackground() {
        try {
            switch (type) {
                case 2:
                case 3: {
                    String action = type == 2 ? "get_vod_categories" : "get_series_categories";
                    JSONArray array = new JSONArray(AppUtils.postRequest(settings.buildUrl("player_api.php"),
                            AppUtils.buildStreamsRequest(action, settings.getUsername(), settings.getPassword())));
                    // the movie list's first entry is "00" all, which receives the total (series add theirs)
                    if (type == 2) items.add(new CategoryItem2("00", allName));
                    // categories hidden in FilterCategoriesActivity stay out of the list
                    java.util.List<String> hidden = settings.getFilter(type == 2 ? "filter_movie" : "filter_series");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        // An ID in the hidden list is skipped; every other category keeps the
                        // server's order.
                        if (hidden.contains(obj.optString("category_id"))) continue;
                        items.add(new CategoryItem2(obj.optString("category_id"), obj.optString("category_name")));
                    }
                    return "1";
                }
                case 5: {
                    // One entry per group-title, in playlist order; id and name are the group.
                    JSONArray array = new JSONArray(helper.getString("json_playlist", "[]"));
                    LinkedHashSet<String> groups = new LinkedHashSet<>();
                    for (int i = 0; i < array.length(); i++) {
                        // An entry without category_name falls into the group "". The
                        // LinkedHashSet keeps first-seen order and drops repeats.
                        groups.add(array.getJSONObject(i).optString("category_name", ""));
                    }
                    for (String group : groups) {
                        CategoryItem2 item = new CategoryItem2(group, group);
                        // the group's entries, shown beside its name
                        for (int i = 0; i < array.length(); i++) if (group.equals(array.getJSONObject(i).optString("category_name", ""))) item.count++;
                        items.add(item);
                    }
                    return "1";
                }
                case 6: {
                    // Playlist hits carry the stream URL in streamId.
                    String needle = query.toLowerCase(Locale.ROOT);
                    JSONArray array = new JSONArray(helper.getString("json_playlist", "[]"));
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        if (obj.optString("name").toLowerCase(Locale.ROOT).contains(needle)) {
                            items.add(new StreamItem(obj.optString("name"), obj.optString("stream_id"), obj.optString("stream_icon"),
                                    "0", "", obj.optString("category_name")));
                        }
                    }
                    return "1";
                }
                default: {
                    String needle = query.toLowerCase(Locale.ROOT);
                    JSONArray array = new JSONArray(helper.getString("json_movie", "[]"));
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        if (obj.optString("name").toLowerCase(Locale.ROOT).contains(needle)) {
                            items.add(new StreamItem(obj.optString("name"), obj.optString("stream_id"), obj.optString("stream_icon"),
                                    obj.optString("rating"), obj.optString("container_extension"), obj.optString("category_id")));
                        }
                    }
                    return "1";
                }
            }
        } catch (Exception e) {
            // items keeps any entries added before the failure, and the callback receives them
            // with "0".
            return "0";
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        if (type == 4 || type == 6) {
            ((CallbackDispatcher) callback).onItemsLoaded(items.size(), (String) result, items);
        } else {
            ((ListLoadCallback) callback).onResult((String) result, items);
        }
    }
}
