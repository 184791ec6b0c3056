/*
 * Runs with the television qualifier and logs in through playlistLogin, which adds the IPTV
 * server's M3U. It then opens the live screen in playlist mode. The test checks that the first
 * group is News with 2 channels, and that tapping its second channel starts the live player, which
 * requests /live/demo/demo/3.ts from the server.
 */
package melnevik.neoplayer.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import melnevik.galtaza.activity.ExoPlayerLiveActivity;
import models.CategoryItem2;
import start.Fixtures;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
public class LiveTvPlaylistTest extends Fixtures {
    @Before
    public void startServer() throws Exception {
        iptv = iptv();
    }

    @Test
    public void theGroupsListTheirChannelsAndATapPlaysTheChannelsUrl() throws Exception {
        playlistLogin();
        LiveTvActivity live = Robolectric.buildActivity(LiveTvActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LiveTvActivity.class).putExtra("pageType", "playlist")).setup().get();
        until(() -> live.pageController != null && live.categoryList.findViewHolderForAdapterPosition(0) != null);
        CategoryItem2 news = (CategoryItem2) live.mediaItems.get(0);
        // The name and count are joined into one string, as in the form News (2).
        assertEquals("News (2)", news.name + " (" + news.count + ")");
        live.categoryList.findViewHolderForAdapterPosition(0).itemView.performClick();
        until(() -> live.listItems.size() == 2 && live.contentList.findViewHolderForAdapterPosition(1) != null);
        live.contentList.findViewHolderForAdapterPosition(1).itemView.findViewById(melnevik.galtaza.R.id.v_divider).performClick();
        plays(iptv, live, ExoPlayerLiveActivity.class, "/live/demo/demo/3.ts");
    }
}
