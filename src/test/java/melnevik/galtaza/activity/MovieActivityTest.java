/*
 * Checks the movie browser: category counts in the side bar, pages of 50 in reverse saved order,
 * favourite and recent categories filled from the details screen, and a locked category that needs
 * a PIN. Setup adds category 12 with a single movie, Locked One (id 104), so every test sees it
 * beside the server's own movies. Each test logs in, builds MovieActivity for the online page and
 * waits until both the category adapter and the movie list are filled before asserting.
 */
package melnevik.galtaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import melnevik.galtaza.R;
import melnevik.galtaza.utils.helper.AppHelper;
import start.Fixtures;

@RunWith(RobolectricTestRunner.class)
public class MovieActivityTest extends Fixtures {
    @Before
    public void startServer() throws Exception {
        iptv = iptv();
        JsonObject data = iptv.data();
        // Category 12 and its one movie are what later asks for the PIN.
        data.getAsJsonArray("vod_categories").add(JsonParser.parseString("{\"category_id\":\"12\",\"category_name\":\"Adult\",\"parent_id\":0}"));
        data.getAsJsonArray("movies").add(JsonParser.parseString("{\"stream_id\":\"104\",\"name\":\"Locked One\",\"stream_icon\":\"\","
                + "\"rating\":\"5\",\"added\":\"1700000000\",\"category_id\":\"12\",\"container_extension\":\"mp4\"}"));
        iptv.save(data);
    }

    @Test
    public void allMoviesPageByFiftyAndTheOrderReverses() throws Exception {
        JsonObject data = iptv.data();
        // 57 extra movies in category 11 bring that category to 58 and the visible total to 60.
        for (int i = 1; i <= 57; i++) {
            data.getAsJsonArray("movies").add(JsonParser.parseString("{\"stream_id\":\"" + (1000 + i) + "\",\"name\":\"Movie " + i
                    + "\",\"stream_icon\":\"\",\"rating\":\"5\",\"added\":\"1600000000\",\"category_id\":\"11\",\"container_extension\":\"mp4\"}"));
        }
        iptv.save(data);
        login("");
        // commit writes synchronously, so movie_order is already true when the screen reads it and
        // the first load is reversed.
        new AppHelper(RuntimeEnvironment.getApplication()).sharedPreferences.edit().putBoolean("movie_order", true).commit();
        MovieActivity movies = Robolectric.buildActivity(MovieActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MovieActivity.class).putExtra("pageType", "online")).setup().get();
        until(() -> movies.categoryListAdapter != null && !movies.movieList.isEmpty());
        // 00 counts 60, which is the 57 added movies plus the three served ones. Category 11
        // counts 58 and 12 counts 1.
        assertEquals("[00=60, 01=0, 02=0, 03=20, 10=2, 11=58, 12=1]", names(movies.categoryList).toString());
        assertEquals(50, movies.movieList.size());
        // 60 movies at 50 per page give 2 pages.
        assertEquals(2, movies.totalPages);
        // The whole list of 60 is reversed (104 is locked): page 1 holds Movie 57 down to Movie 8.
        assertEquals("Movie 57", names(movies.movieList).get(0));
        assertEquals("Movie 8", names(movies.movieList).get(49));
        ((TextView) movies.paginationLayout.getChildAt(movies.paginationLayout.getChildCount() - 2)).performClick();
        until(() -> movies.movieList.size() == 10);
        // Page 2 is the end of the reversed list: Movie 7 down to Movie 1, then the three served
        // movies in reverse.
        assertEquals("[Movie 7, Movie 6, Movie 5, Movie 4, Movie 3, Movie 2, Movie 1, Tears of Steel, Sintel, Big Buck Bunny]",
                names(movies.movieList).toString());
    }

    @Test
    public void favouritesAndRecentFillTheirCategories() throws Exception {
        login("");
        DetailsMovieActivity details = Robolectric.buildActivity(DetailsMovieActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DetailsMovieActivity.class).putExtra("stream_id", "102").putExtra("stream_name", "Sintel").putExtra("stream_icon", "")
                .putExtra("stream_rating", "7.2").putExtra("cat_id", "10")).setup().get();
        // Waits until the details have loaded the stream's extension, mkv for id 102, so the taps
        // below act on a loaded movie.
        until(() -> details.containerExtension.equals("mkv"));
        // The favourite tap and the play tap each add Sintel to one of categories 01 and 02, which
        // were 0 in the other tests.
        details.findViewById(R.id.iv_favorite).performClick();
        details.findViewById(R.id.iv_play).performClick();

        MovieActivity movies = Robolectric.buildActivity(MovieActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MovieActivity.class).putExtra("pageType", "online")).setup().get();
        until(() -> movies.categoryListAdapter != null && !movies.movieList.isEmpty());
        assertEquals("[00=3, 01=1, 02=1, 03=3, 10=2, 11=1, 12=1]", names(movies.categoryList).toString());
        clickRow(movies.sidebarRecyclerView, 1);
        until(() -> names(movies.movieList).toString().equals("[Sintel]"));
        clickRow(movies.sidebarRecyclerView, 2);
        // Both rows show the same movie, so catFilter == 2 is what proves row 2 was really
        // selected.
        until(() -> names(movies.movieList).toString().equals("[Sintel]") && movies.catFilter == 2);
    }

    @Test
    public void categoriesWithCountsAndTheLockedOneAsksForThePin() throws Exception {
        login("");
        MovieActivity movies = Robolectric.buildActivity(MovieActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MovieActivity.class).putExtra("pageType", "online")).setup().get();
        until(() -> movies.categoryListAdapter != null && !movies.movieList.isEmpty());
        assertEquals("[00=3, 01=0, 02=0, 03=3, 10=2, 11=1, 12=1]", names(movies.categoryList).toString());
        assertEquals("[Big Buck Bunny, Sintel, Tears of Steel]", names(movies.movieList).toString());

        // Row 6 is category 12, after 00, 01, 02, 03, 10 and 11.
        clickRow(movies.sidebarRecyclerView, 6);
        // Lets 300 ms of posted main-looper work run before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        Dialog pin = ShadowDialog.getLatestDialog();
        ((EditText) pin.findViewById(R.id.et_password)).setText("0000");
        pin.findViewById(R.id.btn_password_ok).performClick();
        // A wrong PIN leaves the dialog open.
        assertTrue(pin.isShowing());
        ((EditText) pin.findViewById(R.id.et_password)).setText("1234");
        pin.findViewById(R.id.btn_password_ok).performClick();
        until(() -> names(movies.movieList).toString().equals("[Locked One]"));

        // The full count is kept so it can be compared after the search closes.
        int all = movies.categoryListAdapter.getItemCount();
        movies.findViewById(R.id.imageButtonSearch).performClick(); // search filters the categories
        ((EditText) movies.findViewById(R.id.editTextSearch)).setText("anim");
        until(() -> movies.categoryListAdapter.getItemCount() == 1);
        movies.findViewById(R.id.imageButtonSearchClose).performClick(); // close: all are back
        until(() -> movies.categoryListAdapter.getItemCount() == all);
    }
}
