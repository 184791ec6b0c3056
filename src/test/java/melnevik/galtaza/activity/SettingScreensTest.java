/*
 * Tests one settings screen per test: clear data, multi-screen, language, user interface, player,
 * automation, about and profile. Each test logs in with loggedIn, optionally seeding preferences
 * from a semicolon-separated string, and builds the screen. It drives the views or their option
 * dialogs, then reads the result back from the shared preferences, the database or the shown text.
 * The static helpers of Fixtures are imported directly because the class does not extend Fixtures.
 */
package melnevik.galtaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static start.Fixtures.clickText;
import static start.Fixtures.loggedIn;
import static start.Fixtures.text;
import static start.Fixtures.until;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import melnevik.galtaza.R;
import melnevik.galtaza.utils.helper.DatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    @Test
    public void clearDataRowClearsTheTableItNames() throws Exception {
        loggedIn("");
        SettingClearDataActivity screen = Robolectric.buildActivity(SettingClearDataActivity.class).setup().get();
        DatabaseHelper db = DatabaseHelper.getInstance(screen);
        // One row in each of two tables, so the test can tell that only the named table is
        // emptied.
        for (String table : new String[]{"recent_live", "recent_movie"}) {
            db.database.execSQL("INSERT INTO " + table + " (user_id, stream_id, name) VALUES (?, ?, ?)", new Object[]{db.userId(), "1", "x"});
        }
        // The list is measured and laid out by hand at 1000 by 1000 so its rows exist for
        // clickText to find.
        screen.recyclerView.measure(0, 0);
        screen.recyclerView.layout(0, 0, 1000, 1000);
        assertTrue(clickText(screen.recyclerView, "Recent movies"));
        until(() -> db.countItems("recent_movie", null) == 0);
        // The other table keeps its single row.
        assertEquals(1, db.countItems("recent_live", null));
    }

    @Test
    public void multiScreenPickerAndSaveStoreTheirValues() {
        loggedIn("");
        SettingMultiScreenActivity screen = Robolectric.buildActivity(SettingMultiScreenActivity.class).setup().get();
        screen.findViewById(R.id.button_change).performClick();
        // Idles the looper so the dialog that button_change opened is showing before it is read.
        ShadowLooper.idleMainLooper();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(clickText(dialog.findViewById(R.id.rv_dialog_options), "3x3"));
        dialog.findViewById(R.id.btn_dialog_ok).performClick();
        screen.findViewById(R.id.checkbox_screen).performClick();
        screen.findViewById(R.id.ll_save).performClick();
        android.content.SharedPreferences prefs = (android.content.SharedPreferences) new app.prefs.AppSettings(screen, 9).sharedPreferences;
        // Choosing "3x3" stores 3. The checkbox click stores is_screen as false; its default of
        // true would otherwise show.
        assertEquals(3, prefs.getInt("screen_data", 0));
        assertEquals(false, prefs.getBoolean("is_screen", true));
    }

    @Test
    public void languageSaveSwitchesTheAppLocale() {
        // The default locale is saved here and restored in finally, so anything the language save
        // changes does not leak into later tests.
        java.util.Locale before = java.util.Locale.getDefault();
        try {
            loggedIn("");
            SettingLanguageActivity screen = Robolectric.buildActivity(SettingLanguageActivity.class).setup().get();
            screen.findViewById(R.id.rb_es).performClick();
            screen.findViewById(R.id.ll_save).performClick();
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            // Saving finishes the screen, and a newly built grid must then run in Spanish.
            assertTrue(screen.isFinishing());
            SettingActivity grid = Robolectric.buildActivity(SettingActivity.class).setup().get();
            assertEquals("es", grid.getResources().getConfiguration().getLocales().get(0).getLanguage());
            // the grid shows the Spanish titles, and a tap on one still reaches its action
            assertTrue(clickText(grid.findViewById(R.id.rv_setting), "Idioma"));
            assertEquals(SettingLanguageActivity.class.getName(), org.robolectric.Shadows.shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
        } finally {
            java.util.Locale.setDefault(before);
        }
    }

    @Test
    public void uiSaveStoresTogglesAndBlurAndAThemeTapSwitchesThePage() {
        loggedIn("");
        SettingUIActivity screen = Robolectric.buildActivity(SettingUIActivity.class).setup().get();
        // tv_reset opens the blur radius options; choosing "40 Radius" must store 40 in
        // blur_radius.
        screen.findViewById(R.id.tv_reset).performClick();
        ShadowLooper.idleMainLooper();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(clickText(dialog.findViewById(R.id.rv_dialog_options), "40 Radius"));
        dialog.findViewById(R.id.btn_dialog_ok).performClick();
        screen.findViewById(R.id.switch_card_title).performClick();
        screen.findViewById(R.id.tv_save).performClick();
        android.content.SharedPreferences prefs = (android.content.SharedPreferences) new app.prefs.AppSettings(screen, 9).sharedPreferences;
        assertEquals(40, prefs.getInt("blur_radius", 0));
        assertEquals(false, prefs.getBoolean("ui_card_title", true));
        // A tap on a theme changes the page at once, with no save.
        screen.theme3View.performClick();
        assertEquals(3, screen.themeEngine.getThemePage());
    }

    @Test
    public void playerSaveStoresHardwareDecoding() {
        loggedIn("");
        SettingPlayerActivity screen = Robolectric.buildActivity(SettingPlayerActivity.class).setup().get();
        // Switching decoding off and saving stores false; the default of true in getBoolean makes
        // a missing key fail.
        screen.findViewById(R.id.radio_off).performClick();
        screen.findViewById(R.id.tv_save).performClick();
        android.content.SharedPreferences prefs = (android.content.SharedPreferences) new app.prefs.AppSettings(screen, 9).sharedPreferences;
        assertEquals(false, prefs.getBoolean("hardware_decoding", true));
    }

    @Test
    public void automationSaveStoresTheUpdateFlagsAndInterval() {
        loggedIn("");
        SettingAutomationActivity screen = Robolectric.buildActivity(SettingAutomationActivity.class).setup().get();
        // ll_hours opens the interval options; choosing "12 Hours" must store 12 in add_data.
        screen.findViewById(R.id.ll_hours).performClick();
        ShadowLooper.idleMainLooper();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(clickText(dialog.findViewById(R.id.rv_dialog_options), "12 Hours"));
        dialog.findViewById(R.id.btn_dialog_ok).performClick();
        screen.findViewById(R.id.checkbox_live).performClick();
        screen.findViewById(R.id.ll_save).performClick();
        android.content.SharedPreferences prefs = (android.content.SharedPreferences) new app.prefs.AppSettings(screen, 9).sharedPreferences;
        assertEquals(12, prefs.getInt("add_data", 0));
        // The live checkbox click stores false. The series flag must read true against a default
        // of false, so it was stored as well.
        assertEquals(false, prefs.getBoolean("auto_update_live", true));
        assertEquals(true, prefs.getBoolean("auto_update_series", false));
    }

    @Test
    public void aboutShowsTheStoredAppValuesEachInItsOwnField() {
        // Website and email are seeded; no author is stored, so its field must show "N/A".
        loggedIn("app_website=example.org;app_email=a@example.org");
        AboutUsActivity screen = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("example.org", text(screen, R.id.tv_about_us_website));
        assertEquals("a@example.org", text(screen, R.id.tv_about_us_email));
        assertEquals("N/A", text(screen, R.id.tv_about_us_author));
    }

    @Test
    public void profileShowsTheAccountAsStoredAtLogin() {
        // Connections are shown as "active / max", here "1 / 3". The username "demo" comes from
        // the login itself, not from these preferences.
        loggedIn("any_name=Demo TV;active_cons=1;max_connections=3;status=Active;message=Welcome");
        ProfileActivity screen = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("demo", text(screen, R.id.tv_username));
        assertEquals("1 / 3", text(screen, R.id.tv_conn));
        assertEquals("Demo TV", text(screen, R.id.tv_server));
        assertEquals("Welcome", text(screen, R.id.tv_server_message));
        // With status "Active" stored, the active label must be visible.
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.tv_active).getVisibility());
    }
}
