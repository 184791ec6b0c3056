package app.loader;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import org.json.JSONArray;
import org.json.JSONObject;

import app.callbacks.ListLoadCallback;
import app.obroto.BaseTask;
import melnevik.galtaza.utils.helper.AppHelper;
import models.CategoryItem2;

/**
 * Loads the side list of a filter screen from the stored data: mode 1 the live categories
 * (json_live_cat), any other mode the groups of the saved M3U playlist (json_playlist), one entry
 * per group-title in playlist order. The callback gets onStart, then the status ("1" or "0") and
 * the CategoryItem2 list.
 */
public final class BackgroundLoader extends BaseTask {

    public final int mode;
    public final ListLoadCallback callback;
    public final AppHelper helper;
    public final ArrayList items = new ArrayList<>();

    public BackgroundLoader(Activity activity, int mode, ListLoadCallback callback) {
        this.mode = mode;
        this.callback = callback;
        this.helper = new AppHelper(activity);
    }

    @Override
    public void onPreExecute() {
        callback.onStart();
    }

    @Override
    public String doInBackground() {
        try {
            if (mode == 1) {
                JSONArray array = new JSONArray(helper.getString("json_live_cat", "[]"));
                java.util.Map<String, Integer> counts = helper.countChannelsByCategory();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    CategoryItem2 item = new CategoryItem2(obj.optString("category_id"), obj.optString("category_name"));
                    item.count = counts.getOrDefault(item.id, 0);
                    items.add(item);
                }
            } else {
                JSONArray array = new JSONArray(helper.getString("json_playlist", "[]"));
                LinkedHashSet<String> groups = new LinkedHashSet<>();
                for (int i = 0; i < array.length(); i++) {
                    groups.add(array.getJSONObject(i).optString("category_name", ""));
                }
                for (String group : groups) {
                    CategoryItem2 item = new CategoryItem2(group, group);
                    // the group's entries, shown beside its name
                    for (int i = 0; i < array.length(); i++) if (group.equals(array.getJSONObject(i).optString("category_name", ""))) item.count++;
                    items.add(item);
                }
            }
            return "1";
        } catch (Exception e) {
            return "0";
        }
    }

    @Override
    public void onPostExecute(Object result) {
        callback.onResult((String) result, items);
    }
}
