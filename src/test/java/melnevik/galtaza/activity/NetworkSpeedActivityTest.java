/*
 * Checks the network speed test: pressing start makes the screen download one of the account's
 * movies, then show the download and total speeds and turn its needle to the final angle.
 */
package melnevik.galtaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import melnevik.galtaza.R;
import start.Fixtures;

@RunWith(RobolectricTestRunner.class)
public class NetworkSpeedActivityTest extends Fixtures {
    @Before
    public void startServer() throws Exception {
        iptv = iptv();
    }

    @Test
    public void downloadsTheAccountsMovieAndShowsTheSpeeds() throws Exception {
        login("");
        NetworkSpeedActivity speed = Robolectric.buildActivity(NetworkSpeedActivity.class).setup().get();
        speed.findViewById(R.id.btn_start_test).performClick();
        // Runs 500 ms of posted main-looper work before waiting for the finished panel.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        until(() -> speed.findViewById(R.id.ll_finish_test).getVisibility() == View.VISIBLE);
        // The first media request must be a movie path such as /movie/demo/demo/<id>.<ext>; the
        // message shows the actual path on failure.
        assertTrue(iptv.mediaRequests.get(0), iptv.mediaRequests.get(0).matches("/movie/demo/demo/\\d+\\.\\w+"));
        // Both speeds show in Mbps with two decimals, for example Download Speed: 12.34 Mbps.
        assertTrue(speed.downloadSpeedText.getText().toString(), speed.downloadSpeedText.getText().toString().matches("Download Speed: \\d+\\.\\d\\d Mbps"));
        assertTrue(speed.totalSpeedText.getText().toString(), speed.totalSpeedText.getText().toString().matches("Total Speed: \\d+\\.\\d\\d Mbps"));
        assertTrue(speed.currentSpeed > 0);
        // The needle's rotation, in degrees, must equal targetAngle within 0.01.
        assertEquals(speed.targetAngle, speed.needleView.getRotation(), 0.01f);
    }
}
