/*
 * Tests the start screen that lists the ways to sign in. A panel is set up with one device, key
 * "4321" and an expiry in 2030. open() prepares the device id, seeds preferences from a
 * semicolon-separated string and builds SelectPlayerActivity. tiles() and label() turn the grid
 * into its views and their printed names. The tests check the info text, the screen each tile
 * starts, and which tiles the preference flags remove.
 */
package melnevik.galtaza.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import melnevik.galtaza.R;
import melnevik.neoplayer.activity.LocalStorageActivity;
import start.Fixtures;
import start.Start;

@RunWith(RobolectricTestRunner.class)
public class SelectPlayerActivityTest extends Fixtures {
    @Before
    public void startPanel() throws Exception {
        // The device id this panel entry is keyed by is the one the info text must show, as the
        // assertion below expects.
        panel = panel("{\"A1:B2:C3:D4:E5:F6\":{\"key\":\"4321\",\"active\":1,"
                + "\"expiration_date\":\"2030-01-31 12:00:00\",\"users\":[]}}");
    }

    SelectPlayerActivity open(String prefs) {
        // Everything the screen reads is prepared before buildActivity, because setup() runs
        // create, start and resume at once.
        androidId();
        Start.seedPrefs(RuntimeEnvironment.getApplication(), prefs);
        return Robolectric.buildActivity(SelectPlayerActivity.class).setup().get();
    }

    /** The grid's tiles, each scrolled into view (the grid lays out only what fits). */
    static List<View> tiles(SelectPlayerActivity activity) {
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        List<View> tiles = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // A RecyclerView binds only the rows that fit its layout. Each position is therefore
            // scrolled to, and the main looper idled for the layout pass, before its view holder
            // is read. Past the first screen the holder would otherwise be null.
            grid.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            tiles.add(grid.findViewHolderForAdapterPosition(i).itemView);
        }
        return tiles;
    }

    static String label(View tile) {
        // Newlines become spaces so a two-line label compares as one string, for example the key
        // "XTREAM CODES".
        return ((TextView) tile.findViewById(R.id.button_text)).getText().toString().replace('\n', ' ');
    }

    @Test
    public void showsDeviceIdKeyAndExpiryFromThePanel() throws Exception {
        SelectPlayerActivity activity = open("device_key=4321");
        TextView info = activity.findViewById(R.id.select_info_text);
        // the expiry comes from the panel on a worker thread
        for (int i = 0; i < 500 && !info.getText().toString().contains("2030"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The panel's "2030-01-31 12:00:00" must show as "31-01-2030", day first and without the
        // time.
        assertEquals("Device ID: A1:B2:C3:D4:E5:F6\nKey: 4321\nAPP Expiration: 31-01-2030", info.getText().toString());
    }

    @Test
    public void eachTileOpensItsScreen() {
        SelectPlayerActivity activity = open("");
        Map<String, String> opened = new TreeMap<>();
        for (View tile : tiles(activity)) {
            tile.performClick();
            // Each call takes the started intent off the queue, so the next tile sees only the
            // intent it started itself.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The TreeMap sorts by label so grid order does not matter. "nothing" records a tile
            // that starts no activity. "from=" means the extra was an empty string, while
            // "from=null" means it was absent.
            opened.put(label(tile), next == null ? "nothing" : next.getComponent().getClassName() + " from=" + next.getStringExtra("from"));
        }
        Map<String, String> expected = new TreeMap<>();
        expected.put("XTREAM CODES", SignInActivity.class.getName() + " from=xtream");
        expected.put("STREAM LOGIN", SignInActivity.class.getName() + " from=stream");
        expected.put("SELECT PLAYLIST FILE", AddPlaylistActivity.class.getName() + " from=");
        expected.put("DEVICE ID", SignInDeviceActivity.class.getName() + " from=");
        expected.put("ACTIVATION CODE", SignInCodeActivity.class.getName() + " from=");
        expected.put("SINGLE URL", AddSingleURLActivity.class.getName() + " from=");
        expected.put("SETTINGS", SettingActivity.class.getName() + " from=null");
        expected.put("LOCAL VIDEOS", LocalStorageActivity.class.getName() + " from=");
        assertEquals(expected, opened);
    }

    @Test
    public void prefsHideTiles() {
        // Four flags set to false remove four of the eight tiles; the remaining labels keep the
        // grid's order.
        SelectPlayerActivity activity = open("select_xui=false;select_single=false;select_device_id=false;is_local_storage=false");
        List<String> labels = new ArrayList<>();
        for (View tile : tiles(activity)) labels.add(label(tile));
        assertEquals(List.of("STREAM LOGIN", "SELECT PLAYLIST FILE", "ACTIVATION CODE", "SETTINGS"), labels);
    }
}
