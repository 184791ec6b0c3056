package api;

import android.app.Activity;

import app.callbacks.ListLoadCallback;
import app.models.ChannelItem;
import app.obroto.BaseTask;

import java.util.ArrayList;

import melnevik.galtaza.utils.helper.AppHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of the saved M3U playlist ("json_playlist") of a group (the category is keyed by its
 * name, "0" is every channel) for the live TV grid; streamId holds the stream URL. Pages hold
 * PAGE_SIZE channels, page 1 first. The callback gets "1" with the page (empty past the end) or
 * "0" on a failure.
 */
public final class PlaylistTask extends BaseTask {

    public static final int PAGE_SIZE = ChannelTask.PAGE_SIZE;

    public final ListLoadCallback callback;
    public final AppHelper helper;
    public final int page;
    public final String categoryId;
    public final ArrayList<ChannelItem> items = new ArrayList<>();

    public PlaylistTask(Activity activity, int page, String categoryId, ListLoadCallback callback) {
        this.callback = callback;
        this.helper = new AppHelper(activity);
        this.page = page;
        this.categoryId = categoryId;
    }

    @Override
    public final void onPreExecute() {
        callback.onStart();
    }

    @Override
    public final String doInBackground() {
        try {
            JSONArray array = new JSONArray(helper.getString("json_playlist", "[]"));
            int start = (page - 1) * PAGE_SIZE;
            int index = 0;
            for (int i = 0; i < array.length() && items.size() < PAGE_SIZE; i++) {
                JSONObject obj = array.getJSONObject(i);
                if ("0".equals(categoryId) || categoryId.equals(obj.optString("category_name"))) {
                    if (index++ >= start) {
                        items.add(new ChannelItem(obj.optString("name"), obj.optString("stream_id"),
                                obj.optString("stream_icon"), obj.optString("category_id"), obj.optString("category_name")));
                    }
                }
            }
            return "1";
        } catch (Exception e) {
            return "0";
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        callback.onResult((String) result, items);
    }
}
