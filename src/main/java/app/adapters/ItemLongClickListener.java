package app.adapters;

import android.view.View;

import app.models.DownloadItem;
import app.tasks.DroppedEventsMapper;
import utils.ActivityUtils;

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
        // A dialog on the adapter's context confirms the removal. Returning false leaves the long press
        // unconsumed, so a normal click can still follow.
        ActivityUtils.showDialog(adapter.context, new DroppedEventsMapper(adapter, holder, item, 9));
        return false;
    }
}
