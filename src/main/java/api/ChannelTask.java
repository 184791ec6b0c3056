package api;

import android.app.Activity;

import app.callbacks.ListLoadCallback;
import app.models.ChannelItem;
import app.obroto.BaseTask;

import java.util.ArrayList;

import melnevik.galtaza.utils.helper.AppHelper;


/**
 * One page of the cached live streams (get_live_streams, "json_live") of a category for the live
 * TV grid; category "0" is every stream. Pages hold PAGE_SIZE channels, page 1 first. The callback
 * gets "1" with the page (empty past the end) or "0" on a failure.
 */
public class ChannelTask extends BaseTask {

    public static final int PAGE_SIZE = 50;

    public final ListLoadCallback callback;
    public final AppHelper helper;
    public final int page;
    public final String categoryId;
    public final int offset;
    /** The saved list the pages come from, and the field of an entry that its category is matched on. */
    public final String listKey;
    public final String categoryField;
    public final ArrayList<ChannelItem> items = new ArrayList<>();

    public ChannelTask(Activity activity, int page, String categoryId, int offset, ListLoadCallback callback) {
        this(activity, page, categoryId, offset, "json_live", "category_id", callback);
    }

    ChannelTask(Activity activity, int page, String categoryId, int offset, String listKey, String categoryField, ListLoadCallback callback) {
        this.callback = callback;
        this.helper = new AppHelper(activity);
        this.page = page;
        this.categoryId = categoryId;
        this.offset = offset;
        this.listKey = listKey;
        this.categoryField = categoryField;
    }

    @Override
    public final void onPreExecute() {
        callback.onStart();
    }

    @Override
    public final String doInBackground() {
        try {
            int start = (page - 1) * PAGE_SIZE;
            int index = 0;
            boolean byName = "category_name".equals(categoryField);
            for (ChannelItem channel : helper.getChannelList(listKey)) {
                if (items.size() == PAGE_SIZE) break;
                boolean inCategory = "0".equals(categoryId) || categoryId.equals(byName ? channel.categoryName : channel.categoryId);
                if (inCategory && index++ >= start) items.add(channel);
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
