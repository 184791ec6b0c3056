package melnevik.galtaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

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
import stubs.PanelServer;

@RunWith(RobolectricTestRunner.class)
public class TrialAccountActivityTest {
    PanelServer panel;

    @Before
    public void startPanel() throws Exception {
        panel = new PanelServer(Files.createTempFile("panel", ".json"));
        JsonObject data = new JsonObject();
        data.add("trial", JsonParser.parseString("{\"dns_base\":\"http://127.0.0.1:8080\",\"user_name\":\"trial\",\"user_password\":\"trial\",\"days\":1}"));
        panel.save(data);
        panel.start(443, 80);
    }

    @After
    public void stopPanel() {
        panel.stop();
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
    public void trialAnswerIsShown() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        TrialAccountActivity activity = Robolectric.buildActivity(TrialAccountActivity.class).setup().get();
        until(() -> activity.statusText.getText().length() > 0);
        assertEquals(activity.getString(R.string.trial_activated), activity.messageText.getText().toString());
        assertTrue(activity.statusText.getText().toString().contains("Username: trial"));
        assertTrue(panel.devices().getAsJsonObject("trials").has("WIXOSA1B2C3D4E5F60718"));
    }
}
