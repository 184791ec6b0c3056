/*
 * Checks trial activation. The panel offers a one-day trial account on the local server, the
 * activity is built after androidId(), and the test waits until the status text fills. It then
 * expects the activated message, the trial user name in the status, and a trial entry recorded in
 * the panel's devices data.
 */
package melnevik.galtaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import melnevik.galtaza.R;
import start.Fixtures;

@RunWith(RobolectricTestRunner.class)
public class TrialAccountActivityTest extends Fixtures {
    @Before
    public void startPanel() throws Exception {
        panel = panel("{\"trial\":{\"dns_base\":\"http://127.0.0.1:8080\",\"user_name\":\"trial\",\"user_password\":\"trial\",\"days\":1}}");
    }

    @Test
    public void trialAnswerIsShown() throws Exception {
        androidId();
        TrialAccountActivity activity = Robolectric.buildActivity(TrialAccountActivity.class).setup().get();
        until(() -> activity.statusText.getText().length() > 0);
        assertEquals(activity.getString(R.string.trial_activated), activity.messageText.getText().toString());
        assertTrue(activity.statusText.getText().toString().contains("Username: trial"));
        // The panel records granted trials under "trials", keyed by the id asserted here.
        assertTrue(panel.devices().getAsJsonObject("trials").has("WIXOSA1B2C3D4E5F60718"));
    }
}
