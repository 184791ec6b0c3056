package melnevik.galtaza.activity;

import static melnevik.galtaza.activity.EPGTwoActivityTest.loggedInWithLive;
import static melnevik.galtaza.activity.EPGTwoActivityTest.until;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;

import stubs.XtreamServer;

@RunWith(RobolectricTestRunner.class)
public class FilterActivityTest {
    XtreamServer iptv;

    @Before
    public void startServer() throws Exception {
        iptv = new XtreamServer(Files.createTempFile("iptv", ".json")).start(XtreamServer.PORT);
        JsonObject data = iptv.data();
        for (int i = 0; i < 60; i++) {
            data.getAsJsonArray("live").add(JsonParser.parseString("{\"stream_id\":\"" + (1000 + i) + "\",\"name\":\"Ch " + i + "\",\"category_id\":\"1\"}"));
        }
        iptv.save(data);
    }

    @After
    public void stopServer() {
        iptv.stop();
    }

    @Test
    public void theFirstCategoryShowsAndScrollingLoadsItsNextPage() throws Exception {
        loggedInWithLive("");
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class).setup().get();
        until(() -> filter.filterList.size() == 50);
        assertEquals("1", filter.categoryId);
        until(() -> {
            filter.gridView.scrollBy(0, 10000);
            return filter.filterList.size() > 50;
        });
    }
}
