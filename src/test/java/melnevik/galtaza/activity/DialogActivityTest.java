/*
 * Checks DialogActivity's notice modes and its fallback login check under Robolectric, without the
 * server fixtures. Each case builds a fresh activity with a from extra. next() then advances the
 * main looper's clock by three seconds and reports the next started activity, either as a class
 * name or as an action plus data, or else whether the activity is finishing. Known from values
 * show a dialog whose title, text and three controls are checked. Any other value, here the empty
 * string, must route according to the seeded login preferences.
 */
package melnevik.galtaza.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import melnevik.galtaza.R;
import melnevik.galtaza.activity.ui.NeoClassicUIActivity;
import start.Start;

@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {

    /**
     * Each call builds, creates, starts and resumes a new activity, so every click lands on a
     * fresh dialog.
     */
    static DialogActivity open(String from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialogActivity.class).putExtra("from", from);
        return Robolectric.buildActivity(DialogActivity.class, intent).setup().get();
    }

    /** Where the screen goes once the login check's two seconds have run: the next screen, an intent's action, or finish. */
    static String next(DialogActivity activity) {
        // Three seconds leaves a one-second margin past the two-second check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // With no start recorded, the result is finish when the activity is finishing and stays
        // otherwise; no row of the notice table expects stays.
        if (next == null) return activity.isFinishing() ? "finish" : "stays";
        // An explicit intent yields its class name, and an implicit one yields its action, a space
        // and its data. For example, the developer row expects the development settings action
        // followed by null, because that intent has no data.
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getAction() + " " + next.getDataString();
    }

    @Test
    public void eachNoticeShowsItsTextsAndItsButtonsRoute() {
        String selector = SelectPlayerActivity.class.getName();
        // The expected store route is ACTION_VIEW with the market details URI of this app's own
        // package.
        String store = Intent.ACTION_VIEW + " market://details?id=" + RuntimeEnvironment.getApplication().getPackageName();
        // from, title, text, then what the close icon, the negative and the positive button do (null: hidden)
        Object[][] notices = {
                {"developer", R.string.dialog_device_not_authorized, R.string.please_contact_with_admin, "finish", Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS + " null", null},
                {"vpn", R.string.disable_vpn, R.string.app_not_working_with_vpn, "finish", selector, null},
                {"maintenance", R.string.server_is_under_maintenance, R.string.server_under_maintenance, "finish", selector, null},
                {"upgrade", R.string.found_new_update, R.string.do_you_want_to_download_it_now, "finish", selector, store},
        };
        // Index b here matches column 3 + b of a notice row: 0 is the close icon, 1 the negative
        // button and 2 the positive button.
        int[] buttons = {R.id.img_dismiss, R.id.if_negative, R.id.if_positive};
        for (Object[] notice : notices) {
            for (int b = 0; b < buttons.length; b++) {
                // A new activity is built for every button, because a click may finish it or move
                // to another screen.
                DialogActivity activity = open((String) notice[0]);
                Dialog dialog = ShadowDialog.getLatestDialog();
                assertEquals(activity.getString((int) notice[1]), ((TextView) dialog.findViewById(R.id.txt_error)).getText().toString());
                assertEquals(activity.getString((int) notice[2]), ((TextView) dialog.findViewById(R.id.txt_sub_error)).getText().toString());
                // A null expectation means the button must be hidden; 8 is View.GONE.
                if (notice[3 + b] == null) {
                    assertEquals(notice[0] + " button " + b, 8, dialog.findViewById(buttons[b]).getVisibility());
                    continue;
                }
                dialog.findViewById(buttons[b]).performClick();
                assertEquals(notice[0] + " button " + b, notice[3 + b], next(activity));
            }
        }
    }

    @Test
    public void anyOtherFromRunsTheLoginCheck() {
        // Each row is a semicolon-separated list of key=value preferences to seed, paired with the
        // screen the login check must start.
        String[][] routes = {
                {"login_type=none", SelectPlayerActivity.class.getName()},
                {"login_type=single_stream", SingleStreamActivity.class.getName()},
                {"login_type=stream;first_open=false;autologin=false", SelectPlayerActivity.class.getName()},
                {"login_type=one_ui;first_open=false;autologin=true", NeoClassicUIActivity.class.getName()},
        };
        for (String[] route : routes) {
            Start.seedPrefs(RuntimeEnvironment.getApplication(), route[0]);
            assertEquals(route[0], route[1], next(open("")));
        }
    }
}
