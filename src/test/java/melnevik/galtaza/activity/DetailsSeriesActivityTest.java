/*
 * Opens the series details screen for series 201 and walks through its seasons, episodes,
 * favourite toggle, report dialog and trailer. Setup edits the iptv server's sample data so the
 * first series carries a YouTube trailer id, and saves it back before login. Episode titles follow
 * the form name - SxxEyy - title, and choosing the second season row replaces the filtered list.
 * The button ids do not match their roles: iv_download toggles the favourite, iv_share opens the
 * report dialog and iv_favorite starts the trailer.
 */
package melnevik.galtaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import melnevik.galtaza.R;
import melnevik.galtaza.utils.helper.DatabaseHelper;
import models.ThemeItem;
import start.Fixtures;

@RunWith(RobolectricTestRunner.class)
public class DetailsSeriesActivityTest extends Fixtures {
    @Before
    public void startServer() throws Exception {
        iptv = iptv();
        JsonObject data = iptv.data();
        // The first series in the data is the one the test opens, so this id is what must reach
        // the trailer intent.
        data.getAsJsonArray("series").get(0).getAsJsonObject().addProperty("youtube_trailer", "aqz-KE-bpKQ");
        iptv.save(data);
    }

    /**
     * Joins the items' titles in list order in List.toString form, for example [A, B], so a whole
     * episode list can be compared with a single assertEquals.
     */
    static String titles(ArrayList<ThemeItem> list) {
        ArrayList<String> titles = new ArrayList<>();
        for (ThemeItem item : list) titles.add(item.title);
        return titles.toString();
    }

    @Test
    public void seasonsEpisodesFavouriteReportAndTrailer() throws Exception {
        login("");
        DetailsSeriesActivity details = Robolectric.buildActivity(DetailsSeriesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DetailsSeriesActivity.class).putExtra("series_id", "201")
                        .putExtra("series_name", "Demo Series").putExtra("series_rating", "7.9").putExtra("series_cover", "")).setup().get();
        // Season one is shown first, and its two episodes must be loaded before anything is
        // checked.
        until(() -> !details.filteredEpisodes.isEmpty());
        assertEquals("Demo Series", details.nameView.getText().toString());
        assertEquals("[Demo Series - S01E01 - Arrival, Demo Series - S01E02 - The Lake]", titles(details.filteredEpisodes));

        // Row index 1 is the second season. clickRow is inherited from Fixtures.
        clickRow(details.findViewById(R.id.season_recycler), 1);
        assertEquals("[Demo Series - S02E01 - Return]", titles(details.filteredEpisodes));

        // The first click adds series 201 under fav_series and the second removes it; both are
        // checked through the DatabaseHelper instance.
        details.findViewById(R.id.iv_download).performClick();
        assertTrue(DatabaseHelper.getInstance(details).isFavorite("fav_series", "201"));
        details.findViewById(R.id.iv_download).performClick();
        assertTrue(!DatabaseHelper.getInstance(details).isFavorite("fav_series", "201"));

        details.findViewById(R.id.iv_share).performClick();
        // The report dialog's title is the prefix "Series - " followed by the series name.
        assertEquals("Series - Demo Series", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_report_title)).getText().toString());
        details.findViewById(R.id.iv_favorite).performClick();
        // The trailer opens YouTubePlayerActivity, with the video id passed in the stream_id
        // extra.
        Intent trailer = shadowOf(details).getNextStartedActivity();
        assertEquals(YouTubePlayerActivity.class.getName(), trailer.getComponent().getClassName());
        assertEquals("aqz-KE-bpKQ", trailer.getStringExtra("stream_id"));
    }
}
