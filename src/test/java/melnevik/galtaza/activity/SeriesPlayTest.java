/*
 * Plays a series episode on a television configuration and checks resume, autoplay of the next
 * episode and what is stored afterwards. The test opens the details screen for series 201 and
 * seeds a seek position of 1000 for episode 301. It taps the first episode and builds
 * ExoPlayerActivity from the started intent. It then advances the main looper until the test
 * server has been asked for episode 302.
 */
package melnevik.galtaza.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import melnevik.galtaza.R;
import melnevik.galtaza.utils.helper.DatabaseHelper;
import state.AppState;
import start.Fixtures;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
public class SeriesPlayTest extends Fixtures {
    @After
    public void clearTone() {
        // Cleared after each test so later tests in the same JVM do not inherit the two-second
        // media.
        System.clearProperty("tone.seconds");
    }

    @Before
    public void startServer() throws Exception {
        // Set before iptv() builds the server, and cleared again in clearTone.
        System.setProperty("tone.seconds", "2"); // a short episode, so that it ends
        iptv = iptv();
    }

    @Test
    public void anEpisodeResumesAndTheNextFollows() throws Exception {
        // The autoplay flag is seeded at login; the wait for 302.mp4 below depends on the next
        // episode starting by itself.
        login(";is_autoplay_epg=true");
        DetailsSeriesActivity details = Robolectric.buildActivity(DetailsSeriesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DetailsSeriesActivity.class).putExtra("series_id", "201")
                        .putExtra("series_name", "Demo Series").putExtra("series_rating", "7.9").putExtra("series_cover", "")).setup().get();
        until(() -> !details.filteredEpisodes.isEmpty());
        // A stored position of 1000 for episode 301, so opening it must start at 1000 rather than
        // 0.
        DatabaseHelper.getInstance(details).saveSeekPosition("epi_seek", "1000", "50", "301", "Demo Series - S01E01 - Arrival");
        RecyclerView episodes = details.findViewById(R.id.episode_recycler);
        clickRow(episodes, 0);
        Intent play = shadowOf(details).getNextStartedActivity();
        // Only create() runs here, so the starting position can be read before playback moves it.
        org.robolectric.android.controller.ActivityController<ExoPlayerActivity> controller = Robolectric.buildActivity(ExoPlayerActivity.class, play).create();
        assertEquals(1000, controller.get().player.getCurrentPosition());
        controller.start().resume().visible();
        // the player's clock is the looper's: it moves on as the main looper idles for a while
        for (int i = 0; i < 250 && !iptv.mediaRequests.contains("/series/demo/demo/302.mp4"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        // The first media request is the resumed episode 301. episodeIndex 1 is the second
        // episode. The seek stored for 301 has moved from the seeded 1000 to 100. One row is in
        // recent_series.
        assertEquals("/series/demo/demo/301.mp4", iptv.mediaRequests.get(0));
        assertEquals(1, AppState.episodeIndex);
        assertEquals(100, DatabaseHelper.getInstance(details).getSeek("epi_seek", "301", "Demo Series - S01E01 - Arrival"));
        assertEquals(1, DatabaseHelper.getInstance(details).countItems("recent_series", null));
    }
}
