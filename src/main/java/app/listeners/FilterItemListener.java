package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import models.CategoryItem2;
import app.models.ChannelItem;
import runnables.ScrollRunnable;
import app.adapters.ChannelSelectListener;
import app.adapters.PositionListener2;
import melnevik.galtaza.activity.FilterActivity;

/**
 * A listener implementation for handling channel selection and category changes
 * within the FilterActivity.
 *
 * @see FilterActivity
 */
public final class FilterItemListener implements PositionListener2, ChannelSelectListener {

    public final int action;
    public final FilterActivity activity;

    /**
     * Constructor to initialize the FilterItemListener with an action type and
     * the associated FilterActivity.
     *
     * @param activity The FilterActivity instance.
     * @param action   The type of action to be handled (channel selection or category change).
     */
    public FilterItemListener(FilterActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    /**
     * Handles click events based on the provided action.
     *
     * @param position The position of the clicked item.
     */
    @Override
    public final void onIndexChanged(int position) {

        switch (action) {
            // Returns the tapped channel's stream id to the caller as RESULT_OK and closes.
            // position must index filterList.
            case 0 -> {
                Intent intent = new Intent();
                intent.putExtra("stream_id", ((ChannelItem) activity.filterList.get(position)).streamId);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }

            default -> {
                // Taps on the category already selected, or outside sideItems, are ignored.
                if (activity.viewMode != position
                        && position >= 0
                        && position < activity.sideItems.size()) {

                    activity.viewMode = position;
                    activity.categoryId = ((CategoryItem2) activity.sideItems.get(activity.viewMode)).id;
                    activity.menuAdapter.selectItem(activity.viewMode);

                    // The running load is cancelled and the list emptied before the new category's
                    // load is scheduled.
                    if (activity.dataLoader != null) {
                        activity.dataLoader.cancel();
                    }

                    if (!activity.filterList.isEmpty()) {
                        activity.filterList.clear();
                    }
                    if (activity.adapter != null) {
                        activity.adapter.notifyDataSetChanged();
                    }
                    // loading is set before the posted ScrollRunnable runs. A zero delay still
                    // defers it to a later main-loop pass, after this call returns.
                    activity.loading = Boolean.TRUE;

                    new Handler(Looper.getMainLooper()).postDelayed(new ScrollRunnable(
                            activity,
                            activity.viewMode,
                            4
                    ), 0);
                }
            }
        }
    }
}
