package melnevik.galtaza.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;

import app.items.UserItem;
import melnevik.galtaza.R;
import melnevik.galtaza.activity.ui.NeoClassicUIActivity;
import melnevik.galtaza.utils.helper.DatabaseHelper;
import stubs.PanelServer;
import stubs.XtreamServer;

@RunWith(RobolectricTestRunner.class)
public class UsersListActivityTest {
    XtreamServer iptv;
    PanelServer panel;

    @Before
    public void start() throws Exception {
        iptv = new XtreamServer(Files.createTempDirectory("iptv").resolve("iptv.json")).start(XtreamServer.PORT); // sample: demo/demo
        panel = new PanelServer(Files.createTempFile("devices", ".json"));
        panel.save(new JsonObject());
        panel.start(443, 80);
        DatabaseHelper.instance = null; // the singleton would outlive the test's application
    }

    @After
    public void stop() {
        iptv.stop();
        panel.stop();
    }

    @Test
    public void savedAccountIsListedAndLogsInAgain() throws Exception {
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication())
                .addUser(new UserItem("", "demo", "demo", "http://127.0.0.1:" + XtreamServer.PORT, "Home", "xui"));
        UsersListActivity screen = Robolectric.buildActivity(UsersListActivity.class).setup().get();
        SignInActivityTest.until(() -> screen.findViewById(R.id.rl_channel_box) != null);
        assertEquals("demo", ((TextView) screen.findViewById(R.id.tv_channel_title)).getText().toString());
        screen.findViewById(R.id.rl_channel_box).performClick();
        Intent[] next = new Intent[1];
        SignInActivityTest.until(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(NeoClassicUIActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("one_ui", screen.preferences.getLoginType());
    }
}
