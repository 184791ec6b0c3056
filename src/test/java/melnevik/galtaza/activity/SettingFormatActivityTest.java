package melnevik.galtaza.activity;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;

import melnevik.galtaza.R;
import stubs.PanelServer;
import stubs.XtreamServer;

@RunWith(RobolectricTestRunner.class)
public class SettingFormatActivityTest {
    PanelServer panel;
    XtreamServer iptv;

    @Before
    public void startServers() throws Exception {
        panel = new PanelServer(Files.createTempFile("devices", ".json"));
        JsonObject devices = new JsonObject();
        devices.add("00:00:00:00:00:00", JsonParser.parseString("{\"key\":\"1234\",\"active\":1,\"users\":[]}"));
        panel.save(devices);
        panel.start(443, 80);
        iptv = new XtreamServer(Files.createTempFile("iptv", ".json")).start(XtreamServer.PORT);
    }

    @After
    public void stopServers() {
        panel.stop();
        iptv.stop();
    }

    @Test
    public void mpegTsFormatMakesTheLiveUrlEndInTsAnd12HourFormatTheEpgTimes() throws Exception {
        EPGTwoActivityTest.loggedInWithLive("");
        SettingFormatActivity format = Robolectric.buildActivity(SettingFormatActivity.class).setup().get();
        format.findViewById(R.id.rb_mpegts).performClick();
        format.findViewById(R.id.ll_save).performClick();
        SettingTimeFormatActivity time = Robolectric.buildActivity(SettingTimeFormatActivity.class).setup().get();
        time.findViewById(R.id.radio_on).performClick();
        time.findViewById(R.id.tv_save).performClick();

        EPGTwoActivity epg = Robolectric.buildActivity(EPGTwoActivity.class).setup().get();
        EPGTwoActivityTest.until(() -> epg.menuAdapter != null);
        int news = -1;
        for (int i = 0; i < epg.menuItems.size(); i++) {
            if ("News".equals(((models.CategoryItem2) epg.menuItems.get(i)).name)) news = i;
        }
        final int row = news;
        RecyclerView menu = epg.categoryList;
        menu.scrollToPosition(row);
        EPGTwoActivityTest.until(() -> menu.findViewHolderForAdapterPosition(row) != null);
        menu.findViewHolderForAdapterPosition(row).itemView.performClick();
        EPGTwoActivityTest.until(() -> epg.player.getCurrentMediaItem() != null);
        assertEquals(".ts", epg.player.getCurrentMediaItem().localConfiguration.uri.toString().replaceAll(".*(\\.[a-z0-9]+)$", "$1"));
        EPGTwoActivityTest.until(() -> epg.epgTimeView.getText().toString().matches("\\d\\d:\\d\\d [AP]M - .*"));
    }
}
