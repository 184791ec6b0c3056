/*
 * Checks that each card on the playlist home screen starts the expected activity. opens clicks a
 * view and renders the started intent as its class name, plus the pageType extra when there is
 * one. For example, the live TV card yields the LiveTvActivity class name followed by playlist.
 */
package melnevik.galtaza.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import melnevik.galtaza.R;
import melnevik.neoplayer.activity.LiveTvActivity;
import start.Fixtures;
import start.Start;

@RunWith(RobolectricTestRunner.class)
public class PlaylistActivityTest extends Fixtures {

    String opens(PlaylistActivity home, int id) throws InterruptedException {
        home.findViewById(id).performClick();
        Intent next = nextStarted();
        return next.getComponent().getClassName() + (next.hasExtra("pageType") ? " " + next.getStringExtra("pageType") : "");
    }

    @Test
    public void eachCardOpensTheScreenItNames() throws Exception {
        // login_type=playlist is seeded before the home screen is built; the two content cards
        // then pass pageType playlist.
        Start.seedPrefs(RuntimeEnvironment.getApplication(), "login_type=playlist");
        PlaylistActivity home = Robolectric.buildActivity(PlaylistActivity.class).setup().get();
        assertEquals(LiveTvActivity.class.getName() + " playlist", opens(home, R.id.card_live_tv));
        assertEquals(MovieActivity.class.getName() + " playlist", opens(home, R.id.card_movies));
        assertEquals(SettingActivity.class.getName(), opens(home, R.id.rl_settings));
        // These ids differ from their targets by name: rl_update opens notifications,
        // rl_favourites opens downloads and card_series opens the multi-screen player.
        assertEquals(NotificationsActivity.class.getName(), opens(home, R.id.rl_update));
        assertEquals(DownloadActivity.class.getName(), opens(home, R.id.rl_favourites));
        assertEquals(MultipleScreenActivity.class.getName(), opens(home, R.id.card_series));
    }
}
