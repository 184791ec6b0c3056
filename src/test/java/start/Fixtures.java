package start;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.file.Files;

import core.StringCipher;
import melnevik.galtaza.R;
import melnevik.galtaza.activity.ui.NeoClassicUIActivity;
import melnevik.galtaza.utils.helper.AppHelper;
import melnevik.galtaza.utils.helper.DatabaseHelper;
import stubs.PanelServer;
import stubs.XtreamServer;

/**
 * What the screen tests share: the stand-in servers (a test's @Before starts those it needs into
 * panel/iptv, they stop after each test), the logged-in settings, the catalogues, the main-looper polling.
 */
public abstract class Fixtures {
    /** A panel whose active device answers any MAC. */
    public static final String DEVICE = "{\"00:00:00:00:00:00\":{\"key\":\"1234\",\"active\":1,\"users\":[]}}";
    protected PanelServer panel;
    protected XtreamServer iptv;

    @After
    public void stopServers() {
        DatabaseHelper.instance = null; // the singleton would outlive the test's application
        if (panel != null) panel.stop();
        if (iptv != null) iptv.stop();
    }

    /** The panel stand-in on 443/80 with these devices (JSON; null: an empty file). */
    public static PanelServer panel(String devices) throws Exception {
        PanelServer panel = new PanelServer(Files.createTempFile("devices", ".json"));
        if (devices != null) panel.save(JsonParser.parseString(devices).getAsJsonObject());
        return panel.start(443, 80);
    }

    /** The IPTV stand-in with its sample data (demo/demo). */
    public static XtreamServer iptv() throws Exception {
        return new XtreamServer(Files.createTempFile("iptv", ".json")).start(XtreamServer.PORT);
    }

    /** Runs the main looper until cond holds, while the worker threads talk to the stand-ins. */
    public static void until(java.util.function.BooleanSupplier cond) throws InterruptedException {
        boolean met = false;
        for (int i = 0; i < 500 && !(met = cond.getAsBoolean()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", met);
    }

    /** The activity the app starts next (waited for). */
    public static Intent nextStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The device's Android ID, whose MAC the panel knows as A1:B2:C3:D4:E5:F6. */
    public static void androidId() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    /** The settings a login as demo/demo on the stand-in leaves, plus extra prefs. */
    public static void loggedIn(String prefs) {
        String demo = new StringCipher(RuntimeEnvironment.getApplication()).encrypt("demo");
        Start.seedPrefs(RuntimeEnvironment.getApplication(), "login_type=one_ui;islogged=true;url_data=127.0.0.1;port=8080;"
                + "server_protocol=http;username=" + demo + ";password=" + demo + ";" + prefs);
    }

    /** Logs in as demo/demo and downloads the live catalogue from home's live card. */
    public static void loggedInWithLive(String prefs) throws Exception {
        loggedIn(prefs);
        NeoClassicUIActivity home = Robolectric.buildActivity(NeoClassicUIActivity.class).setup().get();
        home.findViewById(R.id.card_live_stream).performClick();
        until(() -> ShadowToast.shownToastCount() > 0);
    }

    /** Logged in as demo/demo (adult PIN 1234) with the movie catalogue downloaded (as home's card does). */
    public static void login(String prefs) throws Exception {
        DatabaseHelper.instance = null; // the singleton would outlive the test's application
        loggedIn("adult_password=" + new StringCipher(RuntimeEnvironment.getApplication()).encrypt("1234") + prefs);
        AppHelper helper = new AppHelper(RuntimeEnvironment.getApplication());
        helper.saveMovieStreams(get("get_vod_streams"));
        helper.putString("json_movie_cat", get("get_vod_categories"));
    }

    /** The IPTV stand-in's answer to a player_api action for demo/demo. */
    public static String get(String action) throws Exception {
        return new String(new URL("http://127.0.0.1:8080/player_api.php?username=demo&password=demo&action=" + action)
                .openStream().readAllBytes());
    }

    public static void clickRow(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        until(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
