/*
 * Checks that the multi-screen player can fill two of its panes with live streams chosen through
 * FilterActivity. pick drives one choice: it captures the picker request, selects a category row
 * and that row's first channel, then passes the picker's result back. The test seeds screen_data
 * as 2. It then checks that both streams were requested from the server and that only the first
 * two channel labels show.
 */
package melnevik.galtaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import melnevik.galtaza.R;
import start.Fixtures;

@RunWith(RobolectricTestRunner.class)
public class MultipleScreenActivityTest extends Fixtures {
    @Before
    public void startServer() throws Exception {
        iptv = iptv();
    }

    /** A long press on a screen shows its pickers; in the stream picker, category ROW's channel NAME is tapped and sent back. */
    void pick(MultipleScreenActivity multi, int player, int streamPicker, int row, String name) throws Exception {
        multi.findViewById(player).performLongClick();
        multi.findViewById(streamPicker).performClick();
        // The picker is started for a result, and that request is answered at the end with the
        // picker's own result.
        ShadowActivity.IntentForResult asked = shadowOf(multi).getNextStartedActivityForResult();
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, asked.intent).setup().get();
        // Waits until the side list has the wanted row before clicking it.
        until(() -> filter.sideItems.size() > row);
        clickRow(filter.sideRecycler, row);
        // Waits for the grid's first cell to show the expected channel, so the tap lands on the
        // right stream after the category switch.
        until(() -> filter.gridView.findViewHolderForAdapterPosition(0) != null && name.equals(((TextView) filter.gridView
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_video_title)).getText().toString()));
        // The tap goes to the cell's v_divider view, and the picker's result code and intent are
        // read after it.
        filter.gridView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.v_divider).performClick();
        shadowOf(multi).receiveResult(asked.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
    }

    @Test
    public void aPickedStreamPlaysInEachOfTwoScreens() throws Exception {
        loggedInWithLive("screen_data=int:2");
        MultipleScreenActivity multi = Robolectric.buildActivity(MultipleScreenActivity.class).setup().get();
        // Row 3 has Demo News as its first channel and row 4 has Demo Sports.
        pick(multi, R.id.first_player, R.id.view_player_stream_one, 3, "Demo News");
        pick(multi, R.id.second_player, R.id.view_player_stream_two, 4, "Demo Sports");
        // Streams 1 and 2 must both be requested before the labels are checked.
        until(() -> iptv.mediaRequests.contains("/demo/demo/1.m3u8") && iptv.mediaRequests.contains("/demo/demo/2.m3u8"));
        assertEquals("Demo News", ((TextView) multi.findViewById(R.id.first_channel)).getText().toString());
        assertEquals("Demo Sports", ((TextView) multi.findViewById(R.id.second_channel)).getText().toString());
        assertTrue(multi.findViewById(R.id.second_channel).isShown()); // two cells show, the other two don't
        assertFalse(multi.findViewById(R.id.third_channel).isShown());
        assertFalse(multi.findViewById(R.id.fourth_channel).isShown());
    }
}
