/*
 * Checks that the channel filter screen opens on category 1 with a first page of 50 channels and
 * loads more when its grid is scrolled. Before each test, 60 live channels with ids 1000 to 1059,
 * all in category 1, are added to the server's data and saved.
 */
package melnevik.galtaza.activity;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import start.Fixtures;

@RunWith(RobolectricTestRunner.class)
public class FilterActivityTest extends Fixtures {
    @Before
    public void startServer() throws Exception {
        iptv = iptv();
        JsonObject data = iptv.data();
        for (int i = 0; i < 60; i++) {
            data.getAsJsonArray("live").add(JsonParser.parseString("{\"stream_id\":\"" + (1000 + i) + "\",\"name\":\"Ch " + i + "\",\"category_id\":\"1\"}"));
        }
        iptv.save(data);
    }

    @Test
    public void theFirstCategoryShowsAndScrollingLoadsItsNextPage() throws Exception {
        loggedInWithLive("");
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class).setup().get();
        // 50 is the first page of the 60 channels; the other 10 only arrive after scrolling.
        until(() -> filter.filterList.size() == 50);
        assertEquals("1", filter.categoryId);
        until(() -> {
            // The scroll sits inside the condition, so each check scrolls again until the next
            // page has been appended and the list passes 50.
            filter.gridView.scrollBy(0, 10000);
            return filter.filterList.size() > 50;
        });
    }
}
