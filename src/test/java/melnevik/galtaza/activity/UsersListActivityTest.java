/*
 * Puts two accounts straight into the database, then opens the users list. It checks that the two
 * rows sit side by side and that the first shows its name. Tapping that row must log in again,
 * open home and set login type one_ui. The panel answers with an empty object, and the Xtream
 * sample accepts demo/demo, which is the first account.
 */
package melnevik.galtaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.items.UserItem;
import melnevik.galtaza.R;
import melnevik.galtaza.activity.ui.NeoClassicUIActivity;
import melnevik.galtaza.utils.helper.DatabaseHelper;
import stubs.XtreamServer;
import start.Fixtures;

@RunWith(RobolectricTestRunner.class)
public class UsersListActivityTest extends Fixtures {
    @Before
    public void start() throws Exception {
        iptv = iptv(); // sample: demo/demo
        panel = panel("{}");
        DatabaseHelper.instance = null; // the singleton would outlive the test's application
    }

    @Test
    public void savedAccountIsListedAndLogsInAgain() throws Exception {
        // getInstance runs after the reset in start(), so the singleton is created against this
        // test's application.
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication())
                .addUser(new UserItem("", "demo", "demo", "http://127.0.0.1:" + XtreamServer.PORT, "Home", "xui"));
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication())
                .addUser(new UserItem("", "trial", "trial", "http://127.0.0.1:" + XtreamServer.PORT, "Trial", "xui"));
        UsersListActivity screen = Robolectric.buildActivity(UsersListActivity.class).setup().get();
        // The wait is needed because the list fills asynchronously.
        until(() -> screen.recyclerView.getChildCount() == 2); // the two users side by side
        // "Side by side" means the second child's left edge is at or past the first child's right
        // edge, as in a horizontal layout.
        assertTrue(screen.recyclerView.getChildAt(1).getLeft() >= screen.recyclerView.getChildAt(0).getRight());
        // findViewById on the activity returns the first matching view in the tree, which is the
        // first row's title.
        assertEquals("demo", ((TextView) screen.findViewById(R.id.tv_channel_title)).getText().toString());
        // rl_channel_box also resolves to the first row, so the click logs in with the demo
        // account.
        screen.findViewById(R.id.rl_channel_box).performClick();
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(NeoClassicUIActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("one_ui", screen.preferences.getLoginType());
    }
}
