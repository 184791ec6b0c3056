package melnevik.galtaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

import core.StringCipher;
import melnevik.galtaza.R;
import melnevik.galtaza.utils.helper.AppHelper;
import models.CategoryItem2;
import models.StreamItem;
import start.Start;
import stubs.XtreamServer;

@RunWith(RobolectricTestRunner.class)
public class MovieActivityTest {
    XtreamServer iptv;

    @Before
    public void startServer() throws Exception {
        iptv = new XtreamServer(Files.createTempFile("iptv", ".json")).start(XtreamServer.PORT);
        JsonObject data = iptv.data();
        data.getAsJsonArray("vod_categories").add(JsonParser.parseString("{\"category_id\":\"12\",\"category_name\":\"Adult\",\"parent_id\":0}"));
        data.getAsJsonArray("movies").add(JsonParser.parseString("{\"stream_id\":\"104\",\"name\":\"Locked One\",\"stream_icon\":\"\","
                + "\"rating\":\"5\",\"added\":\"1700000000\",\"category_id\":\"12\",\"container_extension\":\"mp4\"}"));
        iptv.save(data);
    }

    @After
    public void stopServer() {
        iptv.stop();
    }

    /** Logged in as demo/demo on the stand-in with the movie catalogue downloaded (as home's card does). */
    static void login(String prefs) throws Exception {
        StringCipher cipher = new StringCipher(RuntimeEnvironment.getApplication());
        Start.seedPrefs(RuntimeEnvironment.getApplication(), "login_type=one_ui;islogged=true;url_data=127.0.0.1;port=8080;"
                + "server_protocol=http;username=" + cipher.encrypt("demo") + ";password=" + cipher.encrypt("demo")
                + ";adult_password=" + cipher.encrypt("1234") + prefs);
        AppHelper helper = new AppHelper(RuntimeEnvironment.getApplication());
        helper.saveMovieStreams(get("get_vod_streams"));
        helper.putString("json_movie_cat", get("get_vod_categories"));
    }

    static String get(String action) throws Exception {
        return new String(new URL("http://127.0.0.1:8080/player_api.php?username=demo&password=demo&action=" + action)
                .openStream().readAllBytes());
    }

    static void until(java.util.function.BooleanSupplier cond) throws InterruptedException {
        boolean met = false;
        for (int i = 0; i < 500 && !(met = cond.getAsBoolean()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", met);
    }

    static ArrayList<String> names(ArrayList<?> list) {
        ArrayList<String> names = new ArrayList<>();
        for (Object o : list) names.add(o instanceof StreamItem ? ((StreamItem) o).name : ((CategoryItem2) o).id + "=" + ((CategoryItem2) o).count);
        return names;
    }

    static void clickRow(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        until(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void categoriesWithCountsAndTheLockedOneAsksForThePin() throws Exception {
        login("");
        MovieActivity movies = Robolectric.buildActivity(MovieActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MovieActivity.class).putExtra("pageType", "online")).setup().get();
        until(() -> movies.categoryListAdapter != null && !movies.movieList.isEmpty());
        assertEquals("[00=3, 01=0, 02=0, 03=3, 10=2, 11=1, 12=1]", names(movies.categoryList).toString());
        assertEquals("[Big Buck Bunny, Sintel, Tears of Steel]", names(movies.movieList).toString());

        clickRow(movies.sidebarRecyclerView, 6);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        Dialog pin = ShadowDialog.getLatestDialog();
        ((EditText) pin.findViewById(R.id.et_password)).setText("0000");
        pin.findViewById(R.id.btn_password_ok).performClick();
        assertTrue(pin.isShowing());
        ((EditText) pin.findViewById(R.id.et_password)).setText("1234");
        pin.findViewById(R.id.btn_password_ok).performClick();
        until(() -> names(movies.movieList).toString().equals("[Locked One]"));
    }
}
