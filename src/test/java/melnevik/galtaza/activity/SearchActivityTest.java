/*
 * Runs the search screen end to end under Robolectric. Before each test a test server is built.
 * The test then logs in, stores the series list through AppHelper, and opens SearchActivity on its
 * "Series" page. A matching query opens the details screen for the hit, with its series id. A
 * query with no match swaps the results list for the empty view.
 */
package melnevik.galtaza.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import melnevik.galtaza.R;
import melnevik.galtaza.utils.helper.AppHelper;
import start.Fixtures;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends Fixtures {
    @Before
    public void startServer() throws Exception {
        iptv = iptv();
    }

    @Test
    public void aSeriesHitOpensTheSeriesAndNoHitShowsTheEmptyView() throws Exception {
        login("");
        // The series list is stored before the activity is built, so the search has local data to
        // match against.
        new AppHelper(RuntimeEnvironment.getApplication()).saveSeriesStreams(get("get_series"));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("page", "Series")).setup().get();
        search.searchInput.setText("series");
        search.findViewById(R.id.ic_search).performClick();
        // Results are bound asynchronously, so the first view holder stays null until the adapter
        // has laid out the hit.
        until(() -> search.resultsList.findViewHolderForAdapterPosition(0) != null);
        search.resultsList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.overlay_view).performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(DetailsSeriesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("201", next.getStringExtra("series_id"));

        search.searchInput.setText("nothing like this");
        search.findViewById(R.id.ic_search).performClick();
        // Both conditions must hold together: the empty container is visible and the list is gone,
        // not merely emptied.
        until(() -> search.emptyContainer.getVisibility() == View.VISIBLE && search.resultsList.getVisibility() == View.GONE);
    }
}
