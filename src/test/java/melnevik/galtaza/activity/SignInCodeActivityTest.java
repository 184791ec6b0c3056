package melnevik.galtaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;

import melnevik.galtaza.R;
import melnevik.galtaza.activity.ui.NeoClassicUIActivity;
import stubs.PanelServer;
import stubs.XtreamServer;

@RunWith(RobolectricTestRunner.class)
public class SignInCodeActivityTest {
    PanelServer panel;
    XtreamServer xtream;

    @Before
    public void startServers() throws Exception {
        panel = new PanelServer(Files.createTempFile("panel", ".json"));
        JsonObject data = new JsonObject();
        data.add("codes", JsonParser.parseString("{\"123456\":{\"id\":\"7\",\"user_type\":\"xui\",\"playlist_name\":\"Code list\","
                + "\"user_name\":\"demo\",\"user_password\":\"demo\",\"dns_base\":\"http://127.0.0.1:8080\",\"status\":\"1\",\"pin_enable\":\"0\"}}"));
        panel.save(data);
        panel.start(443, 80);
        xtream = new XtreamServer(Files.createTempDirectory("xtream").resolve("data.json")).start(XtreamServer.PORT);
    }

    @After
    public void stopServers() {
        panel.stop();
        xtream.stop();
    }

    static void until(java.util.function.BooleanSupplier cond) throws InterruptedException {
        boolean met = false;
        for (int i = 0; i < 500 && !(met = cond.getAsBoolean()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", met);
    }

    SignInCodeActivity enter(String code) {
        SignInCodeActivity activity = Robolectric.buildActivity(SignInCodeActivity.class).setup().get();
        activity.codeField.setText(code);
        activity.findViewById(R.id.tv_enter).performClick();
        return activity;
    }

    @Test
    public void codeLogsInAndOpensHome() throws Exception {
        SignInCodeActivity activity = enter("123456");
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(NeoClassicUIActivity.class.getName(), next[0].getComponent().getClassName());
        SharedPreferences prefs = (SharedPreferences) activity.prefs.sharedPreferences;
        assertEquals("one_ui", prefs.getString("login_type", ""));
        assertTrue(prefs.getBoolean("islogged", false));
        assertEquals(1, activity.sessionHelper.getUsers().size());
    }

    @Test
    public void unknownCodeShowsEmptyList() throws Exception {
        SignInCodeActivity activity = enter("999999");
        until(() -> activity.getString(R.string.err_empty_list).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null);
    }
}
