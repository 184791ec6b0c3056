/*
 * Checks the hide-categories flow for movies, series and live TV. Each list screen's control opens
 * FilterCategoriesActivity for its type, the first category is toggled, and the result is handed
 * back to the list screen. Each list goes through two round trips: the first hides a category and
 * the second shows it again. toggleFirst drives one round trip and returns the side bar as the
 * given function renders it. That function returns null while the bar isn't ready, and the waits
 * rely on this.
 */
package melnevik.galtaza.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.Function;

import melnevik.galtaza.R;
import melnevik.galtaza.utils.helper.AppHelper;
import melnevik.neoplayer.activity.LiveTvActivity;
import start.Fixtures;

@RunWith(RobolectricTestRunner.class)
public class FilterCategoriesActivityTest extends Fixtures {
    @Before
    public void startServers() throws Exception {
        panel = panel(DEVICE);
        iptv = iptv();
    }

    /**
     * Opens the hide-categories screen of TYPE from the list's CONTROL, ticks (or unticks) its first
     * category and goes back: the list screen gets the result, is recreated and shows its side bar.
     */
    static <T extends Activity> String toggleFirst(ActivityController<T> list, int control, String type, Function<T, String> sideBar) throws Exception {
        T before = list.get();
        // Waits for the first side bar, so the control is clicked on a screen that has loaded its
        // categories.
        until(() -> sideBar.apply(before) != null);
        before.findViewById(control).performClick();
        // The click must start the filter screen for a result; the captured request is reused
        // below to answer it.
        ShadowActivity.IntentForResult next = shadowOf(list.get()).getNextStartedActivityForResult();
        assertEquals(FilterCategoriesActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(type, next.intent.getStringExtra("type"));
        // The filter screen is built from the captured intent, so it sees the same type extra the
        // list sent.
        FilterCategoriesActivity filter = Robolectric.buildActivity(FilterCategoriesActivity.class, next.intent).setup().get();
        click(filter.recyclerView, 0);
        // Going back is what sets the filter screen's result code and intent, which are read on
        // the next line.
        filter.getOnBackPressedDispatcher().onBackPressed();
        // Delivers the result to the list's current instance against the original request intent,
        // as the system would.
        shadowOf(list.get()).receiveResult(next.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // A lambda can only capture effectively final locals, so the condition stores the rendered
        // bar in this one-element array.
        String[] shown = new String[1];
        // Requires a new activity instance first; checking only the bar could pass on the old
        // instance's bar.
        until(() -> list.get() != before && (shown[0] = sideBar.apply(list.get())) != null);
        return shown[0];
    }

    @Test
    public void eachListsControlHidesItsFirstCategoryUntilItIsShownAgain() throws Exception {
        loggedInWithLive("");
        login("");
        JsonObject data = iptv.data(); // a second series category, so that one stays when Drama is hidden
        data.getAsJsonArray("series_categories").add(JsonParser.parseString("{\"category_id\":\"21\",\"category_name\":\"Comedy\",\"parent_id\":0}"));
        data.getAsJsonArray("series").add(JsonParser.parseString("{\"series_id\":\"210\",\"name\":\"Laughs\",\"cover\":\"\",\"rating\":\"5\","
                + "\"last_modified\":\"1700000000\",\"category_id\":\"21\",\"seasons\":[]}"));
        iptv.save(data);
        AppHelper helper = new AppHelper(RuntimeEnvironment.getApplication());
        // Stores the server's series and series categories through AppHelper, so SeriesActivity
        // sees the added Comedy category.
        helper.saveSeriesStreams(get("get_series"));
        helper.putString("json_series_cat", get("get_series_categories"));

        ActivityController<MovieActivity> movies = Robolectric.buildActivity(MovieActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MovieActivity.class).putExtra("pageType", "online")).setup();
        // Null until the category adapter exists, which makes toggleFirst wait; after that it
        // renders names with counts, such as 00=3.
        Function<MovieActivity, String> movieBar = m -> m.categoryListAdapter == null ? null : names(m.categoryList).toString();
        // The first toggle removes category 10 and keeps 11; the second brings back 10=2. The
        // totals in 00 and 03 stay 3 either way.
        assertEquals("[00=3, 01=0, 02=0, 03=3, 11=1]", toggleFirst(movies, R.id.side_controls_layout_settings, "movie", movieBar));
        assertEquals("[00=3, 01=0, 02=0, 03=3, 10=2, 11=1]", toggleFirst(movies, R.id.side_controls_layout_settings, "movie", movieBar));

        ActivityController<SeriesActivity> series = Robolectric.buildActivity(SeriesActivity.class).setup();
        // The series bar is read from episodes and counts as ready once loader is non-null.
        Function<SeriesActivity, String> seriesBar = s -> s.loader == null ? null : names(s.episodes).toString();
        // Hiding drops 20 and leaves 21, the Comedy category added above; showing it again
        // restores 20=1 before it.
        assertEquals("[00=2, 01=0, 02=0, 03=2, 21=1]", toggleFirst(series, R.id.side_controls_layout_settings, "series", seriesBar));
        assertEquals("[00=2, 01=0, 02=0, 03=2, 20=1, 21=1]", toggleFirst(series, R.id.side_controls_layout_settings, "series", seriesBar));

        ActivityController<LiveTvActivity> live = Robolectric.buildActivity(LiveTvActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LiveTvActivity.class).putExtra("pageType", "online")).setup();
        // The live list is ready once mediaItems is non-empty, and its control is hide_categories
        // rather than the side settings one; hiding leaves only category 2.
        Function<LiveTvActivity, String> liveBar = l -> l.mediaItems.isEmpty() ? null : names(l.mediaItems).toString();
        assertEquals("[2=1]", toggleFirst(live, R.id.hide_categories, "live", liveBar));
        assertEquals("[1=2, 2=1]", toggleFirst(live, R.id.hide_categories, "live", liveBar));
    }
}
