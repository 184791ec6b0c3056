/*
 * Drives the Xtream sign-in screen against a local Xtream server on loopback. It checks that a
 * good account opens home and stores the user, that a rejected login only shows a toast, that
 * blank fields get an error, and that the eye button toggles masking. start() resets the database
 * singleton before building the activity, so users saved by one test don't show up in the next.
 * Asynchronous results are awaited with until, a polling helper from Fixtures.
 */
package melnevik.galtaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.items.UserItem;
import melnevik.galtaza.R;
import melnevik.galtaza.activity.ui.NeoClassicUIActivity;
import melnevik.galtaza.utils.helper.DatabaseHelper;
import stubs.XtreamServer;
import start.Fixtures;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest extends Fixtures {
    /**
     * Base URL of the local Xtream server; the same string is expected back as the saved user's
     * url.
     */
    static final String SERVER = "http://127.0.0.1:" + XtreamServer.PORT;
    SignInActivity screen;

    @Before
    public void start() throws Exception {
        iptv = iptv(); // sample: demo/demo
        DatabaseHelper.instance = null; // the singleton would outlive the test's application
        // The activity gets the extra from=xtream, and setup() drives it through create, start and
        // resume so its views exist before signIn fills them.
        screen = Robolectric.buildActivity(SignInActivity.class, new Intent().putExtra("from", "xtream")).setup().get();
    }

    /** Fills server, user name and password (ids as the code reads them) and presses Enter. */
    void signIn(String server, String user, String password) {
        ((EditText) screen.findViewById(R.id.et_pin)).setText(server);
        ((EditText) screen.findViewById(R.id.et_password)).setText(user);
        ((EditText) screen.findViewById(R.id.et_url)).setText(password);
        // Clicking tv_enter starts the login; its outcome arrives asynchronously, so callers poll
        // with until rather than asserting at once.
        screen.findViewById(R.id.tv_enter).performClick();
    }

    @Test
    public void goodAccountReachesHomeAndSavesTheUser() throws Exception {
        signIn(SERVER, "demo", "demo");
        // The one-element array lets the lambda keep the intent it polled, since a lambda can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(NeoClassicUIActivity.class.getName(), next[0].getComponent().getClassName());
        UserItem saved = DatabaseHelper.getInstance(screen).getUsers().get(0);
        // The four stored fields are joined with bars so one assertion shows every mismatch; the
        // type is expected back as "xui".
        assertEquals("demo|demo|" + SERVER + "|xui", saved.username + "|" + saved.password + "|" + saved.url + "|" + saved.type);
        assertEquals("one_ui", screen.prefs.getLoginType());
    }

    @Test
    public void badPasswordShowsTheError() throws Exception {
        signIn(SERVER, "demo", "wrong");
        // A wrong password keeps the user on the screen: the test waits for the login-failed
        // toast, then checks that nothing started and no user row was written.
        until(() -> screen.getString(R.string.err_login_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(DatabaseHelper.getInstance(screen).getUsers().isEmpty());
    }

    @Test
    public void emptyPasswordAndBlankServerAreRequired() {
        // Two spaces count as a blank server, so both it and the empty password get the
        // required-field error, and these errors are already set when the click returns.
        signIn("  ", "demo", "");
        String required = screen.getString(R.string.all_required_field);
        assertEquals(required, String.valueOf(((EditText) screen.findViewById(R.id.et_url)).getError()));
        assertEquals(required, String.valueOf(((EditText) screen.findViewById(R.id.et_pin)).getError()));
        // Draining the main looper runs any posted work, so the check that nothing started can't
        // pass just because navigation was still queued.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void eyeTogglesPasswordVisibility() {
        EditText password = screen.findViewById(R.id.et_url);
        // The password field starts masked; each eye click flips it, so two clicks bring the
        // masking back.
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        screen.findViewById(R.id.eyeButton).performClick();
        assertTrue(!(password.getTransformationMethod() instanceof PasswordTransformationMethod));
        screen.findViewById(R.id.eyeButton).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }
}
