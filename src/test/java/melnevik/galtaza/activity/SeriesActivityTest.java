/*
 * Tests the series catalogue screen. Setup adds an "Adult" category 22 to the test server, holding
 * one series, plus fifty shows in category 20, then saves the data. open() logs in, stores the
 * series list and the series categories through AppHelper, and builds SeriesActivity with the
 * given intent. One test walks category counts, paging, the PIN prompt of category 22 and the
 * category search. The other checks that a "cat_id" extra preselects that category.
 */
package melnevik.galtaza.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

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
public class SeriesActivityTest extends Fixtures {
    @Before
    public void startServer() throws Exception {
        iptv = iptv();
        JsonObject data = iptv.data();
        // Category 22 is the one the test later expects to ask for a PIN before its show is
        // listed.
        data.getAsJsonArray("series_categories").add(JsonParser.parseString("{\"category_id\":\"22\",\"category_name\":\"Adult\",\"parent_id\":0}"));
        data.getAsJsonArray("series").add(JsonParser.parseString("{\"series_id\":\"202\",\"name\":\"Locked Show\",\"cover\":\"\",\"rating\":\"5\","
                + "\"last_modified\":\"1700000000\",\"category_id\":\"22\",\"seasons\":[]}"));
        // These fifty plus the one category-20 show the test expects to already exist make 51, one
        // more than a page of 50.
        for (int i = 0; i < 50; i++) { // 51 dramas: two pages of 50
            data.getAsJsonArray("series").add(JsonParser.parseString("{\"series_id\":\"" + (300 + i) + "\",\"name\":\"Show " + i + "\",\"cover\":\"\","
                    + "\"rating\":\"5\",\"last_modified\":\"1600000000\",\"category_id\":\"20\",\"seasons\":[]}"));
        }
        // Saved before any test logs in, so the get_series and get_series_categories responses
        // include the additions.
        iptv.save(data);
    }

    /** Logged in with the series catalogue cached, the series screen opened with INTENT's extras. */
    static SeriesActivity open(Intent intent) throws Exception {
        login("");
        AppHelper helper = new AppHelper(RuntimeEnvironment.getApplication());
        helper.saveSeriesStreams(get("get_series"));
        helper.putString("json_series_cat", get("get_series_categories"));
        return Robolectric.buildActivity(SeriesActivity.class, intent).setup().get();
    }

    @Test
    public void categoriesWithCountsPagesSearchAndTheLockedOneAsksForThePin() throws Exception {
        SeriesActivity series = open(new Intent(RuntimeEnvironment.getApplication(), SeriesActivity.class));
        until(() -> series.loader != null && !series.displayedItems.isEmpty());
        // Each entry pairs a category id with its count; 20=51 and 22=1 come from the additions
        // made in setup.
        assertEquals("[00=51, 01=0, 02=0, 03=20, 20=51, 22=1]", names(series.episodes).toString());
        // Only the first page is shown: 50 of the 51.
        assertEquals(50, series.displayedItems.size());
        // Child 0 is "1" and child 1 is "2"; the second page holds the remaining 51 - 50 = 1 show.
        series.pageButtonRow.getChildAt(1).performClick(); // "1", "2", ">"
        until(() -> series.displayedItems.size() == 1);

        // Row 5 is the sixth category in the list above, id 22.
        clickRow(series.horizontalList, 5);
        // Advances the main looper by 300 ms so work the click scheduled has run before the latest
        // dialog is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        Dialog pin = ShadowDialog.getLatestDialog();
        ((EditText) pin.findViewById(R.id.et_password)).setText("1234");
        pin.findViewById(R.id.btn_password_ok).performClick();
        // The PIN must unlock category 22, whose single show then fills the list.
        until(() -> names(series.displayedItems).toString().equals("[Locked Show]"));

        series.findViewById(R.id.iv_search).performClick();
        ((EditText) series.findViewById(R.id.et_search)).setText("dra");
        // The search filters the category list rather than the shows: "dra" leaves only category
        // 20 with its 51 entries.
        until(() -> names(series.loader.items).toString().equals("[20=51]"));
    }

    @Test
    public void aGivenCategoryOpensSelected() throws Exception {
        SeriesActivity series = open(new Intent(RuntimeEnvironment.getApplication(), SeriesActivity.class).putExtra("cat_id", "20"));
        until(() -> series.loader != null && !series.displayedItems.isEmpty());
        // selectedIndex indexes the category list held in episodes, and the entry there must carry
        // id "20".
        assertEquals("20", ((models.CategoryItem2) series.episodes.get(series.selectedIndex)).id);
    }
}
