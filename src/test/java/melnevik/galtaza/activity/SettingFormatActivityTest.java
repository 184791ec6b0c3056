/*
 * Checks that two format settings reach the EPG screen. MPEG-TS is chosen and saved, then 12-hour
 * time is chosen and saved. The test finds the "News" category and taps its row. The player's live
 * URL must then end in ".ts", and programme times must show AM or PM.
 */
package melnevik.galtaza.activity;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import melnevik.galtaza.R;
import start.Fixtures;

@RunWith(RobolectricTestRunner.class)
public class SettingFormatActivityTest extends Fixtures {
    @Before
    public void startServers() throws Exception {
        panel = panel(DEVICE);
        iptv = iptv();
    }

    @Test
    public void mpegTsFormatMakesTheLiveUrlEndInTsAnd12HourFormatTheEpgTimes() throws Exception {
        loggedInWithLive("");
        SettingFormatActivity format = Robolectric.buildActivity(SettingFormatActivity.class).setup().get();
        format.findViewById(R.id.rb_mpegts).performClick();
        format.findViewById(R.id.ll_save).performClick();
        SettingTimeFormatActivity time = Robolectric.buildActivity(SettingTimeFormatActivity.class).setup().get();
        time.findViewById(R.id.radio_on).performClick();
        time.findViewById(R.id.tv_save).performClick();

        EPGTwoActivity epg = Robolectric.buildActivity(EPGTwoActivity.class).setup().get();
        until(() -> epg.menuAdapter != null);
        // Stays -1 if no category is named "News"; if several are, the last one wins.
        int news = -1;
        for (int i = 0; i < epg.menuItems.size(); i++) {
            if ("News".equals(((models.CategoryItem2) epg.menuItems.get(i)).name)) news = i;
        }
        // A final copy so the lambdas passed to until can capture it.
        final int row = news;
        RecyclerView menu = epg.categoryList;
        menu.scrollToPosition(row);
        // The row may lie outside the laid-out part of the list, so the test waits for its view
        // holder after scrolling.
        until(() -> menu.findViewHolderForAdapterPosition(row) != null);
        menu.findViewHolderForAdapterPosition(row).itemView.performClick();
        until(() -> epg.player.getCurrentMediaItem() != null);
        // The regex keeps only the last dot-extension of the URI, for example ".../1.ts" gives
        // ".ts".
        assertEquals(".ts", epg.player.getCurrentMediaItem().localConfiguration.uri.toString().replaceAll(".*(\\.[a-z0-9]+)$", "$1"));
        // For example "09:30 PM - ..." matches: a two-digit hour and minute, then AM or PM.
        until(() -> epg.epgTimeView.getText().toString().matches("\\d\\d:\\d\\d [AP]M - .*"));
    }
}
