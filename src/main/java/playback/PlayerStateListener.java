package playback;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.ui.PlayerView;

import melnevik.galtaza.R;
import melnevik.galtaza.activity.EPGTwoActivity;

/**
 * Events of EPGTwoActivity's embedded player: the spinner follows buffering, mediaReady is set once
 * the stream is ready, the screen stays on and the play button shows pause while playing, and a
 * failure is reported with a toast.
 */
public final class PlayerStateListener implements Player.Listener {

    public final EPGTwoActivity activity;
    public final PlayerView playerView;

    public PlayerStateListener(EPGTwoActivity activity, PlayerView playerView) {
        this.activity = activity;
        this.playerView = playerView;
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        if (activity.isFinishing()) {
            return;
        }
        View progress = activity.findViewById(R.id.live_player_progress_bar);
        if (state == Player.STATE_BUFFERING) {
            progress.setVisibility(View.VISIBLE);
        } else {
            progress.setVisibility(View.GONE);
            if (state == Player.STATE_READY) {
                activity.mediaReady = true;
            }
        }
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        if (activity.isFinishing()) {
            return;
        }
        playerView.setKeepScreenOn(isPlaying);
        ImageView play = activity.findViewById(R.id.btnPlay);
        play.setImageResource(isPlaying ? R.drawable.ms_pause : R.drawable.ic_play);
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        if (activity.isFinishing()) {
            return;
        }
        activity.findViewById(R.id.live_player_progress_bar).setVisibility(View.GONE);
        Toast.makeText(activity, "Failed : ".concat(error.getErrorCodeName()), Toast.LENGTH_SHORT).show();
    }
}
