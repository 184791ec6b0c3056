/*
 * Click handler for EPG navigation, with mode choosing the target: 0 replaces the EPG with
 * NeoClassicUIActivity, 1 opens MovieActivity with pageType online, 2 opens SeriesActivity, and
 * any other value starts live playback. Playback goes through shared AppState: the listener
 * rebuilds AppState.channelList and sets AppState.channelPosition before starting
 * ExoPlayerLiveActivity.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import java.net.CookieManager;
import java.util.ArrayList;

import app.models.ChannelItem;
import state.AppState;
import melnevik.galtaza.activity.EPGTwoActivity;
import melnevik.galtaza.activity.ExoPlayerLiveActivity;
import melnevik.galtaza.activity.MovieActivity;
import melnevik.galtaza.activity.SeriesActivity;
import melnevik.galtaza.activity.ui.NeoClassicUIActivity;

public final class EpgNavigationListener implements View.OnClickListener {

    public final EPGTwoActivity activity;
    public final int mode;

    public EpgNavigationListener(EPGTwoActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (this.mode) {
            case 0: {
                CookieManager cookieManager = EPGTwoActivity.cookieManager;
                activity.startActivity(new Intent(activity, NeoClassicUIActivity.class));
                // finish removes the EPG from the back stack, so going back does not return here;
                // modes 1 and 2 keep it.
                activity.finish();
                return;
            }

            case 1: {
                CookieManager cookieManager = EPGTwoActivity.cookieManager;
                Intent intent = new Intent(activity, MovieActivity.class);
                intent.putExtra("pageType", "online");
                activity.startActivity(intent);
                return;
            }

            case 2: {
                CookieManager cookieManager = EPGTwoActivity.cookieManager;
                activity.startActivity(new Intent(activity, SeriesActivity.class));
                return;
            }

            default:
                // Preferred path: queue the whole channelList and start at currentIndex. For
                // example, with five channels and currentIndex 2, position 2 is stored and
                // playback begins on the third channel.
                if (!activity.channelList.isEmpty() && activity.currentIndex >= 0) {
                    AppState.channelPosition = activity.currentIndex;

                    ArrayList<ChannelItem> queue = AppState.channelList;
                    // The shared queue is emptied first, so the new list replaces what was queued
                    // rather than being appended to it.
                    if (!queue.isEmpty()) {
                        queue.clear();
                    }
                    AppState.addToPlaylist(activity.channelList);
                    activity.startActivity(new Intent(activity, ExoPlayerLiveActivity.class));
                    return;
                }
                // Fallback when the list is empty or no index is set: play only currentChannel as
                // a one-item queue at position 0. If neither applies, the click does nothing.
                if (activity.currentChannel != null) {
                    // Convert selected channel to playback list
                    ArrayList<ChannelItem> list = new ArrayList<>();
                    list.add(activity.currentChannel);

                    AppState.channelPosition = 0;

                    ArrayList<ChannelItem> queue = AppState.channelList;
                    if (!queue.isEmpty()) {
                        queue.clear();
                    }
                    AppState.addToPlaylist(list);

                    activity.startActivity(new Intent(activity, ExoPlayerLiveActivity.class));
                }
        }
    }
}
