/*
 * Exercises the classic home screen. The three catalogue cards download live TV, movies and series
 * from the Xtream server and show their counts. Refresh dialogs download again after the data
 * changes, and an empty answer shows a message. The launcher refreshes due catalogues before
 * opening home, and header buttons open their screens. Sign-out returns to the users list, and the
 * panel's expiry fills the expiry text. home() seeds the logged-in prefs before building the
 * activity; confirm() presses the latest dialog's positive button.
 */
package melnevik.galtaza.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.prefs.AppSettings;
import melnevik.galtaza.R;
import melnevik.galtaza.activity.CatchUpActivity;
import melnevik.galtaza.activity.DownloadActivity;
import melnevik.galtaza.activity.EPGTwoActivity;
import melnevik.galtaza.activity.MovieActivity;
import melnevik.galtaza.activity.NotificationsActivity;
import melnevik.galtaza.activity.ProfileActivity;
import melnevik.galtaza.activity.RadioActivity;
import melnevik.galtaza.activity.SeriesActivity;
import melnevik.galtaza.activity.SettingActivity;
import melnevik.galtaza.activity.UsersListActivity;
import melnevik.neoplayer.activity.LauncherActivity;
import start.Fixtures;

@RunWith(RobolectricTestRunner.class)
public class NeoClassicUIActivityTest extends Fixtures {
    /**
     * Pref seeds are key=value pairs separated by semicolons; with these catalogue dates set,
     * cards open their screens, while with none a card click downloads.
     */
    static final String DATES = "date_tv=01-01-2026 10:00:00;date_movies=02-01-2026 10:00:00;date_series=03-01-2026 10:00:00";

