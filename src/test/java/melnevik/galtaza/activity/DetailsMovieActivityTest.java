/*
 * Opens the movie details screen for stream 102 with its intent extras, then checks the info
 * fields, the cast list, the favourite toggle and the play action. Setup points the tmdb.data
 * system property at a file path inside a new temporary directory before either server starts.
 * Playing must launch ExoPlayerActivity with the movie id and the mkv container, and must record
 * exactly one recent movie.
 */
package melnevik.galtaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;

import melnevik.galtaza.R;
import start.Fixtures;

@RunWith(RobolectricTestRunner.class)
public class DetailsMovieActivityTest extends Fixtures {
    /** The panel's ports also serve the TMDB stand-in (cast), from a fresh sample file. */
    @Before
    public void startServer() throws Exception {
        // Only the path is built here; resolve does not create the file, and the property is set
        // before iptv() and panel(null) run.
        System.setProperty("tmdb.data", Files.createTempDirectory("tmdb").resolve("tmdb.json").toString());
        iptv = iptv();
        panel = panel(null);
    }

    @Test
    public void infoFavouriteAndPlay() throws Exception {
        // The login argument carries an extra tmdb_key=demo setting, appended after a semicolon.
        login(";tmdb_key=demo");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DetailsMovieActivity.class)
                .putExtra("stream_id", "102").putExtra("stream_name", "Sintel").putExtra("stream_icon", "")
                .putExtra("stream_rating", "7.2").putExtra("cat_id", "10");
        DetailsMovieActivity details = Robolectric.buildActivity(DetailsMovieActivity.class, open).setup().get();
        TextView plot = details.findViewById(R.id.tv_plot);
        // Year and duration are read only once the plot has text, since the screen fills these
        // fields after setup.
        until(() -> plot.getText().length() > 0);
        assertEquals("2010-09-27", ((TextView) details.findViewById(R.id.tv_year)).getText().toString());
        // Duration is shown as hh:mm:ss, here 14 minutes and 48 seconds.
        assertEquals("00:14:48", ((TextView) details.findViewById(R.id.tv_duration)).getText().toString());
        RecyclerView cast = details.findViewById(R.id.recycler_movie_casts);
        // The cast list must end up with exactly two entries.
        until(() -> cast.getAdapter() != null && cast.getAdapter().getItemCount() == 2);

        details.findViewById(R.id.iv_favorite).performClick();
        // The click records stream 102 under the fav_movie key of the screen's preferenceHelper.
        assertTrue(details.preferenceHelper.isFavorite("fav_movie", "102"));

        details.findViewById(R.id.iv_play).performClick();
        Intent play = shadowOf(details).getNextStartedActivity();
        assertEquals(ExoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("102", play.getStringExtra("movie_id"));
        assertEquals("mkv", play.getStringExtra("movie_container"));
        // Starting playback also adds the movie once under recent_movie.
        assertEquals(1, details.preferenceHelper.countItems("recent_movie", null));
    }
}
