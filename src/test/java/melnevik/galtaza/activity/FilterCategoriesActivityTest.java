package melnevik.galtaza.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import start.Fixtures;

@RunWith(RobolectricTestRunner.class)
public class FilterCategoriesActivityTest extends Fixtures {
    @Before
    public void startServer() throws Exception {
        iptv = iptv();
    }

    static String movieCategories() throws Exception {
        MovieActivity movies = Robolectric.buildActivity(MovieActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MovieActivity.class).putExtra("pageType", "online")).setup().get();
        until(() -> movies.categoryListAdapter != null);
        return names(movies.categoryList).toString();
    }

    /** Ticks (hides) or unticks (shows) the movie category at row, then leaves with the result. */
    static void toggle(int row) throws Exception {
        FilterCategoriesActivity filter = Robolectric.buildActivity(FilterCategoriesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FilterCategoriesActivity.class).putExtra("type", "movie")).setup().get();
        click(filter.recyclerView, row);
        filter.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
    }

    @Test
    public void aHiddenCategoryLeavesTheMovieListAndComesBackWhenShown() throws Exception {
        login("");
        assertEquals("[00=3, 01=0, 02=0, 03=3, 10=2, 11=1]", movieCategories());
        toggle(0);
        assertEquals("[00=3, 01=0, 02=0, 03=3, 11=1]", movieCategories());
        toggle(0);
        assertEquals("[00=3, 01=0, 02=0, 03=3, 10=2, 11=1]", movieCategories());
    }
}
