package melnevik.galtaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;

import melnevik.galtaza.R;
import melnevik.galtaza.activity.ui.NeoClassicUIActivity;
import stubs.PanelServer;
import stubs.XtreamServer;

@RunWith(RobolectricTestRunner.class)
public class SignInDeviceActivityTest {
    PanelServer panel;
    XtreamServer xtream;

    @Before
    public void startServers() throws Exception {
        panel = new PanelServer(Files.createTempFile("panel", ".json"));
        JsonObject data = new JsonObject();
        data.add("A1:B2:C3:D4:E5:F6", JsonParser.parseString("{\"key\":\"1234\",\"active\":1,\"expiration_date\":\"2030-01-31 12:00:00\",\"users\":["
                + "{\"id\":\"1\",\"user_type\":\"xui\",\"playlist_name\":\"Home\",\"user_name\":\"demo\",\"user_password\":\"demo\","
                + "\"dns_base\":\"http://127.0.0.1:8080\",\"status\":\"1\",\"pin_enable\":\"0\"},"
                + "{\"id\":\"2\",\"user_type\":\"xui\",\"playlist_name\":\"Kids\",\"user_name\":\"trial\",\"user_password\":\"trial\","
                + "\"dns_base\":\"http://127.0.0.1:8080\",\"status\":\"1\",\"pin_enable\":\"1\"}]}"));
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

    @Test
    public void listsDeviceUsersAndLogsInWithOne() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        SignInDeviceActivity activity = Robolectric.buildActivity(SignInDeviceActivity.class).setup().get();
        until(() -> activity.recyclerView.getChildCount() == 2
                && activity.expirationText.getText().toString().endsWith("APP Expiration: 31-01-2030"));
        assertTrue(activity.expirationText.getText().toString().startsWith("Device ID: A1:B2:C3:D4:E5:F6"));
        assertEquals("Username: demo", ((TextView) activity.recyclerView.getChildAt(0).findViewById(R.id.title_tv)).getText().toString());
        assertEquals("Username: Protected", ((TextView) activity.recyclerView.getChildAt(1).findViewById(R.id.title_tv)).getText().toString());

        activity.recyclerView.getChildAt(0).performClick();
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(NeoClassicUIActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(((SharedPreferences) activity.preferences.sharedPreferences).getBoolean("islogged", false));
    }
}
