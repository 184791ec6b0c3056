/*
 * Pages the live channel list on downward scrolls. When the last row comes into view, the next
 * slice of pendingChannels is copied into channelList and the adapter's allItems, and the adapter
 * is told about the insertion.
 */
package recycler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import melnevik.galtaza.activity.EPGTwoActivity;

/**
 * Scroll listener of EPGTwoActivity's live list (kind 1). The "All" list (keyHandled) first shows
 * the first 200 of pendingChannels; reaching its end appends the next 200.
 */
public final class RecyclerScrollListener extends RecyclerView.OnScrollListener {

    public static final int PAGE = 200;

    public final EPGTwoActivity activity;
    public final int kind;

    public RecyclerScrollListener(EPGTwoActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        EPGTwoActivity activity = this.activity;
        // Upward or sideways scrolls, category lists other than All, and a missing adapter leave
        // the list unchanged.
        if (dy <= 0 || !activity.keyHandled || activity.liveAdapter == null) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int shown = activity.channelList.size();
        // Waits until the last shown row is visible, and stops once every pending channel is
        // shown.
        if (manager == null || manager.findLastVisibleItemPosition() < shown - 1 || shown >= activity.pendingChannels.size()) {
            return;
        }
        // Example: with 200 shown of 450 pending, end is 400 and rows 200 to 399 are inserted; the
        // next step gives end 450 and 50 rows.
        int end = Math.min(shown + PAGE, activity.pendingChannels.size());
        java.util.List next = activity.pendingChannels.subList(shown, end);
        activity.channelList.addAll(next);
        activity.liveAdapter.allItems.addAll(next);
        activity.liveAdapter.notifyItemRangeInserted(shown, end - shown);
    }
}
