/*
 * Checks that the gallery screen lists a movie's images in order and opens a preview dialog when
 * one is tapped. Before each test, the tmdb.data system property is pointed at a path inside a new
 * temporary directory, and then the iptv and panel servers start. Because ActivityUtils.dialog is
 * static, the @After method dismisses it and sets it to null.
 */
package melnevik.galtaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.util.ArrayList;

import app.models.GalleryItem;
import utils.ActivityUtils;
import start.Fixtures;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest extends Fixtures {
    /** The panel's ports also serve the TMDB stand-in, from a fresh sample file. */
    @Before
    public void startServers() throws Exception {
        // A new temporary directory each run, so image data from one test can't reach the next.
        System.setProperty("tmdb.data", Files.createTempDirectory("tmdb").resolve("tmdb.json").toString());
        iptv = iptv();
        panel = panel(null);
    }

    @After
    public void dismissDialog() {
        if (ActivityUtils.dialog != null) ActivityUtils.dialog.dismiss();
        ActivityUtils.dialog = null; // static: it would outlive the test's activity
    }

    @Test
    public void theMoviesImagesShowAndATapOpensThePreview() throws Exception {
        // The login options include a tmdb_key for this screen's image lookups.
        login(";tmdb_key=demo");
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class).putExtra("movie_id", "45745")).setup().get();
        until(() -> !gallery.imageList.isEmpty());
        ArrayList<String> paths = new ArrayList<>();
        for (GalleryItem item : gallery.imageList) paths.add(item.filePath);
        // Two backdrops, then the poster, each path starting with the movie id 45745.
        assertEquals("[/45745-backdrop1.png, /45745-backdrop2.png, /45745-poster1.png]", paths.toString());

        // Row 2 is the third path above, the poster.
        clickRow(gallery.recyclerView, 2);
        // The tap must have opened the preview held in ActivityUtils.dialog.
        assertTrue(ActivityUtils.dialog.isShowing());
    }
}
