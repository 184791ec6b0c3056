package app.adapters;

import android.view.View;

import app.models.DownloadItem;
import app.tasks.DroppedEventsMapper;
import app.utils.ActivityUtils;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final PosterViewHolder holder;
    public final DownloadItem item;
    public final GridAdapter adapter;

    public ItemLongClickListener(GridAdapter adapter, PosterViewHolder holder, DownloadItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View v) {
        // The work runs through the adapter's context. Returning false leaves the long press
        // unconsumed, so a normal click can still follow.
        ActivityUtils.runOnActivity(adapter.context, new DroppedEventsMapper(adapter, holder, item, 9));
        return false;
    }
}
