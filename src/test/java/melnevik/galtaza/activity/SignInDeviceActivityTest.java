/*
 * Follows the device sign-in from listing a device's playlists through to a restart. The panel
 * holds one device record with a key, an active flag, an expiry and two users, the second with
 * pin_enable set. androidId() is called before the activity is built, and the screen's header is
 * expected to show that record's id. After logging in with the first row, the prefs are seeded as
 * after the first install. The launcher is then expected to go straight home as the same user.
 */
package melnevik.galtaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import melnevik.galtaza.R;
import melnevik.galtaza.activity.ui.NeoClassicUIActivity;
import melnevik.neoplayer.activity.LauncherActivity;
import start.Fixtures;
import start.Start;

@RunWith(RobolectricTestRunner.class)
public class SignInDeviceActivityTest extends Fixtures {
    @Before
    public void startServers() throws Exception {
        panel = panel("{\"A1:B2:C3:D4:E5:F6\":{\"key\":\"1234\",\"active\":1,\"expiration_date\":\"2030-01-31 12:00:00\",\"users\":["
                + "{\"id\":\"1\",\"user_type\":\"xui\",\"playlist_name\":\"Home\",\"user_name\":\"demo\",\"user_password\":\"demo\","
                + "\"dns_base\":\"http://127.0.0.1:8080\",\"status\":\"1\",\"pin_enable\":\"0\"},"
                + "{\"id\":\"2\",\"user_type\":\"xui\",\"playlist_name\":\"Kids\",\"user_name\":\"trial\",\"user_password\":\"trial\","
                + "\"dns_base\":\"http://127.0.0.1:8080\",\"status\":\"1\",\"pin_enable\":\"1\"}]}}");
        iptv = iptv();
    }

    @Test
    public void listsDeviceUsersAndLogsInWithOneThatSurvivesARestart() throws Exception {
        androidId();
        SignInDeviceActivity activity = Robolectric.buildActivity(SignInDeviceActivity.class).setup().get();
        // Waits for both rows and for the expiry line; the panel sends the expiry as
        // year-month-day with a time, and the screen is expected to show it as day-month-year
        // without the time.
        until(() -> activity.recyclerView.getChildCount() == 2
                && activity.expirationText.getText().toString().endsWith("APP Expiration: 31-01-2030"));
        assertTrue(activity.expirationText.getText().toString().startsWith("Device ID: A1:B2:C3:D4:E5:F6"));
        assertEquals("Username: demo", ((TextView) activity.recyclerView.getChildAt(0).findViewById(R.id.title_tv)).getText().toString());
        // The second user has pin_enable set to 1, so its row shows "Protected" in place of the
        // user name.
        assertEquals("Username: Protected", ((TextView) activity.recyclerView.getChildAt(1).findViewById(R.id.title_tv)).getText().toString());

        // Clicking the first, unprotected row logs in and starts home, which is checked right
        // away.
        activity.recyclerView.getChildAt(0).performClick();
        assertEquals(NeoClassicUIActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(((SharedPreferences) activity.preferences.sharedPreferences).getBoolean("islogged", false));

        // Started again, the launcher finds the login among the device's playlists and goes home.
        Start.seedPrefs(activity, "first_install=false;device_key=1234");
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertEquals(NeoClassicUIActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("demo", launcher.prefs.getUsername());
        assertTrue(((SharedPreferences) launcher.prefs.sharedPreferences).getBoolean("islogged", false));
    }
}
