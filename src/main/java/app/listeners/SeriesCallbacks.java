/*
 * One object serves several callback interfaces of the series screen, with the screen and a mode
 * fixed when it is built. onIndexChanged branches on the mode. Mode 0 treats the position as a
 * category pick: it rewrites the screen's sort, filter and paging fields and then loads page 1
 * again. Every other mode passes the position to networkHelper. onItemClick, onActivityResult and
 * onStateChanged ignore the mode. They open the details screen for a series, recreate the activity
 * after an OK result that carries data, and start loading. All state they change lives in fields
 * of the shared SeriesActivity.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.adapters.IndexListener;
import app.adapters.ChannelSelectListener;
import app.callbacks.ChannelListCallback;
import app.callbacks.ChannelStateListener;
import models.CategoryItem2;
import app.items.FavoriteSeries;
import melnevik.galtaza.activity.DetailsSeriesActivity;
import melnevik.galtaza.activity.SeriesActivity;

/** Interface callbacks for SeriesActivity, selected by
 *  {@link #mode} which matches the interface. */
public final class SeriesCallbacks implements ChannelSelectListener,
        IndexListener, ChannelStateListener, ActivityResultCallback<ActivityResult>,
        ChannelListCallback {

    /**
     * Mode 0 handles category selection; every other mode forwards the position to
     * networkHelper (ApiClient).
     */
    public final int mode;
    public final SeriesActivity activity;

    public SeriesCallbacks(
            SeriesActivity screen, int action) {
        mode = action;
        activity = screen;
    }

    @Override
    public void onIndexChanged(int position) {
        final SeriesActivity screen = activity;
        switch (mode) {
            case 0: { // Category
                // position indexes loader.items, but selectedIndex indexes screen.episodes,
                // so the two are matched by id.
                CategoryItem2 item = (CategoryItem2) screen.loader.items.get(position);
                String categoryId = item.id;
                // A null id, or an id equal to the stored sortKey, skips the whole reload.
                if (categoryId != null && !categoryId.equals(screen.sortKey)) {
                    screen.sortKey = categoryId;
                    // The "00" id is stored as an empty sortKey, and filterType still ends at 0
                    // through the switch's default below.
                    if ("00".equals(screen.sortKey)) {
                        screen.sortKey = "";
                    }
                    // Linear search by id. When nothing matches, mem stays -1 and selectedIndex
                    // keeps its old value, so the title below comes from the previously selected
                    // entry.
                    int mem = -1;
                    for (int i = 0; i < screen.episodes.size(); i++) {
                        CategoryItem2 categoryInstance = (CategoryItem2) screen.episodes.get(i);
                        if (categoryInstance.id.equals(categoryId)) { mem = i; break; }
                    }
                    if (mem != -1) {
                        screen.selectedIndex = mem;
                    }
                    screen.loader.setQuery(categoryId);
                    CategoryItem2 selected = (CategoryItem2) screen.episodes.get(screen.selectedIndex);
                    Log.d("SeriesActivity", "tvCategoryTitle is null: "
                            + (screen.pageInfo == null));
                    String selectedName = selected.name;
                    Log.d("SeriesActivity", "Selected Cat Name: " + selectedName);
                    if (screen.pageInfo != null) {
                        // An empty category name falls back to a string resource instead of
                        // leaving the title blank.
                        screen.pageInfo.setText(selectedName.isEmpty()
                                ? screen.getString(2131886745) : selectedName);
                    }
                    // The grid, its data and any running load task are cleared before the paging
                    // fields are reset for the new category.
                    screen.seriesGrid.setAdapter(null);
                    screen.dataHolder = null;
                    if (screen.loadTask != null) {
                        screen.loadTask.cancel();
                    }
                    // endReached is true while SeriesTask mode 3 is posted. It is cleared again
                    // below only if the activity is still alive.
                    screen.endReached = true;
                    screen.runOnUiThread(new SeriesTask(screen, 3));
                    switch (screen.sortKey) {
                        case "00": screen.filterType = 0; break;
                        case "01": screen.filterType = 1; break;
                        case "02": screen.filterType = 2; break;
                        case "03": screen.filterType = 3; break;
                        default: screen.filterType = 0;
                    }
                    screen.resetLayout();
                    // Paging restarts at page 1 with no pending refresh. lastRequestedPage -1 is
                    // below every page number used here, since pages start at 1.
                    screen.pageCount = 1;
                    screen.pendingRefresh = false;
                    screen.lastRequestedPage = -1;
                    screen.canLoadMore = true;
                    // Once the activity is finishing or destroyed, no page is loaded, and
                    // endReached stays true while the paused and busy flags keep their old values.
                    if (!screen.isFinishing() && !screen.isDestroyed()) {
                        screen.endReached = false;
                        screen.loadingPaused = false;
                        screen.isBusy = false;
                        screen.requestPage = 1;
                        screen.pageIndex = 1;
                        screen.playSelected();
                    }
                    // SeriesTask mode 4 runs about 100 ms later on the main looper, whether or not
                    // the load above started.
                    new Handler(Looper.getMainLooper()).postDelayed(
                            new SeriesTask(screen, 4), 100);
                }
                break;
            }
            default: {
                screen.networkHelper.select(position);
                break;
            }
        }
    }

    @Override
    public void onItemClick(int position) {
        SeriesActivity screen = activity;
        Intent intent = new Intent(screen, DetailsSeriesActivity.class);
        // position indexes displayedItems, whose entries are cast to FavoriteSeries. The id, name,
        // rating and cover go to the details screen as extras.
        FavoriteSeries series = (FavoriteSeries) screen.displayedItems.get(position);
        intent.putExtra("series_id", series.id);
        intent.putExtra("series_name", series.name);
        intent.putExtra("series_rating", series.rating);
        intent.putExtra("series_cover", series.cover);
        screen.startActivity(intent);
    }

    @Override
    public void onActivityResult(ActivityResult data) {
        Activity host = activity;
        // Only a RESULT_OK that carries an Intent rebuilds the screen through recreate. Cancelled
        // results and results without data are ignored.
        if (data.getResultCode() == Activity.RESULT_OK && data.getData() != null) {
            host.recreate();
        }
    }

    @Override
    public void onStateChanged() {
        activity.startLoading();
    }
}
