package melnevik.galtaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.media3.common.C;
import androidx.media3.exoplayer.ExoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import melnevik.galtaza.utils.helper.DatabaseHelper;
import start.Fixtures;

/** Players run as on a TV box (no cast), see /tmp/plan4 notes and Start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
public class ExoPlayerActivityTest extends Fixtures {
    @Before
    public void startServer() throws Exception {
        iptv = iptv();
    }

    /** The movie Sintel (102, mkv) of the sample catalogue. */
    static Intent sintel() {
        return new Intent(RuntimeEnvironment.getApplication(), ExoPlayerActivity.class).putExtra("player_type", "movie")
                .putExtra("movie_id", "102").putExtra("movie_title", "Sintel").putExtra("movie_container", "mkv");
    }

    /** Runs the main looper and its clock until the player is ready or ended (the media plays on its own thread). */
    @Test
    public void aSecondPlayResumesWhereTheFirstStopped() throws Exception {
        login("");
        Intent play = sintel();
        ActivityController<ExoPlayerActivity> first = Robolectric.buildActivity(ExoPlayerActivity.class, play).setup();
        untilReady(first.get().player);
        assertTrue(iptv.mediaRequests.contains("/movie/demo/demo/102.mkv"));
        assertEquals(30000, first.get().player.getDuration());
        // Pause, let the controls hide (keys seek only then), forward 10 s, leave: the position is saved on leaving.
        first.get().onKeyDown(KeyEvent.KEYCODE_MEDIA_PAUSE, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE));
        first.get().playerView.hideController();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        first.get().onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        long stoppedAt = first.get().player.getCurrentPosition();
        assertTrue(stoppedAt >= 10000);
        first.pause().stop().destroy();
        assertEquals(stoppedAt, DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getSeekPosition("movie_seek", "102", "Sintel"));

        ExoPlayerActivity second = Robolectric.buildActivity(ExoPlayerActivity.class, play).create().get();
        assertEquals(stoppedAt, second.player.getCurrentPosition());
    }

    /** Home while the movie plays: the screen goes to picture-in-picture and the movie plays on there. */
    @Test
    public void leavingWhilePlayingGoesToPictureInPictureAndPlaysOn() throws Exception {
        login("");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        ActivityController<ExoPlayerActivity> screen = Robolectric.buildActivity(ExoPlayerActivity.class, sintel()).setup();
        // Robolectric's audio output takes the tone at once: without sound, from the start, it plays on the test's clock.
        ExoPlayer player = screen.get().player;
        player.setTrackSelectionParameters(player.getTrackSelectionParameters().buildUpon().setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, true).build());
        player.seekTo(0);
        untilReady(player);
        screen.userLeaving().pause();
        assertTrue(screen.get().isInPictureInPictureMode());
        assertTrue(player.isPlaying());
    }

    /** At full volume, volume up boosts the loudness; volume down takes the boost off the sound again. */
    @Test
    public void volumeDownTakesTheLoudnessBoostOff() throws Exception {
        login("");
        ExoPlayerActivity screen = Robolectric.buildActivity(ExoPlayerActivity.class, sintel()).setup().get();
        AudioManager audio = (AudioManager) screen.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertTrue(screen.loudnessEnhancer.getEnabled());
        screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(screen.loudnessEnhancer.getEnabled());
        assertEquals(0, (int) screen.loudnessEnhancer.getTargetGain());
    }
}
