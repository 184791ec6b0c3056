/*
 * Runs one test per home theme. Each row gives an is_theme value, the screen ActivityUtils.goHome
 * must start for it, a view whose click downloads a catalogue and the text where its count of 3
 * appears. It also gives a theme-specific check and a tile with the screen it opens. The test
 * seeds the theme and calls goHome from a plain Activity, then builds the chosen screen from that
 * intent. It clicks the download view, waits for a new toast and the count, runs the own check and
 * clicks the tile. Every listed screen is cast to NeoClassicUIActivity, so each must extend it and
 * share its views.
 */
package melnevik.galtaza.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collection;
import java.util.function.Consumer;

import melnevik.galtaza.R;
import melnevik.galtaza.activity.DetailsSeriesActivity;
import melnevik.galtaza.activity.EPGTwoActivity;
import melnevik.galtaza.activity.MovieActivity;
import melnevik.galtaza.activity.SettingActivity;
import melnevik.neoplayer.activity.LiveTvActivity;
import utils.ActivityUtils;
import start.Fixtures;

/**
 * The is_theme values of the table (ActivityUtils.THEME_HOMES), one per distinct path (4 stands for
 * 7, 8 and 9, whose screens are the same dashboard in another layout; 11 for 0): home opens in its screen, a tap
 * downloads a catalogue from the stand-in and its count shows, the screen's own part runs, and a
 * tile opens its screen.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ThemeHomesTest extends Fixtures {
    /** Theme, screen, the view that downloads, its count, the screen's own check, the tile and what it opens. */
    @ParameterizedRobolectricTestRunner.Parameters(name = "is_theme {0}")
    public static Collection<Object[]> table() {
        // A no-op check for themes with nothing beyond the shared steps.
        Consumer<NeoClassicUIActivity> none = home -> { };
        // Used by themes 5 and 6: after the download, rv_progressBar must be visible.
        Consumer<NeoClassicUIActivity> ownCallback = home -> assertEquals(View.VISIBLE, home.findViewById(R.id.rv_progressBar).getVisibility());
        // Each row's values follow the constructor's parameter order; the runner passes each row
        // in and names the run after the theme. The method references are cast to Consumer because
        // an Object array gives them no target type. Glossy uses glossy_live both to download and
        // as the tile, which opens LiveTvActivity.
        return Arrays.asList(new Object[][]{
                {1, BlackPantherActivity.class, R.id.card_live_stream, R.id.tv_title_text, none, R.id.iv_settings, SettingActivity.class},
                {2, GlossyActivity.class, R.id.glossy_live, R.id.tv_title_text, none, R.id.glossy_live, LiveTvActivity.class},
                {3, MovieUiActivity.class, R.id.card_live_stream, R.id.tv_title_text, (Consumer<NeoClassicUIActivity>) ThemeHomesTest::seriesRows,
                        R.id.card_live_stream, EPGTwoActivity.class},
                {4, OneUIActivity.class, R.id.card_live_stream, R.id.tv_title_text, none, R.id.card_live_stream, EPGTwoActivity.class},
                {5, VUIActivity.class, R.id.card_movies, R.id.movies_title_text, ownCallback, R.id.card_movies, MovieActivity.class},
                {6, ChristmasActivity.class, R.id.card_movies, R.id.movies_title_text, ownCallback, R.id.card_movies, MovieActivity.class},
                {10, VibeUIActivity.class, R.id.card_live_stream, R.id.tv_title_text, (Consumer<NeoClassicUIActivity>) ThemeHomesTest::tvPage,
                        R.id.card_live_stream, EPGTwoActivity.class},
                {11, NeoClassicUIActivity.class, R.id.card_live_stream, R.id.tv_title_text, none, R.id.card_live_stream, EPGTwoActivity.class},
        });
    }

    /**
     * One row's values, kept by the constructor for the single test method.
     */
    final int theme;
    final Class<?> screen;
    final int download;
    final int count;
    final Consumer<NeoClassicUIActivity> own;
    final int tile;
    final Class<?> opens;

    public ThemeHomesTest(int theme, Class<?> screen, int download, int count, Consumer<NeoClassicUIActivity> own, int tile, Class<?> opens) {
        this.theme = theme;
        this.screen = screen;
        this.download = download;
        this.count = count;
        this.own = own;
        this.tile = tile;
        this.opens = opens;
    }

    @Before
    public void startServer() throws Exception {
        // Only the Xtream server is started; this class sets no panel.
        iptv = iptv();
    }

    @Test
    public void homeOpensInItsScreenDownloadsAndOpensATile() throws Exception {
        loggedIn("is_theme=int:" + theme);
        // A bare Activity gives goHome a context to start from, so the intent shows which screen
        // it picks.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtils.goHome(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        NeoClassicUIActivity home = (NeoClassicUIActivity) Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
        // The toast count is taken before the click, so the wait needs a toast from this download
        // as well as the count reaching 3.
        int toasts = ShadowToast.shownToastCount();
        home.findViewById(download).performClick();
        until(() -> ShadowToast.shownToastCount() > toasts && text(home, count).equals("3"));
        // The own check runs before the tile click because seriesRows takes a started intent off
        // the same queue.
        own.accept(home);
        home.findViewById(tile).performClick();
        assertEquals(opens.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** Movie UI: its live download reported to MovieUiCallback; with no series stored, its series rows download them and list their categories; a card opens its details. */
    static void seriesRows(NeoClassicUIActivity home) {
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_loading_iptv).getVisibility());
        // The series rows hold a recycler_view whose rows each contain their own row_items list.
        RecyclerView rows = home.findViewById(R.id.series_rows).findViewById(R.id.recycler_view);
        // until throws InterruptedException, which a Consumer can't throw, so it is wrapped in an
        // AssertionError that fails the test.
        try {
            until(() -> rows.getChildCount() > 0);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        View row = rows.getChildAt(0);
        // The first row must carry the category title "Drama".
        assertEquals("Drama", ((TextView) row.findViewById(R.id.row_title)).getText().toString());
        ((RecyclerView) row.findViewById(R.id.row_items)).getChildAt(0).performClick();
        assertEquals(DetailsSeriesActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** Vibe: the live TV tab shows the downloaded channels on page 1 and hides the dashboard. */
    static void tvPage(NeoClassicUIActivity home) {
        // Tapping the TV tab is expected to move the pager to page 1.
        home.findViewById(R.id.tab_tv).performClick();
        VibeUIActivity vibe = (VibeUIActivity) home;
        try {
            until(() -> vibe.currentPage == 1);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // A FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
        // the TV page is found at position 1.
        fragments.TvFragment page = (fragments.TvFragment) vibe.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":1");
        assertEquals(3, page.recyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, home.findViewById(R.id.main).getVisibility());
        // Switches back to the home tab so the dashboard, hidden while the TV page shows, holds
        // the tile clicked next.
        home.findViewById(R.id.tab_home).performClick();
    }
}
