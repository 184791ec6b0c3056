/*
 * Checks that tapping a notification opens it on the detail screen. Two entries are added to the
 * static AppState.notifications list before the list screen is built. The @After method clears
 * that list so the entries can't carry into other tests.
 */
package melnevik.galtaza.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import melnevik.galtaza.R;
import models.EpgEntry;
import state.AppState;

@RunWith(RobolectricTestRunner.class)
public class NotificationsActivityTest {

    @After
    public void clear() {
        AppState.notifications.clear();
    }

    @Test
    public void aTappedNotificationOpens() throws Exception {
        AppState.notifications.add(new EpgEntry("Maintenance", "20:00", "21:00"));
        AppState.notifications.add(new EpgEntry("New channels", "09:00", "10:00"));
        NotificationsActivity list = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        // Row 1 is the second entry, New channels.
        start.Fixtures.clickRow((RecyclerView) list.findViewById(R.id.recycler_view), 1);
        // The tap must start NotificationsWebActivity; building that activity from the same intent
        // shows which entry was passed on.
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(NotificationsWebActivity.class.getName(), opened.getComponent().getClassName());
        NotificationsWebActivity shown = Robolectric.buildActivity(NotificationsWebActivity.class, opened).setup().get();
        // The title shows the tapped entry's first field.
        assertEquals("New channels", ((TextView) shown.findViewById(R.id.tv_title)).getText().toString());
    }
}
