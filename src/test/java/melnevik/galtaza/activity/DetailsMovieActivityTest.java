package melnevik.galtaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;

import melnevik.galtaza.R;
import stubs.XtreamServer;

@RunWith(RobolectricTestRunner.class)
public class DetailsMovieActivityTest {
    XtreamServer iptv;

    @Before
    public void startServer() throws Exception {
        iptv = new XtreamServer(Files.createTempFile("iptv", ".json")).start(XtreamServer.PORT);
    }

    @After
    public void stopServer() {
        iptv.stop();
    }

    @Test
    public void infoFavouriteAndPlay() throws Exception {
        MovieActivityTest.login("");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DetailsMovieActivity.class)
                .putExtra("stream_id", "102").putExtra("stream_name", "Sintel").putExtra("stream_icon", "")
                .putExtra("stream_rating", "7.2").putExtra("cat_id", "10");
        DetailsMovieActivity details = Robolectric.buildActivity(DetailsMovieActivity.class, open).setup().get();
        TextView plot = details.findViewById(R.id.tv_plot);
        MovieActivityTest.until(() -> plot.getText().length() > 0);
        assertEquals("2010-09-27", ((TextView) details.findViewById(R.id.tv_year)).getText().toString());
        assertEquals("00:14:48", ((TextView) details.findViewById(R.id.tv_duration)).getText().toString());

        details.findViewById(R.id.iv_favorite).performClick();
        assertTrue(details.preferenceHelper.isFavorite("fav_movie", "102"));

        details.findViewById(R.id.iv_play).performClick();
        Intent play = shadowOf(details).getNextStartedActivity();
        assertEquals(ExoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("102", play.getStringExtra("movie_id"));
        assertEquals("mkv", play.getStringExtra("movie_container"));
        assertEquals(1, details.preferenceHelper.countItems("recent_movie", null));
    }
}
