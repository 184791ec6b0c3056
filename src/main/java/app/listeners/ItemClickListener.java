/*
 * Handles taps on the EPG screen's live channel list with a two-step pattern. A tap on a position
 * other than currentIndex only selects that channel, marking it in the adapter and showing it
 * through selectChannel. A tap on the already selected position copies the activity's channel list
 * into AppState as the playlist and opens the live player at that index. Kind 0 redraws the
 * changed row itself, while other kinds post a delayed EpgScrollRunnable instead.
 */
package app.listeners;

import android.content.Intent;

import app.adapters.ItemSelectionListener;
import app.models.ChannelItem;
import state.AppState;
import melnevik.galtaza.activity.EPGTwoActivity;
import melnevik.galtaza.activity.ExoPlayerLiveActivity;

public final class ItemClickListener implements ItemSelectionListener {

    public final EPGTwoActivity activity;
    public final int kind;

    public ItemClickListener(EPGTwoActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(ChannelItem i, int position) {
        EPGTwoActivity activity = this.activity;
        switch (kind) {
            case 0:
                // The adapter position is compared with currentIndex, so the player opens only on
                // a tap whose position equals the stored index.
                if (position == activity.currentIndex) {
                    // The player opens only with a non-empty list and a non-negative index.
                    if (!activity.channelList.isEmpty() && activity.currentIndex >= 0) {
                        AppState.channelPosition = activity.currentIndex;
                        if (!AppState.channelList.isEmpty()) {
                            // The shared playlist is emptied first, so entries from an earlier
                            // screen are gone before addToPlaylist runs.
                            AppState.channelList.clear();
                        }
                        AppState.addToPlaylist(activity.channelList);
                        activity.startActivity(new Intent(activity, ExoPlayerLiveActivity.class));
                    }
                } else {
                    // The index in the full channelList is preferred; when indexOf returns -1, the
                    // adapter position is used instead.
                    activity.currentIndex = activity.channelList.indexOf(i);
                    if (activity.currentIndex == -1) {
                        activity.currentIndex = position;
                    }
                    activity.liveAdapter.setSelectedPosition(activity.currentIndex);
                    activity.liveAdapter.notifyItemChanged(activity.currentIndex);
                    activity.selectChannel(i);
                }
                break;

            default:
                if (position == activity.currentIndex) {
                    if (!activity.channelList.isEmpty() && activity.currentIndex >= 0) {
                        AppState.channelPosition = activity.currentIndex;
                        if (!AppState.channelList.isEmpty()) {
                            AppState.channelList.clear();
                        }
                        AppState.addToPlaylist(activity.channelList);
                        activity.startActivity(new Intent(activity, ExoPlayerLiveActivity.class));
                    }
                } else {
                    activity.currentIndex = activity.channelList.indexOf(i);
                    if (activity.currentIndex == -1) {
                        activity.currentIndex = position;
                    }
                    activity.liveAdapter.setSelectedPosition(activity.currentIndex);
                    activity.selectChannel(i);
                    // Instead of notifyItemChanged, this kind posts EpgScrollRunnable kind 3 on
                    // the live list after 100 ms.
                    activity.liveList.postDelayed(new EpgScrollRunnable(activity, 3), 100);
                }
                break;

        }
    }
}
