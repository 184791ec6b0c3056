/*
 * Checks OpenVPNActivity's manual form. Choosing manual shows the form card and hides the
 * configuration card. Connecting with the username and password empty marks both fields with
 * errors and leaves configText empty. With both filled, the entered server URL is fetched into
 * configText, and once that text is an M3U playlist the config button shows the configuration card
 * again.
 */
package melnevik.galtaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import melnevik.galtaza.R;
import start.Fixtures;

@RunWith(RobolectricTestRunner.class)
public class OpenVPNActivityTest extends Fixtures {
    @Before
    public void startServer() throws Exception {
        iptv = iptv();
    }

    @Test
    public void theManualFormChecksItsInputsThenFetchesTheProfile() throws Exception {
        OpenVPNActivity vpn = Robolectric.buildActivity(OpenVPNActivity.class).setup().get();
        vpn.findViewById(R.id.btn_vpn_manual).performClick();
        assertEquals(View.VISIBLE, vpn.findViewById(R.id.manualCard).getVisibility());
        assertEquals(View.GONE, vpn.findViewById(R.id.configurationCard).getVisibility());

        ((EditText) vpn.findViewById(R.id.et_server)).setText("http://127.0.0.1:8080/get.php?username=demo&password=demo&type=m3u_plus");
        vpn.findViewById(R.id.btn_vpn_connect).performClick();
        // Both empty fields get an error, and configText stays empty.
        assertNotNull(vpn.usernameField.getError());
        assertNotNull(vpn.passwordField.getError());
        assertEquals("", vpn.configText);

        vpn.usernameField.setText("demo");
        vpn.passwordField.setText("demo");
        vpn.findViewById(R.id.btn_vpn_connect).performClick();
        until(() -> vpn.configText.startsWith("#EXTM3U"));
        // performClick returns true only when a click listener ran.
        assertTrue(vpn.findViewById(R.id.btn_vpn_config).performClick());
        assertEquals(View.VISIBLE, vpn.findViewById(R.id.configurationCard).getVisibility());
    }
}
