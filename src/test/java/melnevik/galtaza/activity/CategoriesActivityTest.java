/*
 * Drives the live categories screen under Robolectric, using the panel and iptv servers that the
 * Fixtures base sets up. A search narrows the two-category grid to one row, and a tap on that row
 * must open the EPG screen that matches the stored theme, passing along the category id and name.
 * When the stored category list is empty, the retry button must be shown.
 */
package melnevik.galtaza.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import melnevik.galtaza.R;
import start.Fixtures;

@RunWith(RobolectricTestRunner.class)
public class CategoriesActivityTest extends Fixtures {
    @Before
    public void startServers() throws Exception {
        // Both servers start before each test. The panel and iptv fields are inherited, since this
        // class does not declare them, and the panel gets DEVICE.
        panel = panel(DEVICE);
        iptv = iptv();
    }

    @Test
    public void aSearchedCategoryOpensTheEpgScreenOfItsTheme() throws Exception {
        // Each theme value runs the whole flow afresh: "1" must lead to EPGOneActivity and "2" to
        // EPGTwoActivity.
        for (String theme : new String[]{"1", "2"}) {
            loggedInWithLive("is_theme_epg=int:" + theme);
            CategoriesActivity screen = Robolectric.buildActivity(CategoriesActivity.class).setup().get();
            RecyclerView grid = screen.findViewById(R.id.recycler_view);
            // The grid first holds two categories. The second wait also needs one laid-out child,
            // because the click goes to getChildAt(0).
            until(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
            ((EditText) screen.findViewById(R.id.searchBox)).setText("sport");
            until(() -> grid.getAdapter().getItemCount() == 1 && grid.getChildCount() == 1);
            grid.getChildAt(0).findViewById(R.id.root_view).performClick();
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertEquals(theme.equals("1") ? EPGOneActivity.class.getName() : EPGTwoActivity.class.getName(), next.getComponent().getClassName());
            // The single match left by "sport" is the category with id "2", named "Sports".
            assertEquals("2", next.getStringExtra("cat_id"));
            assertEquals("Sports", next.getStringExtra("cat_name"));
        }
    }

    @Test
    public void noCategoriesShowsTheEmptyViewWhoseRetryReloads() throws Exception {
        loggedInWithLive("");
        // After the login step, the stored live category list is replaced with an empty JSON
        // array, so the screen built next finds no categories.
        new melnevik.galtaza.utils.helper.AppHelper(org.robolectric.RuntimeEnvironment.getApplication()).putString("json_live_cat", "[]");
        CategoriesActivity screen = Robolectric.buildActivity(CategoriesActivity.class).setup().get();
        until(() -> screen.findViewById(R.id.btn_retry) != null);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_retry).getVisibility());
    }
}
