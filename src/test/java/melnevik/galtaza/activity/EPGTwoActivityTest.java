/*
 * Exercises the live EPG screens in television mode against the panel and iptv servers. It covers
 * category selection, channel playback with the programme guide, the category the screen opens on,
 * both search boxes, favourites, and the recent count refreshed by a broadcast, plus
 * EPGOneActivity for theme one. Most steps click a recycler row, so each test first waits for the
 * view holder at that adapter position to exist. Names and counts come from the sample catalogue;
 * for example, the News category plays stream 1 as Demo News.
 */
package melnevik.galtaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import melnevik.galtaza.R;
import start.Fixtures;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "television")
public class EPGTwoActivityTest extends Fixtures {
    @Before
    public void startServers() throws Exception {
        panel = panel(DEVICE);
        iptv = iptv();
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w1280dp-h720dp-land")
    public void aCategoryListsItsChannelsAndTheFirstPlaysWithItsEpg() throws Exception {
        loggedInWithLive("");
        EPGTwoActivity epg = Robolectric.buildActivity(EPGTwoActivity.class).setup().get();
        until(() -> epg.menuAdapter != null);
        // Finds the menu row named News; news stays -1 when no row matches.
        int news = -1;
        for (int i = 0; i < epg.menuItems.size(); i++) {
            if ("News".equals(((models.CategoryItem2) epg.menuItems.get(i)).name)) news = i;
        }
        RecyclerView menu = epg.categoryList;
        // The index is copied into a final variable so the lambdas below can capture it.
        final int row = news;
        // The row is scrolled into view first, because a view holder exists only for a laid-out
        // row.
        menu.scrollToPosition(row);
        until(() -> menu.findViewHolderForAdapterPosition(row) != null);
        menu.findViewHolderForAdapterPosition(row).itemView.performClick();
        until(() -> !epg.channelList.isEmpty());
        until(() -> epg.player.getCurrentMediaItem() != null);
        // The first News channel plays stream 1 as an m3u8 URL from the local server on port 8080,
        // under the demo/demo path segments.
        assertEquals("http://127.0.0.1:8080/demo/demo/1.m3u8", epg.player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertEquals("Demo News", epg.channelNameView.getText().toString());
        until(() -> epg.liveList.findViewHolderForAdapterPosition(0) != null); // a TV-sized screen: the row's TV variant shows the name
        TextView tvName = epg.liveList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.channel_listing);
        assertTrue(tvName.isShown());
        assertEquals("Demo News", tvName.getText().toString());
        // The time view shows "-" until a programme is known, so the wait requires real text.
        until(() -> !epg.epgTimeView.getText().toString().equals("-") && epg.epgTimeView.getText().length() > 0);
        RecyclerView listings = epg.findViewById(R.id.rv_epg);
        until(() -> listings.findViewHolderForAdapterPosition(0) != null);
        // Row 0 of rv_epg holds a nested rv_section list, whose first item is read as the upcoming
        // programme.
        RecyclerView coming = listings.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv_section);
        until(() -> coming.findViewHolderForAdapterPosition(0) != null);
        String next = ((TextView) coming.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_epg_title)).getText().toString();
        // The upcoming title depends on the current time, so any title from the News schedule is
        // accepted.
        assertTrue(next, next.matches("Night Desk|Early News|Morning News|Midday Report|Afternoon Live|Evening News|Prime Debate|Late News"));
    }

    @Test
    public void opensOnTheCategoryItWasGivenElseOnRecentlyWatched() throws Exception {
        loggedInWithLive("");
        // Each given cat_id must become selectedCategoryKey, and the first channel must belong to
        // that category: 1 gives Demo News and 2 gives Demo Sports.
        for (String[] category : new String[][]{{"1", "Demo News"}, {"2", "Demo Sports"}}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), EPGTwoActivity.class).putExtra("cat_id", category[0]);
            EPGTwoActivity epg = Robolectric.buildActivity(EPGTwoActivity.class, intent).setup().get();
            until(() -> epg.menuAdapter != null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the first load is posted 200 ms later
            until(() -> !epg.channelList.isEmpty());
            assertEquals(category[0], epg.selectedCategoryKey);
            assertEquals(category[1], ((app.models.ChannelItem) epg.channelList.get(0)).name);
        }
        EPGTwoActivity fromHome = Robolectric.buildActivity(EPGTwoActivity.class).setup().get();
        until(() -> fromHome.menuAdapter != null);
        // Without a cat_id the screen selects key "02", which the test name ties to recently
        // watched.
        assertEquals("02", fromHome.selectedCategoryKey);
    }

    @Test
    public void themeOneListsTheCategoryAndShowsTheSelectedChannelsProgramme() throws Exception {
        // With theme one stored, EPGOneActivity is built directly with cat_id 2.
        loggedInWithLive("is_theme_epg=int:1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EPGOneActivity.class).putExtra("cat_id", "2");
        EPGOneActivity epg = Robolectric.buildActivity(EPGOneActivity.class, intent).setup().get();
        TextView title = epg.findViewById(R.id.epg_title);
        // The title is ready once it has text other than the time placeholder. It must then be one
        // of the sports programmes, and the list must hold just the one channel.
        until(() -> title.getText().length() > 0 && !title.getText().toString().equals(epg.getString(R.string.time_placeholder)));
        assertEquals("Demo Sports", ((TextView) epg.findViewById(R.id.channel_name)).getText().toString());
        assertEquals(1, epg.recyclerView.getAdapter().getItemCount());
        assertTrue(title.getText().toString().matches("Football Classics|Match Day|Sports Center|Highlights"));
        // A tap on the row (its content fills it) selects the channel; play opens the live player on it.
        until(() -> epg.recyclerView.findViewHolderForAdapterPosition(0) != null);
        epg.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.content_layout).performClick();
        epg.findViewById(R.id.btnPlay).performClick();
        assertEquals(ExoPlayerLiveActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void bothSearchBoxesFilterTheirLists() throws Exception {
        loggedInWithLive("");
        EPGTwoActivity epg = Robolectric.buildActivity(EPGTwoActivity.class).setup().get();
        until(() -> epg.menuAdapter != null);
        // Each search field is used after its side's reset icon is clicked. By the checks,
        // channelSearchField filters the category menu and categorySearchField filters the channel
        // list.
        epg.findViewById(R.id.left_new_reset_icon).performClick();
        epg.channelSearchField.setText("spor");
        // Typing spor leaves one menu row, and clearing the field must bring back more than one.
        until(() -> epg.menuAdapter.getItemCount() == 1);
        epg.channelSearchField.setText("");
        until(() -> epg.menuAdapter.getItemCount() > 1 && epg.categoryList.findViewHolderForAdapterPosition(0) != null);
        // Opening the first category must give more than one channel, so typing radio has
        // something to narrow down to one.
        epg.categoryList.findViewHolderForAdapterPosition(0).itemView.performClick();
        until(() -> epg.liveAdapter != null && epg.liveAdapter.getItemCount() > 1);
        epg.findViewById(R.id.right_new_reset_icon).performClick();
        epg.categorySearchField.setText("radio");
        until(() -> epg.liveAdapter.getItemCount() == 1);
    }

    @Test
    public void aFavouriteAddedInThePlayerShowsUnderFavouritesUntilRemoved() throws Exception {
        loggedInWithLive("");
        // The controller is kept so the screen can be paused and resumed after each visit to the
        // player.
        org.robolectric.android.controller.ActivityController<EPGTwoActivity> screen = Robolectric.buildActivity(EPGTwoActivity.class).setup();
        EPGTwoActivity epg = screen.get();
        until(() -> epg.menuAdapter != null && epg.categoryList.findViewHolderForAdapterPosition(0) != null);
        epg.categoryList.findViewHolderForAdapterPosition(0).itemView.performClick();
        until(() -> epg.liveAdapter != null && epg.liveList.findViewHolderForAdapterPosition(0) != null);
        // The first channel is clicked twice before the started player intent is read.
        epg.liveList.findViewHolderForAdapterPosition(0).itemView.performClick();
        epg.liveList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent player = shadowOf(epg).getNextStartedActivity();
        // Round 1 adds the channel as a favourite from the player and round 0 removes it. After
        // each resume, menu row 1 must count round favourites, and once loadStage is 1 the channel
        // list must hold that many. Only round 1 opens the favourites row.
        for (int round = 1; round >= 0; round--) {
            ExoPlayerLiveActivity live = Robolectric.buildActivity(ExoPlayerLiveActivity.class, player).setup().get();
            live.findViewById(R.id.favorite_button).performClick();
            live.finish();
            // Pausing and resuming the EPG screen is how the test brings the menu counts up to
            // date.
            screen.pause().resume();
            assertEquals(round, ((models.CategoryItem2) epg.menuItems.get(1)).count);
            if (round == 1) epg.categoryList.findViewHolderForAdapterPosition(1).itemView.performClick();
            final int favourites = round;
            until(() -> epg.loadStage == 1 && epg.channelList.size() == favourites);
        }
    }

    @Test
    public void theLiveLimitsBroadcastCountsAgain() throws Exception {
        loggedInWithLive("");
        EPGTwoActivity epg = Robolectric.buildActivity(EPGTwoActivity.class).setup().get();
        until(() -> epg.menuAdapter != null && epg.menuItems.size() > 2);
        // A hand-built Demo News channel is added under recent_live, with 50 as the last argument.
        // Menu row 2 must reach a count of 1 after the live_limits_updated broadcast.
        app.models.ChannelItem channel = new app.models.ChannelItem("Demo News", "1", "", "1", "News");
        melnevik.galtaza.utils.helper.DatabaseHelper.getInstance(epg).addToFavorite("recent_live", channel, 50);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(epg).sendBroadcast(new Intent("live_limits_updated"));
        until(() -> ((models.CategoryItem2) epg.menuItems.get(2)).count == 1);
    }
}
