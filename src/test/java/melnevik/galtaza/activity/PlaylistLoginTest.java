/*
 * Runs the playlist-login screens under the television qualifier. It covers the movie browser
 * built from the playlist's groups, a multi-screen pane filled through FilterPlaylistActivity, and
 * search over live channels and movies. Each test first calls playlistLogin and then drives one
 * screen. Each test then checks, through plays or iptv.mediaRequests, which media path was asked
 * for. search opens SearchActivity on a page, runs one query and requires exactly one hit.
 */
package melnevik.galtaza.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import melnevik.galtaza.R;
import start.Fixtures;

/** The screens of an M3U playlist login (the stand-in's get.php m3u_plus, logged in through AddPlaylistActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
public class PlaylistLoginTest extends Fixtures {
    @Before
    public void startServer() throws Exception {
        iptv = iptv();
    }

    @Test
    public void eachGroupShowsItsCountAndMoviesAndATapPlaysTheMovie() throws Exception {
        playlistLogin();
        MovieActivity movies = Robolectric.buildActivity(MovieActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MovieActivity.class).putExtra("pageType", "playlist")).setup().get();
        // The first group, News, is selected on open, so its two entries show first.
        until(() -> names(movies.movieList).toString().equals("[Demo News, Demo Radio]"));
        // Groups keep playlist order and count their entries, so row 3 is Action.
        assertEquals("[News=2, Sports=1, Animation=1, Action=2, Drama=3]", names(movies.categoryList).toString());
        clickRow(movies.sidebarRecyclerView, 3);
        until(() -> names(movies.movieList).toString().equals("[Sintel, Tears of Steel]")
                && movies.mainRecyclerView.findViewHolderForAdapterPosition(0) != null);
        // Tapping the first Action movie, Sintel, must open ExoPlayerActivity and request
        // /movie/demo/demo/102.mkv.
        movies.mainRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.overlay_view).performClick();
        plays(iptv, movies, ExoPlayerActivity.class, "/movie/demo/demo/102.mkv");
    }

    @Test
    public void multiScreenPicksAPlaylistStreamThatPlaysInAPane() throws Exception {
        playlistLogin();
        MultipleScreenActivity multi = Robolectric.buildActivity(MultipleScreenActivity.class).setup().get();
        multi.findViewById(R.id.first_player).performLongClick();
        multi.findViewById(R.id.view_player_stream_one).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(multi).getNextStartedActivityForResult();
        FilterPlaylistActivity filter = Robolectric.buildActivity(FilterPlaylistActivity.class, asked.intent).setup().get();
        // Waits for all five side entries before choosing row 1, whose first channel must be Demo
        // Sports.
        until(() -> filter.sideItems.size() == 5);
        clickRow(filter.sideRecycler, 1);
        until(() -> filter.gridView.findViewHolderForAdapterPosition(0) != null && "Demo Sports".equals(((TextView) filter.gridView
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_video_title)).getText().toString()));
        filter.gridView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.v_divider).performClick();
        // The pick must report RESULT_OK before it is handed to the multi-screen activity.
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        shadowOf(multi).receiveResult(asked.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // Live playlist streams are requested as /live/demo/demo/<id>.ts, and stream 2 is the
        // picked Demo Sports.
        until(() -> iptv.mediaRequests.contains("/live/demo/demo/2.ts"));
        assertEquals("Demo Sports", ((TextView) multi.findViewById(R.id.first_channel)).getText().toString());
    }

    SearchActivity search(String page, String text) throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("page", page)).setup().get();
        search.searchInput.setText(text);
        search.findViewById(R.id.ic_search).performClick();
        // Waits for a first result row, then requires exactly one result, so the caller's tap has
        // a single hit to choose.
        until(() -> search.resultsList.findViewHolderForAdapterPosition(0) != null);
        assertEquals(1, search.resultsList.getAdapter().getItemCount());
        return search;
    }

    @Test
    public void searchFindsThePlaylistsChannelsAndMoviesAndAHitPlays() throws Exception {
        playlistLogin();
        // radio matches only Demo Radio, stream 3, which must play in the live player.
        SearchActivity live = search("LivePlaylist", "radio");
        // Live hits take the tap on v_divider and movie hits on overlay_view, as in the other
        // lists.
        live.resultsList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.v_divider).performClick();
        plays(iptv, live, ExoPlayerLiveActivity.class, "/live/demo/demo/3.ts");
        // tears matches Tears of Steel, which must play from /movie/demo/demo/103.mp4.
        SearchActivity movie = search("MoviePlaylist", "tears");
        movie.resultsList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.overlay_view).performClick();
        plays(iptv, movie, ExoPlayerActivity.class, "/movie/demo/demo/103.mp4");
    }
}
