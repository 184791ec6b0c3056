/*
 * Checks the radio screen: tapping the first station plays its stream, which is requested as
 * /demo/demo/3.ts. The play button pauses it, and back finishes the screen.
 */
package melnevik.galtaza.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import melnevik.galtaza.R;
import start.Fixtures;

@RunWith(RobolectricTestRunner.class)
public class RadioActivityTest extends Fixtures {
    @Before
    public void startServer() throws Exception {
        iptv = iptv();
    }

    @Test
    public void aTappedStationPlaysItsUrlAndThePlayButtonPausesIt() throws Exception {
        loggedInWithLive("");
        RadioActivity radio = Robolectric.buildActivity(RadioActivity.class).setup().get();
        until(() -> radio.recyclerView.findViewHolderForAdapterPosition(0) != null);
        // The tap goes to the first row's overlay view.
        radio.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.overlay).performClick();
        until(() -> iptv.mediaRequests.contains("/demo/demo/3.ts"));
        // getPlayWhenReady is the player's play flag; the play button then flips it to false.
        assertTrue(radio.player.getPlayWhenReady());
        radio.findViewById(R.id.iv_play).performClick();
        assertFalse(radio.player.getPlayWhenReady());
        radio.getOnBackPressedDispatcher().onBackPressed(); // back stops the radio and leaves the screen
        assertTrue(radio.isFinishing());
    }
}