    @Before
    public void startServers() throws Exception {
        // Now plus three days in milliseconds (3 × 86,400,000), formatted the way the panel record
        // gives its expiry.
        String expiry = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 3 * 86400000L));
        panel = panel("{\"00:00:00:00:00:00\":{\"key\":\"1234\",\"active\":1,\"expiration_date\":\"" + expiry + "\",\"users\":[]}}");
        iptv = iptv();
    }

    /** The home screen as a login as demo/demo on the stand-in leaves the settings, plus extra prefs. */
    NeoClassicUIActivity home(String prefs) {
        loggedIn(prefs);
        return Robolectric.buildActivity(NeoClassicUIActivity.class).setup().get();
    }

    /** Clicks the latest dialog's positive button (date, load and sign-out dialogs). */
    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.if_positive).performClick();
    }

    @Test
    public void cardsDownloadTheCataloguesAndShowTheirCounts() throws Exception {
        NeoClassicUIActivity home = home("");
        assertTrue(home.findViewById(R.id.tv_scan_layout).isShown()); // "Loading..." until live TV is downloaded
        for (int card : new int[]{R.id.card_live_stream, R.id.card_movies, R.id.card_series}) {
            // The toast count is taken before each click, so the wait ends on this card's own
            // toast and not on an earlier one.
            int toasts = ShadowToast.shownToastCount();
            home.findViewById(card).performClick();
            until(() -> ShadowToast.shownToastCount() > toasts);
        }
        // The series count of 1 is awaited last; after it, the scan layout must be hidden and the
        // other two counts are read without waiting.
        until(() -> text(home, R.id.series_title_text).equals("1"));
        assertFalse(home.findViewById(R.id.tv_scan_layout).isShown());
        assertEquals("3", text(home, R.id.tv_title_text));
        assertEquals("3", text(home, R.id.movies_title_text));
        // The movies label must end with the value stored in date_movies, so the label and the
        // pref come from the same date.
        assertTrue(text(home, R.id.movies_date_label).endsWith(home.prefsManager.getStringPref("date_movies")));
        // Per-category movie counts are kept in prefs; key "00" is expected to hold 3.
        assertEquals(3, (int) home.prefsManager.getMovieCatCounts().get("00"));
    }

    @Test
    public void refreshAfterTheDataChangedShowsTheNewCounts() throws Exception {
        NeoClassicUIActivity home = home(DATES);
        // With dates set, the tv icon asks through a dialog; confirming starts the live download,
        // awaited until the count reads 3.
        home.findViewById(R.id.tv_icon).performClick();
        confirm();
        until(() -> text(home, R.id.tv_title_text).equals("3"));
        // Removing one live item and one movie and saving makes the server answer with two of each
        // on the next download.
        JsonObject data = iptv.data();
        data.getAsJsonArray("live").remove(0);
        data.getAsJsonArray("movies").remove(0);
        iptv.save(data);
        // A second live refresh after the change, confirmed the same way.
        home.findViewById(R.id.tv_icon).performClick();
        confirm();
        // the long-press asks with the movies' own date
        home.findViewById(R.id.card_movies).performLongClick();
        // The dialog's message must end with the date_movies value seeded in DATES, not date_tv,
        // so the long-press asks with the card's own catalogue date.
        TextView asked = ShadowDialog.getLatestDialog().findViewById(R.id.txt_sub_error);
        assertTrue(asked.getText().toString().endsWith("02-01-2026 10:00:00"));
        confirm();
        // Both counts must drop to 2, showing that both confirmed refreshes downloaded again.
        until(() -> text(home, R.id.tv_title_text).equals("2") && text(home, R.id.movies_title_text).equals("2"));
    }

    @Test
    public void anEmptyAnswerShowsTheCodesMessage() throws Exception {
        JsonObject data = iptv.data();
        // Without the "live" key the live answer is empty; the screen is expected to toast "No
        // live found" and leave date_tv empty.
        data.remove("live");
        iptv.save(data);
        NeoClassicUIActivity home = home("");
        home.findViewById(R.id.card_live_stream).performClick();
        until(() -> "No live found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", home.prefsManager.getStringPref("date_tv"));
    }

    @Test
    public void launcherRefreshesTheDueCataloguesBeforeHome() throws Exception {
        JsonObject devices = panel.devices();
        // Gives the device record one demo user on the local server before the launcher reads it.
        devices.getAsJsonObject("00:00:00:00:00:00").add("users", JsonParser.parseString("[{\"id\":\"1\",\"user_type\":\"xui\","
                + "\"user_name\":\"demo\",\"user_password\":\"demo\",\"dns_base\":\"http://127.0.0.1:8080\",\"status\":\"1\"}]"));
        panel.save(devices);
        // Seeds a finished install with the device key and autologin=true; among the catalogue
        // dates only date_tv is set, and the test expects live TV refreshed to 3 while movies stay
        // at 0.
        loggedIn("first_install=false;device_key=1234;first_open=false;autologin=true;"
                + "dns_base=http://127.0.0.1:8080;update_date=01-01-2026 10:00:00;date_tv=01-01-2026 10:00:00");
        // The next started intent is read right after setup, so the launcher is expected to have
        // started home by then.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Intent next = nextStarted();
        assertEquals(NeoClassicUIActivity.class.getName(), next.getComponent().getClassName());
        NeoClassicUIActivity home = Robolectric.buildActivity(NeoClassicUIActivity.class, next).setup().get();
        until(() -> text(home, R.id.tv_title_text).equals("3"));
        assertEquals("0", text(home, R.id.movies_title_text));
    }

    @Test
    public void cardsAndHeaderButtonsOpenTheirScreens() throws Exception {
        NeoClassicUIActivity home = home(DATES + ";is_download=true;is_xui_radio=true");
        // Pairs each view id with the screen its click must start; is_download and is_xui_radio
        // are seeded true for the downloads and radio entries.
        Object[][] routes = {
                {R.id.card_live_stream, EPGTwoActivity.class}, {R.id.card_movies, MovieActivity.class},
                {R.id.card_series, SeriesActivity.class}, {R.id.iv_recently, NotificationsActivity.class},
                {R.id.downloads_fl, DownloadActivity.class}, {R.id.iv_favorites, ProfileActivity.class},
                {R.id.iv_settings, SettingActivity.class}, {R.id.iv_account, CatchUpActivity.class},
                {R.id.radio_fl, RadioActivity.class}};
        for (Object[] route : routes) {
            home.findViewById((int) route[0]).performClick();
            // Each click is checked at once, taking its intent off the activity's queue before the
            // next click.
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) route[1]).getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void signOutReturnsToTheUsersList() throws Exception {
        NeoClassicUIActivity home = home(DATES);
        // Clicking iv_search and confirming the dialog is expected to open the users list, clear
        // the login flag and finish home.
        home.findViewById(R.id.iv_search).performClick();
        confirm();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(UsersListActivity.class.getName(), next.getComponent().getClassName());
        // A new AppSettings over the same context reads the stored login flag.
        assertFalse(new AppSettings(home, 9).isLogged());
        assertTrue(home.isFinishing());
    }

    @Test
    public void panelExpiryFillsTheExpiryText() throws Exception {
        NeoClassicUIActivity home = home("");
        View expiry = home.findViewById(R.id.expiration_text);
        // The expiry text is awaited until it becomes visible, once the panel's answer has been
        // applied.
        until(() -> expiry.getVisibility() == View.VISIBLE);
        // The same three-day offset as the panel record, formatted as the screen shows it.
        String day = new SimpleDateFormat("dd-MM-yyyy").format(new Date(System.currentTimeMillis() + 3 * 86400000L));
        assertEquals("APP Expiration: " + day, ((TextView) expiry).getText().toString());
    }
}
