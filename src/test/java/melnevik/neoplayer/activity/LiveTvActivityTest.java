/*
 * Exercises the live TV screen in online mode. Before each test the panel and IPTV servers are
 * started, and loggedInWithLive has already downloaded the live catalogue. The tests cover three
 * things: a category tap filtering the grid, after which a channel tap starts the live player with
 * the shared channel state set; paging, where one category of 60 channels first shows 50 and loads
 * the other 10 on scrolling; and search, opened from this screen, finding one channel.
 */
package melnevik.neoplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import melnevik.galtaza.activity.ExoPlayerLiveActivity;
import melnevik.galtaza.activity.SearchActivity;
import start.Fixtures;

@RunWith(RobolectricTestRunner.class)
public class LiveTvActivityTest extends Fixtures {
    @Before
    public void startServers() throws Exception {
        // The panel is seeded with the DEVICE record.
        panel = panel(DEVICE);
        iptv = iptv();
    }

    @Test
    public void theGridListsTheCategorysChannelsAndATapOpensThePlayer() throws Exception {
        loggedInWithLive("");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveTvActivity.class).putExtra("pageType", "online");
        LiveTvActivity live = Robolectric.buildActivity(LiveTvActivity.class, intent).setup().get();
        until(() -> live.contentList.getAdapter() != null && live.contentList.getAdapter().getItemCount() > 0);
        // Stays -1 if no category is named Sports; the loop keeps the last match.
        int sports = -1;
        for (int i = 0; i < live.mediaItems.size(); i++) {
            if ("Sports".equals(((models.CategoryItem2) live.mediaItems.get(i)).name)) sports = i;
        }
        assertEquals(1, ((models.CategoryItem2) live.mediaItems.get(sports)).count); // the sidebar's count
        live.categoryList.findViewHolderForAdapterPosition(sports).itemView.performClick();
        until(() -> live.listItems.size() == 1 && "Demo Sports".equals(((app.models.ChannelItem) live.listItems.get(0)).name));
        until(() -> live.contentList.findViewHolderForAdapterPosition(0) != null);
        // The click goes to the row's v_divider view rather than to the row itself.
        live.contentList.findViewHolderForAdapterPosition(0).itemView.findViewById(melnevik.galtaza.R.id.v_divider).performClick();
        Intent next = shadowOf(live).getNextStartedActivity();
        assertEquals(ExoPlayerLiveActivity.class.getName(), next.getComponent().getClassName());
        // The player's channel is read back from AppState's list at channelPosition.
        assertEquals("Demo Sports", state.AppState.channelList.get(state.AppState.channelPosition).name);
    }

    @Test
    public void scrollingToTheGridsEndLoadsTheNextPage() throws Exception {
        JsonObject data = iptv.data();
        // A new category with id 9 receives all the channels added below.
        data.getAsJsonArray("live_categories").add(JsonParser.parseString("{\"category_id\":\"9\",\"category_name\":\"Many\",\"parent_id\":0}"));
        // Adds 60 channels with stream ids 1000 to 1059, named Ch 0 to Ch 59.
        for (int i = 0; i < 60; i++) {
            data.getAsJsonArray("live").add(JsonParser.parseString("{\"stream_id\":\"" + (1000 + i) + "\",\"name\":\"Ch " + i + "\",\"category_id\":\"9\"}"));
        }
        iptv.save(data);
        loggedInWithLive("");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveTvActivity.class).putExtra("pageType", "online");
        LiveTvActivity live = Robolectric.buildActivity(LiveTvActivity.class, intent).setup().get();
        // The sidebar row at position 2 is the one tapped for the new category.
        until(() -> live.pageController != null && live.categoryList.findViewHolderForAdapterPosition(2) != null);
        live.categoryList.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The first page holds 50 of the 60 channels.
        until(() -> live.listItems.size() == 50);
        // Each poll scrolls further down, so the grid reaches its end and the next page adds the
        // remaining 10, giving 50 + 10 = 60.
        until(() -> {
            live.contentList.scrollBy(0, 10000);
            return live.listItems.size() == 60;
        });
    }

    @Test
    public void searchFindsALiveChannelByName() throws Exception {
        loggedInWithLive("");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveTvActivity.class).putExtra("pageType", "online");
        LiveTvActivity live = Robolectric.buildActivity(LiveTvActivity.class, intent).setup().get();
        live.findViewById(melnevik.galtaza.R.id.search_btn).performClick();
        // The search screen is built from the intent the live screen started, since Robolectric
        // does not launch it.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(live).getNextStartedActivity()).setup().get();
        ((android.widget.EditText) search.findViewById(melnevik.galtaza.R.id.input)).setText("sports");
        search.findViewById(melnevik.galtaza.R.id.ic_search).performClick();
        until(() -> search.resultsList.getAdapter() != null && search.resultsList.getAdapter().getItemCount() > 0);
        assertEquals(1, search.resultsList.getAdapter().getItemCount());
    }
}
