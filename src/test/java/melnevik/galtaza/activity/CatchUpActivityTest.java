/*
 * Robolectric test of the catch-up flow on a login with live data, run on the helpers of Fixtures.
 * It goes from the category list to the channels of category 1, then to the days and programmes of
 * stream 1, and on to the player. Each step clicks the first row and builds the next screen from
 * the intent the previous one started, checking the id that intent carries.
 */
package melnevik.galtaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import melnevik.galtaza.R;
import models.CatchUpEntry;
import start.Fixtures;

@RunWith(RobolectricTestRunner.class)
public class CatchUpActivityTest extends Fixtures {
    @Before
    public void startServer() throws Exception {
        iptv = iptv();
    }

    @Test
    public void categoryChannelDayAndProgrammePlaysTheTimeshift() throws Exception {
        loggedInWithLive("");
        CatchUpActivity categories = Robolectric.buildActivity(CatchUpActivity.class).setup().get();
        // The test waits until presenter is set, then expects exactly one category.
        until(() -> categories.presenter != null);
        assertEquals(1, categories.items.size());
        click(categories.recyclerView, 0);
        Intent next = shadowOf(categories).getNextStartedActivity();
        assertEquals("1", next.getStringExtra("cat_id"));

        CatchUpLiveActivity channels = Robolectric.buildActivity(CatchUpLiveActivity.class, next).setup().get();
        until(() -> channels.categoryHolder != null);
        click(channels.recyclerView, 0);
        next = shadowOf(channels).getNextStartedActivity();
        assertEquals("1", next.getStringExtra("stream_id"));

        CatchUpEpgActivity epg = Robolectric.buildActivity(CatchUpEpgActivity.class, next).setup().get();
        RecyclerView days = epg.findViewById(R.id.recView);
        RecyclerView programmes = epg.findViewById(R.id.listViewDate);
        // It waits for more than one day in dateList and for the programme adapter, then picks the
        // first day.
        until(() -> epg.dateList.size() > 1 && programmes.getAdapter() != null);
        click(days, 0);
        until(() -> !epg.programs.isEmpty() && programmes.findViewHolderForAdapterPosition(0) != null);
        // The first programme belongs to the chosen day: its start text begins with that day's
        // date.
        assertTrue(((CatchUpEntry) epg.programs.get(0)).start.startsWith(((app.models.DateGroup) epg.dateList.get(0)).date));
        programmes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_parent).performClick();
        next = shadowOf(epg).getNextStartedActivity();
        assertEquals(ExoPlayerActivity.class.getName(), next.getComponent().getClassName());
        // The URL must be the timeshift address for demo/demo and stream 1; only the part up to
        // start= is compared, and the start value is not checked.
        assertTrue(next.getStringExtra("video_url"), next.getStringExtra("video_url")
                .startsWith("http://127.0.0.1:8080/streaming/timeshift.php?username=demo&password=demo&stream=1&start="));
    }
}
