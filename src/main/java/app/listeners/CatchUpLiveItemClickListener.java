/*
 * Opens the catch-up programme guide for a channel when a row is clicked. It reads the clicked
 * ChannelItem from the activity's items list and passes its stream id, name and icon to
 * CatchUpEpgActivity as extras.
 */
package app.listeners;

import android.content.Intent;

import app.callbacks.ChannelListCallback;
import app.models.ChannelItem;
import melnevik.galtaza.activity.CatchUpEpgActivity;
import melnevik.galtaza.activity.CatchUpLiveActivity;

public final class CatchUpLiveItemClickListener implements ChannelListCallback {
    public final CatchUpLiveActivity activity;

    public CatchUpLiveItemClickListener(CatchUpLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        int index = CatchUpLiveActivity.DEFAULT_INDEX;
        CatchUpLiveActivity activity = this.activity;
        Intent intent = new Intent(activity, CatchUpEpgActivity.class);
        // position must be a valid index into activity.items, and all three extras read that same
        // entry.
        intent.putExtra("stream_id", ((ChannelItem) activity.items.get(position)).streamId);
        intent.putExtra("stream_name", ((ChannelItem) activity.items.get(position)).name);
        intent.putExtra("stream_icon", ((ChannelItem) activity.items.get(position)).streamIcon);
        activity.startActivity(intent);
    }
}
