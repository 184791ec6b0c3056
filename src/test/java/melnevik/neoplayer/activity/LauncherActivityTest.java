/*
 * Exercises the launcher's device check against the panel server. Each test writes the device's
 * panel record (none, or one with key 4321 and an active flag), seeds the app's settings, launches
 * the screen, and then checks what follows: the next started activity, the latest toast or dialog,
 * and what was saved on either side. The cases covered are an unknown device that registers and
 * waits for activation, an active device sent on to player selection, a saved login whose server
 * is not among the device's users being cleared, and a check made offline being refused.
 */
package melnevik.neoplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import melnevik.galtaza.R;
import melnevik.galtaza.activity.SelectPlayerActivity;
import start.Fixtures;
import start.Start;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest extends Fixtures {
    static final String MAC = "A1:B2:C3:D4:E5:F6";

    @Before
    public void startPanel() throws Exception {
        // The panel starts with an empty devices file; each test then saves the record it needs.
        panel = panel(null);
    }

    /**
     * Saves a single device keyed by MAC, with key 4321, the given active flag and no users; the
     * tests call it with 1.
     */
    void device(int active) throws Exception {
        JsonObject device = new JsonObject();
        device.addProperty("key", "4321");
        device.addProperty("active", active);
        device.add("users", new JsonArray());
        JsonObject devices = new JsonObject();
        devices.add(MAC, device);
        panel.save(devices);
    }

    /** Starts the launcher; offline, the network drops once it has been created (and has sent its check). */
    LauncherActivity launch(String prefs, boolean offline) {
        // The Android ID is set before the launcher is created, because the Device ID dialog
        // checked later shows MAC for this launch.
        androidId();
        Start.seedPrefs(RuntimeEnvironment.getApplication(), prefs);
        // Only create() runs here, so the network can be dropped between create and start.
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class).create();
        if (offline) Start.setOnline(controller.get(), false);
        return controller.start().postCreate(null).resume().visible().get();
    }

    @Test
    public void newDeviceRegistersAndWaitsForActivation() throws Exception {
        // An empty devices object leaves MAC unknown to the panel.
        panel.save(new JsonObject());
        LauncherActivity launcher = launch("", false);
        until(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Device registered", ShadowToast.getTextOfLatestToast());
        // The key the launcher stored must be the one shown in the dialog and the one the panel
        // saved.
        String key = ((SharedPreferences) launcher.prefs.sharedPreferences).getString("device_key", "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Device ID: " + MAC, ((TextView) dialog.findViewById(R.id.device_id)).getText().toString());
        assertEquals("Device Key: " + key, ((TextView) dialog.findViewById(R.id.device_key)).getText().toString());
        JsonObject device = panel.devices().getAsJsonObject(MAC);
        assertEquals(key, device.get("key").getAsString());
        assertEquals(0, device.get("active").getAsInt());
        assertFalse(device.has("expiration_date"));
        // While the device waits for activation, no further screen is started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void activeDeviceRoutesToPlayerSelection() throws Exception {
        device(1);
        // The seeded device_key matches the 4321 that device() wrote.
        launch("first_install=false;device_key=4321", false);
        assertEquals(SelectPlayerActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aLoginOnAServerThatIsNotAmongTheDevicesPlaylistsIsReset() throws Exception {
        device(1);
        JsonObject devices = panel.devices();
        // The user's dns_base is on port 9090, while the saved login's dns_base is on 8080, so the
        // logged-in server matches none of the device's users.
        devices.getAsJsonObject(MAC).getAsJsonArray("users").add(JsonParser.parseString("{\"id\":\"1\",\"user_type\":\"xui\","
                + "\"user_name\":\"demo\",\"user_password\":\"demo\",\"dns_base\":\"http://127.0.0.1:9090\",\"status\":\"1\"}"));
        panel.save(devices);
        Fixtures.loggedIn("first_install=false;device_key=4321;first_open=false;autologin=true;dns_base=http://127.0.0.1:8080");
        LauncherActivity launcher = launch("", false);
        assertEquals(SelectPlayerActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("Playlist not found or inactive. Please select a new one.", ShadowToast.getTextOfLatestToast());
        // The reset is visible as islogged being cleared in the launcher's settings.
        assertFalse(((SharedPreferences) launcher.prefs.sharedPreferences).getBoolean("islogged", false));
    }

    @Test
    public void offlineLicenceCheckIsRefused() throws Exception {
        device(1);
        // Passing true for offline drops the network after create, so the check cannot complete.
        LauncherActivity launcher = launch("first_install=false;device_key=4321;is_about=true", true);
        until(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(launcher.getString(R.string.err_server_connect_error), ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()); // refused: no next screen
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // Exit
        until(launcher::isFinishing); // the button click is delivered through the dialog's handler
    }
}
