package melnevik.galtaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.util.ArrayList;

import app.items.FavoriteSeries;
import melnevik.galtaza.R;
import melnevik.galtaza.utils.helper.AppHelper;
import models.CategoryItem2;
import stubs.XtreamServer;

@RunWith(RobolectricTestRunner.class)
public class SeriesActivityTest {
    XtreamServer iptv;

    @Before
    public void startServer() throws Exception {
        iptv = new XtreamServer(Files.createTempFile("iptv", ".json")).start(XtreamServer.PORT);
        JsonObject data = iptv.data();
        data.getAsJsonArray("series_categories").add(JsonParser.parseString("{\"category_id\":\"22\",\"category_name\":\"Adult\",\"parent_id\":0}"));
        data.getAsJsonArray("series").add(JsonParser.parseString("{\"series_id\":\"202\",\"name\":\"Locked Show\",\"cover\":\"\",\"rating\":\"5\","
                + "\"last_modified\":\"1700000000\",\"category_id\":\"22\",\"seasons\":[]}"));
        for (int i = 0; i < 50; i++) { // 51 dramas: two pages of 50
            data.getAsJsonArray("series").add(JsonParser.parseString("{\"series_id\":\"" + (300 + i) + "\",\"name\":\"Show " + i + "\",\"cover\":\"\","
                    + "\"rating\":\"5\",\"last_modified\":\"1600000000\",\"category_id\":\"20\",\"seasons\":[]}"));
        }
        iptv.save(data);
    }

    @After
    public void stopServer() {
        iptv.stop();
    }

    static ArrayList<String> names(java.util.List<?> list) {
        ArrayList<String> names = new ArrayList<>();
        for (Object o : list) names.add(o instanceof FavoriteSeries ? ((FavoriteSeries) o).name : ((CategoryItem2) o).id + "=" + ((CategoryItem2) o).count);
        return names;
    }

    @Test
    public void categoriesWithCountsPagesSearchAndTheLockedOneAsksForThePin() throws Exception {
        MovieActivityTest.login("");
        AppHelper helper = new AppHelper(RuntimeEnvironment.getApplication());
        helper.saveSeriesStreams(MovieActivityTest.get("get_series"));
        helper.putString("json_series_cat", MovieActivityTest.get("get_series_categories"));
        SeriesActivity series = Robolectric.buildActivity(SeriesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SeriesActivity.class)).setup().get();
        MovieActivityTest.until(() -> series.loader != null && !series.displayedItems.isEmpty());
        assertEquals("[00=51, 01=0, 02=0, 03=20, 20=51, 22=1]", names(series.episodes).toString());
        assertEquals(50, series.displayedItems.size());
        series.pageButtonRow.getChildAt(1).performClick(); // "1", "2", ">"
        MovieActivityTest.until(() -> series.displayedItems.size() == 1);

        MovieActivityTest.clickRow(series.horizontalList, 5);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        Dialog pin = ShadowDialog.getLatestDialog();
        ((EditText) pin.findViewById(R.id.et_password)).setText("1234");
        pin.findViewById(R.id.btn_password_ok).performClick();
        MovieActivityTest.until(() -> names(series.displayedItems).toString().equals("[Locked Show]"));

        series.findViewById(R.id.iv_search).performClick();
        ((EditText) series.findViewById(R.id.et_search)).setText("dra");
        MovieActivityTest.until(() -> names(series.loader.items).toString().equals("[20=51]"));
    }
}
