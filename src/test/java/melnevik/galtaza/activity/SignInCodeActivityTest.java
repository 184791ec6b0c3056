/*
 * Checks the activation-code sign-in against a panel that knows one code, 123456, which maps to
 * the demo/demo account on the local Xtream server. enter() builds a fresh activity, types the
 * code and presses Enter. A known code is expected to open home and store the login. An unknown
 * code is expected to show the empty-list toast and start nothing.
 */
package melnevik.galtaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import melnevik.galtaza.R;
import melnevik.galtaza.activity.ui.NeoClassicUIActivity;
import start.Fixtures;

@RunWith(RobolectricTestRunner.class)
public class SignInCodeActivityTest extends Fixtures {
    @Before
    public void startServers() throws Exception {
        // The panel answer is keyed by code text; each entry describes an account with its type,
        // credentials, server base and status flags.
        panel = panel("{\"codes\":{\"123456\":{\"id\":\"7\",\"user_type\":\"xui\",\"playlist_name\":\"Code list\","
                + "\"user_name\":\"demo\",\"user_password\":\"demo\",\"dns_base\":\"http://127.0.0.1:8080\",\"status\":\"1\",\"pin_enable\":\"0\"}}}");
        // The Xtream server must run as well, because the code's account is then logged in against
        // it.
        iptv = iptv();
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
        // nextStarted is read without waiting, so the code login is expected to have started home
        // by the time the click returns.
        assertEquals(NeoClassicUIActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The prefs wrapper's raw SharedPreferences are read directly to check the login_type and
        // islogged keys.
        SharedPreferences prefs = (SharedPreferences) activity.prefs.sharedPreferences;
        assertEquals("one_ui", prefs.getString("login_type", ""));
        assertTrue(prefs.getBoolean("islogged", false));
        assertEquals(1, activity.sessionHelper.getUsers().size());
    }

    @Test
    public void unknownCodeShowsEmptyList() throws Exception {
        SignInCodeActivity activity = enter("999999");
        until(() -> activity.getString(R.string.err_empty_list).equals(ShadowToast.getTextOfLatestToast()));
        // The application's shadow is checked rather than the activity's, so a start from any
        // context would be caught.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null);
    }
}
