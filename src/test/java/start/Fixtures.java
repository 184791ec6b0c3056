package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.media3.common.Player;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import app.items.FavoriteSeries;
import core.StringCipher;
import melnevik.galtaza.R;
import melnevik.galtaza.activity.AddPlaylistActivity;
import melnevik.galtaza.activity.ui.NeoClassicUIActivity;
import melnevik.galtaza.utils.helper.AppHelper;
import melnevik.galtaza.utils.helper.DatabaseHelper;
import models.CategoryItem2;
import models.StreamItem;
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

    @Before
    public void startPicasso() {
        Robolectric.buildContentProvider(com.squareup.picasso.PicassoProvider.class).create(); // as a device does at start
    }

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

    /** A list's items as text: a movie's or series' name, a category's id=count. */
    public static ArrayList<String> names(java.util.List<?> list) {
        ArrayList<String> names = new ArrayList<>();
        for (Object o : list) names.add(o instanceof StreamItem ? ((StreamItem) o).name : o instanceof FavoriteSeries ? ((FavoriteSeries) o).name
                : ((CategoryItem2) o).id + "=" + ((CategoryItem2) o).count);
        return names;
    }

    /** Taps the row at position: its first view (the row or a child) that has a click listener. */
    public static void click(RecyclerView list, int position) throws InterruptedException {
        until(() -> list.findViewHolderForAdapterPosition(position) != null);
        tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    public static boolean tap(View view) {
        if (view.hasOnClickListeners()) return view.performClick();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }

    /** Clicks the clickable view (or its nearest clickable parent) that shows text, under root. */
    public static boolean clickText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            View v = root;
            while (!v.isClickable()) v = (View) v.getParent();
            return v.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (clickText(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static void untilReady(Player player) throws InterruptedException {
        for (int i = 0; i < 500 && player.getPlaybackState() < Player.STATE_READY; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(player.getPlaybackState() >= Player.STATE_READY);
    }

    /** Adds the stand-in's M3U: json_playlist is saved and login_type is playlist. */
    public static void playlistLogin() throws Exception {
        AddPlaylistActivity add = Robolectric.buildActivity(AddPlaylistActivity.class).setup().get();
        add.nameInput.setText("Demo list");
        add.urlInput.setText("http://127.0.0.1:8080/get.php?username=demo&password=demo&type=m3u_plus");
        add.findViewById(R.id.btn_add).performClick();
        until(add::isFinishing);
    }

    /** The screen FROM started PLAYER, which fetches the stand-in's PATH. */
    public static void plays(XtreamServer iptv, Activity from, Class<? extends Activity> player, String path) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(player.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(player, next).setup();
        until(() -> iptv.mediaRequests.contains(path));
    }
}
