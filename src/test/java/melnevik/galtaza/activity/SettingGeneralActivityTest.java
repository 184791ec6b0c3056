/*
 * Checks the general settings screen, starting from stored limits of 30 live and 40 movie. Picking
 * "10 Lists" for the live limit trims 25 recent live rows down to 10 at once. Save then writes
 * both limits, the agent name and the start-on-boot flag to the shared preferences.
 */
package melnevik.galtaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.prefs.AppSettings;
import melnevik.galtaza.R;
import melnevik.galtaza.utils.helper.DatabaseHelper;
import start.Fixtures;

@RunWith(RobolectricTestRunner.class)
public class SettingGeneralActivityTest extends Fixtures {

    @Test
    public void lowerLiveLimitTrimsHistoryAndSaveStoresTheValues() {
        loggedIn("live_limit=int:30;movie_limit=int:40");
        SettingGeneralActivity screen = Robolectric.buildActivity(SettingGeneralActivity.class).setup().get();
        // firstValueView shows the movie limit of 40, not the live limit.
        assertEquals("40", screen.firstValueView.getText().toString());
        DatabaseHelper db = DatabaseHelper.getInstance(screen);
        for (int i = 0; i < 25; i++) {
            // 25 rows go in, more than the 10 the new limit allows.
            db.database.execSQL("INSERT INTO recent_live (user_id, stream_id, name) VALUES (?, ?, ?)", new Object[]{db.userId(), "" + i, "c" + i});
        }
        screen.findViewById(R.id.bt_plus).performClick();
        // Idles the main looper so the options dialog the click opened is showing before it is
        // read.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        org.junit.Assert.assertTrue(clickText(dialog.findViewById(R.id.rv_dialog_options), "10 Lists"));
        dialog.findViewById(R.id.btn_dialog_ok).performClick();
        // Confirming the dialog deletes at once: 25 - 15 = 10 rows remain, before any save.
        assertEquals(10, db.countItems("recent_live", null));
        assertEquals("10", screen.secondValueView.getText().toString());

        ((EditText) screen.findViewById(R.id.et_agent_name)).setText("MyAgent");
        // The click toggles the box; save must then store auto_start as false. The default of true
        // in getBoolean below makes a missing key fail the assertion.
        screen.findViewById(R.id.checkbox_start_on_boot).performClick();
        screen.findViewById(R.id.ll_save).performClick();
        // Advances a second of looper time so work the save scheduled has run before the
        // preferences are read.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        SharedPreferences prefs = (SharedPreferences) new AppSettings(screen, 9).sharedPreferences;
        assertEquals(10, prefs.getInt("live_limit", 0));
        assertEquals(40, prefs.getInt("movie_limit", 0));
        assertEquals("MyAgent", new AppSettings(screen, 9).getAgentName());
        assertFalse(prefs.getBoolean("auto_start", true));
    }
}
