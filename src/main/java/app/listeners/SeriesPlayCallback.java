/*
 * Starts the episode player when an episode is clicked. It copies the filtered episode list and
 * the clicked index into the static AppState, then opens ExoPlayerActivity in "episodes" mode,
 * passing the series' id, name, cover and rating as extras.
 */
package app.listeners;

import android.content.Intent;

import app.callbacks.ChannelListCallback;
import state.AppState;
import melnevik.galtaza.activity.DetailsSeriesActivity;
import melnevik.galtaza.activity.ExoPlayerActivity;

@SuppressWarnings("unused")
public final class SeriesPlayCallback implements ChannelListCallback {
    public final DetailsSeriesActivity activity;

    public SeriesPlayCallback(DetailsSeriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int episodeIndex) {
        // An empty list returns before AppState is touched, so the previous AppState contents stay
        // as they were.
        if (activity.filteredEpisodes.isEmpty()) return;

        // episodeIndex indexes filteredEpisodes, which replaces the contents of AppState.episodes
        // just below.
        AppState.episodeIndex = episodeIndex;

        if (!AppState.episodes.isEmpty()) {
            AppState.episodes.clear();
        }
        AppState.episodes.addAll(activity.filteredEpisodes);

        Intent intent = new Intent(activity, ExoPlayerActivity.class);
        intent.putExtra("player_type", "episodes");
        intent.putExtra("series_id", activity.seriesId);
        intent.putExtra("series_name", activity.seriesName);
        intent.putExtra("series_cover", activity.seriesCover);
        intent.putExtra("series_rating", activity.seriesRating);
        activity.startActivity(intent);
    }
}
