package app.listeners;

import android.content.Intent;
import android.view.View;

import java.net.CookieManager;
import java.util.ArrayList;

import model.ChannelItem;
import state.AppState;
import melnevik.galtaza.activity.EPGTwoActivity;
import melnevik.galtaza.activity.ExoPlayerLiveActivity;
import melnevik.galtaza.activity.MovieActivity;
import melnevik.galtaza.activity.SeriesActivity;
import melnevik.galtaza.activity.ui.NeoClassicUIActivity;

/**
 * Navigation buttons on the EPG screen. Mode 0 returns to the classic UI and closes this screen, 1
 * opens movies, 2 opens series, and others start live playback.
 */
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
                // Prefer queuing the whole channel list, starting at currentIndex. The shared
                // queue is cleared before refilling so no earlier entries remain.
                if (!activity.channelList.isEmpty() && activity.currentIndex >= 0) {
                    AppState.playIndex = activity.currentIndex;

                    ArrayList<ChannelItem> queue = AppState.playQueue;
                    if (!queue.isEmpty()) {
                        queue.clear();
                    }
                    AppState.addToQueue(activity.channelList);
                    activity.startActivity(new Intent(activity, ExoPlayerLiveActivity.class));
                    return;
                }
                // Fallback: play only currentChannel as a one-item queue starting at 0. With
                // neither a list nor a channel, the click does nothing.
                if (activity.currentChannel != null) {
                    // Convert selected channel to playback list
                    ArrayList<ChannelItem> list = new ArrayList<>();
                    list.add(activity.currentChannel);

                    AppState.playIndex = 0;

                    ArrayList<ChannelItem> queue = AppState.playQueue;
                    if (!queue.isEmpty()) {
                        queue.clear();
                    }
                    AppState.addToQueue(list);

                    activity.startActivity(new Intent(activity, ExoPlayerLiveActivity.class));
                }
        }
    }
}
