/*
 * Removes a downloaded movie in three steps: deletes its "download" row, deletes its file when a
 * path is set, then drops its cell from the grid at the holder's current position.
 */
package app.tasks;

import java.io.File;

import app.adapters.GridAdapter;
import app.adapters.PosterViewHolder;
import app.callbacks.RemoveItemCallback;
import app.models.DownloadItem;

/**
 * Confirmed removal of a downloaded movie from the downloads grid: its row in "download", its file
 * and its cell.
 */
public final class DroppedEventsMapper implements RemoveItemCallback {

    public final GridAdapter adapter;
    public final PosterViewHolder holder;
    public final DownloadItem item;
    public final int kind;

    public DroppedEventsMapper(GridAdapter adapter, PosterViewHolder holder, DownloadItem item, int kind) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public void removeItem() {
        // Matching on both stream id and the current user id leaves the same stream saved under
        // another user untouched.
        adapter.imageHelper.database.delete("download", "stream_id=? AND user_id=?",
                new String[]{item.streamId, adapter.imageHelper.userId()});
        if (item.filePath != null) {
            new File(item.filePath).delete();
        }
        // A position of -1 means the holder is no longer bound, so only the row and file are
        // removed.
        int position = holder.getAdapterPosition();
        if (position != -1) {
            adapter.items.remove(position);
            adapter.notifyItemRemoved(position);
        }
    }
}
