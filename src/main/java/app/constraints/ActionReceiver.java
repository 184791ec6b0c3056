/*
 * Receives broadcasts and refreshes the screen that kind selects. Kind 8 clears cached live
 * category counts, starts a ScreenLoadTask and reloads the selected category on an EPGTwoActivity.
 * Kinds 9 and 10 copy fresh counts into the movie or series category items and redraw their lists.
 * Any other kind, such as the 0 passed by BroadcastConstraintTracker, does nothing.
 */
package app.constraints;

import app.adapters.CategoryAdapter;
import app.listeners.ScreenLoadTask;
import models.CategoryItem2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

import melnevik.galtaza.activity.EPGTwoActivity;
import melnevik.galtaza.activity.MovieActivity;
import melnevik.galtaza.activity.SeriesActivity;

public final class ActionReceiver extends BroadcastReceiver {
    // selects how a broadcast is handed to the target
    public final int kind;
    /**
     * The target must be the activity type that matches kind; onReceive casts it unchecked, and a
     * mismatch throws ClassCastException.
     */
    public final Object target;

    public ActionReceiver(Object target, int type) {
        super();
        this.kind = type;
        this.target = target;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 8: {
                EPGTwoActivity activity = (EPGTwoActivity) target;
                SharedPreferences.Editor editor = (SharedPreferences.Editor) activity.userSession.editor;
                editor.remove("live_cat_counts");
                // commit writes synchronously, so the removal is saved before the load task
                // starts.
                editor.commit();
                (new ScreenLoadTask(activity, 5)).execute();
                // Reloads the category that was selected before the broadcast arrived.
                activity.loadCategory(activity.selectedCategoryKey);
                return;
            }
            case 9: {
                MovieActivity activity = (MovieActivity) target;
                // A finishing or destroyed activity is skipped, so its views are not touched.
                if (!activity.isFinishing()) {
                    if (activity.isDestroyed()) {
                        return;
                    }

                    HashMap counts = activity.appSettings.getMovieCatCounts();
                    // If there are no counts or no categories, the method returns early and the
                    // items keep their old counts.
                    if (counts.isEmpty() || activity.categoryList.isEmpty()) {
                        return;
                    }

                    Iterator iterator = activity.categoryList.iterator();

                    while (iterator.hasNext()) {
                        CategoryItem2 item = (CategoryItem2) iterator.next();
                        // Each item is looked up by its id, and a missing id resets its count to
                        // 0. For example, counts {"01"=5} gives item "01" a count of 5 and item
                        // "02" a count of 0.
                        Integer count = (Integer) counts.get(item.id);
                        if (count != null) {
                            item.count = count;
                        } else {
                            item.count = 0;
                        }
                    }

                    CategoryAdapter adapter = activity.categoryListAdapter;
                    // The adapter can still be null here, so only this check guards the calls.
                    if (activity.categoryListAdapter != null) {
                        adapter.notifyDataSetChanged();
                        activity.sidebarRecyclerView.requestLayout();
                        activity.sidebarRecyclerView.invalidate();
                        EditText searchText = activity.findViewById(melnevik.galtaza.R.id.categorySearchSelector);
                        // A non-empty search is applied again so the filtered list shows the new
                        // counts rather than the full list.
                        if (searchText != null && !searchText.getText().toString().isEmpty()) {
                            (activity.categoryListAdapter.getFilter()).filter(searchText.getText());
                        }
                    }

                    Objects.toString(counts.get("01"));
                    Objects.toString(counts.get("02"));
                    Objects.toString(counts.get("00"));
                    return;
                }

                return;
            }
            case 10: {
                SeriesActivity activity = (SeriesActivity) target;
                if (!activity.isFinishing()) {
                    if (activity.isDestroyed()) {
                        return;
                    }

                    // These are the same steps as kind 9, but with the series counts and the
                    // episodes list.
                    HashMap counts = activity.dataManager.getSeriesCatCounts();
                    if (counts.isEmpty() || activity.episodes.isEmpty()) {
                        return;
                    }

                    Iterator iterator = activity.episodes.iterator();

                    while (iterator.hasNext()) {
                        CategoryItem2 item = (CategoryItem2) iterator.next();
                        Integer count = (Integer) counts.get(item.id);
                        if (count != null) {
                            item.count = count;
                        } else {
                            item.count = 0;
                        }
                    }

                    CategoryAdapter adapter = activity.loader;
                    // If loader is null, the counts are still updated but no view is redrawn.
                    if (activity.loader != null) {
                        adapter.notifyDataSetChanged();
                        activity.horizontalList.requestLayout();
                        activity.horizontalList.invalidate();
                        EditText searchText = activity.findViewById(melnevik.galtaza.R.id.seriesSearchSelector);
                        if (searchText != null && !searchText.getText().toString().isEmpty()) {
                            (activity.loader.getFilter()).filter(searchText.getText());
                        }
                    }

                    Objects.toString(counts.get("01"));
                    Objects.toString(counts.get("02"));
                    Objects.toString(counts.get("00"));
                    return;
                }

                return;
            }
        }
    }
}
