package melnevik.neoplayer.activity;

import static melnevik.galtaza.activity.EPGTwoActivityTest.until;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.file.Files;

import melnevik.galtaza.activity.ExoPlayerLiveActivity;
import melnevik.galtaza.activity.PlaylistLoginTest;
import models.CategoryItem2;
import stubs.XtreamServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
public class LiveTvPlaylistTest {
    XtreamServer iptv;

    @Before
    public void startServer() throws Exception {
        iptv = new XtreamServer(Files.createTempFile("iptv", ".json")).start(XtreamServer.PORT);
    }

    @After
    public void stopServer() {
        iptv.stop();
    }

    @Test
    public void theGroupsListTheirChannelsAndATapPlaysTheChannelsUrl() throws Exception {
        PlaylistLoginTest.playlistLogin();
        LiveTvActivity live = Robolectric.buildActivity(LiveTvActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LiveTvActivity.class).putExtra("pageType", "playlist")).setup().get();
        until(() -> live.pageController != null && live.categoryList.findViewHolderForAdapterPosition(0) != null);
        CategoryItem2 news = (CategoryItem2) live.mediaItems.get(0);
        assertEquals("News (2)", news.name + " (" + news.count + ")");
        live.categoryList.findViewHolderForAdapterPosition(0).itemView.performClick();
        until(() -> live.listItems.size() == 2 && live.contentList.findViewHolderForAdapterPosition(1) != null);
        live.contentList.findViewHolderForAdapterPosition(1).itemView.findViewById(melnevik.galtaza.R.id.v_divider).performClick();
        PlaylistLoginTest.plays(iptv, live, ExoPlayerLiveActivity.class, "/live/demo/demo/3.ts");
    }
}
