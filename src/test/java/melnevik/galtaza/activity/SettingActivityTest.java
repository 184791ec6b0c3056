/*
 * Tests the settings grid. Nine rows each start their screen. The "Parental PIN" dialog sets a PIN
 * and then refuses a change made with the wrong old PIN. The "TMDB key" row stores a key that the
 * movie details screen then uses for its cast. "Channel list order" reverses both the movie grid
 * and the live channel list. grid() logs in and builds the activity. find() walks a view tree for
 * the first view of a class. movieGrid() and allChannels() each build a new screen and return its
 * item names in display order.
 */
package melnevik.galtaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import app.models.ChannelItem;
import app.prefs.AppSettings;
import melnevik.galtaza.R;
import start.Fixtures;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends Fixtures {

    SettingActivity grid() {
        loggedIn("");
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void rowsOpenTheirScreens() {
        SettingActivity grid = grid();
        // Each pair holds a row label and the activity class a tap on that row must start, checked
        // in this order.
        String[][] rows = {{"General", SettingGeneralActivity.class.getName()}, {"Clear data", SettingClearDataActivity.class.getName()},
                {"Multi-screen", SettingMultiScreenActivity.class.getName()}, {"Live stream format", SettingFormatActivity.class.getName()},
                {"Speed test", NetworkSpeedActivity.class.getName()}, {"Time format", SettingTimeFormatActivity.class.getName()},
                {"Player", SettingPlayerActivity.class.getName()}, {"User interface", SettingUIActivity.class.getName()},
                {"About us", AboutUsActivity.class.getName()}};
        for (String[] row : rows) {
            clickText(grid.findViewById(R.id.rv_setting), row[0]);
            // getNextStartedActivity removes the intent it returns, so each row's check sees only
            // the start its own tap caused.
            assertEquals(row[1], shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void pinDialogSetsThenChecksThePin() {
        SettingActivity grid = grid();
        // With no PIN stored yet, the dialog needs only the new and confirm fields; matching
        // entries save "1234" and close it.
        clickText(grid.findViewById(R.id.rv_setting), "Parental PIN");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_password_new)).setText("1234");
        ((EditText) dialog.findViewById(R.id.et_password_confirm)).setText("1234");
        dialog.findViewById(R.id.bt_ok).performClick();
        assertEquals("1234", new AppSettings(grid, 9).getAdultPassword());
        assertFalse(dialog.isShowing());

        clickText(grid.findViewById(R.id.rv_setting), "Parental PIN");
        dialog = ShadowDialog.getLatestDialog();
        // Once a PIN is stored, the dialog also shows the old-PIN field.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.et_password_old).getVisibility());
        ((EditText) dialog.findViewById(R.id.et_password_old)).setText("9999");
        ((EditText) dialog.findViewById(R.id.et_password_new)).setText("5678");
        ((EditText) dialog.findViewById(R.id.et_password_confirm)).setText("5678");
        dialog.findViewById(R.id.bt_ok).performClick();
        // The wrong old PIN "9999" leaves the stored PIN at "1234" rather than "5678".
        assertEquals("1234", new AppSettings(grid, 9).getAdultPassword());
    }

    /** The dialog's own view of CLASS (its first, depth first). */
    static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        // Reached when no view in the subtree is of the type; the caller dereferences the result
        // without a check.
        return null;
    }

    @Test
    public void tmdbKeyRowSavesTheKeyThatTheMovieDetailsSendForTheCast() throws Exception {
        // Points the property at a file in a new temporary directory before the servers are built,
        // so each run starts without that file.
        System.setProperty("tmdb.data", Files.createTempDirectory("tmdb").resolve("tmdb.json").toString());
        iptv = iptv();
        panel = panel(null);
        login("");
        SettingActivity grid = Robolectric.buildActivity(SettingActivity.class).setup().get();
        clickText(grid.findViewById(R.id.rv_setting), "TMDB key");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The input has no id of its own, so the first EditText in the dialog's decor view is
        // taken.
        find(dialog.getWindow().getDecorView(), EditText.class).setText("demo");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DetailsMovieActivity details = Robolectric.buildActivity(DetailsMovieActivity.class, new Intent(grid, DetailsMovieActivity.class)
                .putExtra("stream_id", "102").putExtra("stream_name", "Sintel").putExtra("stream_icon", "").putExtra("cat_id", "10")).setup().get();
        RecyclerView cast = details.findViewById(R.id.recycler_movie_casts);
        // Waits for the cast list to reach two entries, showing that the details screen fetched
        // the cast after the key was saved.
        until(() -> cast.getAdapter() != null && cast.getAdapter().getItemCount() == 2);
    }

    static String movieGrid() throws Exception {
        MovieActivity movies = Robolectric.buildActivity(MovieActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MovieActivity.class).putExtra("pageType", "online")).setup().get();
        // The movie list fills asynchronously; the names are read only once it is non-empty.
        until(() -> !movies.movieList.isEmpty());
        return names(movies.movieList).toString();
    }

    static String allChannels() throws Exception {
        EPGTwoActivity epg = Robolectric.buildActivity(EPGTwoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EPGTwoActivity.class).putExtra("cat_id", "04")).setup().get();
        // Three waits in order: the menu adapter exists, 200 ms of looper time pass, then the
        // channel list fills.
        until(() -> epg.menuAdapter != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        until(() -> !epg.channelList.isEmpty());
        ArrayList<String> names = new ArrayList<>();
        for (Object channel : epg.channelList) names.add(((ChannelItem) channel).name);
        return names.toString();
    }

    @Test
    public void channelListOrderRowReversesTheMovieGridAndTheLiveLists() throws Exception {
        iptv = iptv();
        panel = panel(DEVICE);
        loggedInWithLive("");
        login("");
        // The order before the setting is changed; the two assertions after the change expect
        // exactly these lists reversed.
        assertEquals("[Big Buck Bunny, Sintel, Tears of Steel]", movieGrid());
        assertEquals("[Demo News, Demo Radio, Demo Sports]", allChannels());
        SettingActivity grid = Robolectric.buildActivity(SettingActivity.class).setup().get();
        clickText(grid.findViewById(R.id.rv_setting), "Channel list order");
        ListView orders = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // performItemClick needs a row view, so one is made from the adapter for position 1, the
        // second option.
        orders.performItemClick(orders.getAdapter().getView(1, null, orders), 1, 1);
        // Each helper builds a new activity, so the reversed order comes from the stored setting
        // and not from state left in the grid.
        assertEquals("[Tears of Steel, Sintel, Big Buck Bunny]", movieGrid());
        assertEquals("[Demo Sports, Demo Radio, Demo News]", allChannels());
    }
}
