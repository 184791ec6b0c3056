/*
 * Runs LiveTvActivity's category and channel steps on the main thread, reading and writing the
 * activity's public fields directly. Kind 1 rebuilds mediaItems from stored JSON, attaches a new
 * CategoryAdapter backed by that list, keeps selectedIndex in range and either shows the empty
 * state or calls playSelectedItem. Kind 2 points categoryId and, off playlists, offset at the
 * selected category before the shared reset-and-load that kind 0 runs alone. A step that arrives
 * after the screen began finishing does nothing.
 */
package app.listeners;

import java.util.ArrayList;

import app.adapters.CategoryAdapter;
import app.obroto.AppUtils;
import melnevik.galtaza.utils.helper.AppHelper;
import melnevik.neoplayer.activity.LiveTvActivity;
import models.CategoryItem2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Steps of LiveTvActivity, posted to the main looper. 0 reloads the channels of the current
 * category from page 1 (after LiveTvCallback switched it), 1 loads the category list ("json_live_cat"
 * for online pages, the playlist groups for "playlist" pages) and opens the selected one, 2 opens
 * the category at selectedIndex (after playSelectedItem).
 */
public final class ChannelRunnable implements Runnable {

    public final LiveTvActivity activity;
    public final int kind;

    public ChannelRunnable(LiveTvActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        LiveTvActivity activity = this.activity;
        // Steps can be queued before the screen closes; skipping them keeps a finishing screen's
        // lists and adapter untouched.
        if (activity.isFinishing()) {
            return;
        }
        switch (kind) {
            case 0:
                reload(activity);
                break;
            case 1: {
                activity.mediaItems.clear();
                activity.mediaItems.addAll(loadCategories(activity));
                activity.pageController = new CategoryAdapter(activity, activity.mediaItems, new LiveTvCallback(activity, 2));
                activity.categoryList.setAdapter(activity.pageController);
                // The new list can be shorter than the old one: an index of 5 with only 3
                // categories falls back to 0, so the later get stays in range.
                if (activity.selectedIndex >= activity.mediaItems.size()) {
                    activity.selectedIndex = 0;
                }
                // The default branch calls get on mediaItems, so an empty list must not go on to
                // playSelectedItem.
                if (activity.mediaItems.isEmpty()) {
                    activity.updateEmptyState();
                } else {
                    activity.playSelectedItem();
                }
                break;
            }
            default: {
                CategoryItem2 category = (CategoryItem2) activity.mediaItems.get(activity.selectedIndex);
                // Playlist pages key the category by name; other pages key it by id.
                activity.categoryId = activity.pageType.equals("playlist") ? category.name : category.id;
                if (!activity.pageType.equals("playlist")) {
                    // Playlist pages keep their current offset; online pages take the value
                    // AppUtils.getOffset derives from the selected index and the category list.
                    activity.offset = AppUtils.getOffset(activity.selectedIndex, activity.mediaItems);
                }
                // The adapter is told the selection before the reload, so the highlight moves at
                // once.
                activity.pageController.selectItem(activity.selectedIndex);
                reload(activity);
                break;
            }
        }
    }

    private static void reload(LiveTvActivity activity) {
        // Clearing the list and going back to page 1 makes loadChannels start the new category
        // afresh instead of mixing in the old one's channels.
        if (!activity.listItems.isEmpty()) {
            activity.listItems.clear();
        }
        activity.isRefreshing = Boolean.FALSE;
        activity.pageNumber = 1;
        activity.loadChannels();
    }

    private static ArrayList<CategoryItem2> loadCategories(LiveTvActivity activity) {
        ArrayList<CategoryItem2> categories = new ArrayList<>();
        AppHelper helper = new AppHelper(activity);
        // Any parse or lookup error is swallowed; whatever was added before it is returned,
        // possibly nothing, which kind 1 then shows as the empty state.
        try {
            if (activity.pageType.equals("playlist")) {
                JSONArray array = new JSONArray(helper.getString("json_playlist", "[]"));
                // Keeps each group once, in first-seen order: entries grouped News, Sport, News
                // give News (count 2) then Sport (count 1). Entries without category_name fall
                // into a group named by the empty default.
                java.util.LinkedHashSet<String> groups = new java.util.LinkedHashSet<>();
                for (int i = 0; i < array.length(); i++) {
                    groups.add(array.getJSONObject(i).optString("category_name", ""));
                }
                for (String group : groups) {
                    CategoryItem2 item = new CategoryItem2(group, group);
                    // the group's entries, shown beside its name
                    for (int i = 0; i < array.length(); i++) if (group.equals(array.getJSONObject(i).optString("category_name", ""))) item.count++;
                    categories.add(item);
                }
            } else {
                JSONArray array = new JSONArray(helper.getString("json_live_cat", "[]"));
                // categories hidden in FilterCategoriesActivity (filter_live) stay out of the list
                java.util.List<String> hidden = new app.prefs.AppSettings(activity, 9).getFilter("filter_live");
                java.util.Map<String, Integer> counts = helper.countChannelsByCategory();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    // Hidden entries are matched by category_id, not by name.
                    if (hidden.contains(obj.optString("category_id"))) continue;
                    CategoryItem2 item = new CategoryItem2(obj.optString("category_id"), obj.optString("category_name"));
                    // A category with no counted channels shows 0.
                    item.count = counts.getOrDefault(item.id, 0);
                    categories.add(item);
                }
            }
        } catch (Exception ignored) {
        }
        return categories;
    }
}
