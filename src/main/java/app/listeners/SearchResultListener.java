/*
 * Opens a search result chosen by its index in items. Kind 0 treats items as series and opens the
 * series details. Kind 1 treats them as movie streams and either plays one directly or opens its
 * details, depending on the login_type preference. Any other kind treats them as live channels,
 * makes the whole list the shared playlist and starts the live player, asking for access first
 * when the channel name is restricted. Each branch casts without checks, so the element type must
 * match the kind.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;

import actions.ClickListener;
import app.adapters.CategoryRefresher;
import app.adapters.IndexListener;
import app.adapters.PositionListener2;
import app.models.ChannelItem;
import app.items.FavoriteSeries;
import models.StreamItem;
import app.obroto.AppUtils;
import state.AppState;
import utils.ActivityUtils;
import melnevik.galtaza.activity.DetailsMovieActivity;
import melnevik.galtaza.activity.DetailsSeriesActivity;
import melnevik.galtaza.activity.ExoPlayerActivity;
import melnevik.galtaza.activity.ExoPlayerLiveActivity;
import melnevik.galtaza.activity.SearchActivity;

public final class SearchResultListener implements IndexListener, CategoryRefresher, PositionListener2 {

    public final SearchActivity activity;
    /**
     * Raw list also handed to the adapter. pos indexes into it directly, so it must hold the shown
     * entries in the same order.
     */
    public final ArrayList items;
    public final int kind;

    public SearchResultListener(SearchActivity activity, ArrayList items, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final void onIndexChanged(int pos) {
        SearchActivity activity = this.activity;
        switch (kind) {
            case 0: {
                Intent intent = new Intent(activity, DetailsSeriesActivity.class);
                intent.putExtra("series_id", ((FavoriteSeries) items.get(pos)).id);
                intent.putExtra("series_name", ((FavoriteSeries) items.get(pos)).name);
                intent.putExtra("series_rating", ((FavoriteSeries) items.get(pos)).rating);
                intent.putExtra("series_cover", ((FavoriteSeries) items.get(pos)).cover);
                activity.startActivity(intent);
                break;
            }

            case 1: {
                // Only login_type is read here; with no stored value it defaults to "none", and
                // the details screen opens.
                SharedPreferences sharedPreferences = activity.getSharedPreferences("APPLICATION_ID_sp_streambox5", Context.MODE_PRIVATE);
                sharedPreferences.edit();
                // A playlist login plays the stream straight away, passing streamId as video_url,
                // while other logins go through the movie details screen.
                if (sharedPreferences.getString("login_type", "none").equals("playlist")) {
                    Intent intent = new Intent(activity, ExoPlayerActivity.class);
                    intent.putExtra("player_type", "single");
                    intent.putExtra("video_name", ((StreamItem) items.get(pos)).name);
                    intent.putExtra("video_url", ((StreamItem) items.get(pos)).streamId);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, DetailsMovieActivity.class);
                    intent.putExtra("stream_id", ((StreamItem) items.get(pos)).streamId);
                    intent.putExtra("stream_name", ((StreamItem) items.get(pos)).name);
                    intent.putExtra("stream_icon", ((StreamItem) items.get(pos)).streamIcon);
                    intent.putExtra("stream_rating", ((StreamItem) items.get(pos)).rating);
                    activity.startActivity(intent);
                }
                break;
            }

            default: {
                Intent intent = new Intent(activity, ExoPlayerLiveActivity.class);
                // The playlist and position are stored before the access check, so AppState is set
                // whichever branch follows.
                AppState.channelPosition = pos;
                if (!AppState.channelList.isEmpty()) {
                    AppState.channelList.clear();
                }
                AppState.addToPlaylist(items);
                if (AppUtils.isRestricted(((ChannelItem) items.get(pos)).name)) {
                    // For a restricted name, requestAccess gets the position and a ClickListener
                    // holding the prepared intent, instead of the intent starting here.
                    ActivityUtils.requestAccess(activity, pos, new ClickListener(28, activity, intent));
                } else {
                    activity.startActivity(intent);
                }
                break;
            }

        }
    }

}
