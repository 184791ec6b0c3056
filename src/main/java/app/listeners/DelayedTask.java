/*
 * Performs the two steps of switching the selected category on the filter-playlist screen. Mode 0
 * checks position, records the selection, cancels any running loader and then posts mode 1 with
 * the same position to the main looper. Mode 1, like any value other than 0, clears the list and
 * paging flags and then either goes through ActivityUtils.requestAccess or refreshes the list.
 * Both modes read and write the activity's fields directly, so they must run on the main thread.
 */
package app.listeners;

import android.os.Handler;
import android.os.Looper;

import androidx.nemosofts.material.Toasty;

import utils.ActivityUtils;
import models.CategoryItem2;
import app.obroto.AppUtils;
import melnevik.galtaza.activity.FilterPlaylistActivity;

public final class DelayedTask implements Runnable {

    public final FilterPlaylistActivity activity;
    public final int position;
    public final int mode;

    public DelayedTask(FilterPlaylistActivity activity, int position, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                // position must be below sideItems.size(). With 5 items, 4 proceeds and 5 shows
                // the toast; an empty list always shows the toast.
                if (!activity.sideItems.isEmpty() && position < activity.sideItems.size()) {
                    activity.selectedIndex = position;
                    activity.categoryId = ((CategoryItem2) activity.sideItems.get(position)).id;
                    activity.menuAdapter.selectItem(position);
                    if (activity.dataLoader != null) {
                        activity.dataLoader.cancel();
                    }
                    if (activity.adapter != null) {
                        activity.adapter.notifyDataSetChanged();
                    }
                    activity.loading = true;
                    Handler handler1 = new Handler(Looper.getMainLooper());
                    // A zero delay still defers mode 1 to a later turn of the main loop instead of
                    // running it inline.
                    handler1.postDelayed(new DelayedTask(activity, position, 1), 0);
                } else {
                    Toasty.makeText(activity, activity.getString(2131886281), 0);
                }
                break;
            default:
                if (!activity.filterList.isEmpty()) {
                    activity.filterList.clear();
                }
                activity.loading = false;
                activity.refreshing = false;
                activity.sideLoaded = false;
                // Paging restarts at 1 together with the cleared list and the reset loading,
                // refreshing and sideLoaded flags.
                activity.pageNumber = 1;
                // A locked (adult) group asks for the parental PIN first, whose listener then
                // fetches its channels; any other group refreshes the now-empty list. The PIN
                // dialog gets selectedIndex, which mode 0 set equal to position.
                if (AppUtils.isAdult(((CategoryItem2) activity.sideItems.get(position)).id)) {
                    ActivityUtils.requestAccess(activity, activity.selectedIndex, new FilterPlaylistListener(activity, 3));
                } else {
                    activity.refreshList();
                }
        }
    }
}
