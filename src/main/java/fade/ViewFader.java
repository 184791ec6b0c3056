package fade;

import android.view.View;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

import app.galtaza.listeners.ActionRunnable;

/**
 * Fades the YouTube player's controls in and out. While the video plays they fade out a few
 * seconds after being shown (ActionRunnable kind 29); paused, ended or buffering keeps them shown.
 * ToggleClickListener toggles them on a tap.
 */
public final class ViewFader extends AbstractYouTubePlayerListener {

    public static final long FADE_DURATION = 300L;
    public static final long HIDE_DELAY = 3000L;

    public final View view;
    public boolean isVisible = true;
    public boolean isPlaying = false;
    public final Runnable hideRunnable;

    public ViewFader(View view) {
        this.view = view;
        this.hideRunnable = new ActionRunnable(this, 29);
    }

    /** Animates the controls to alpha (0 hides, 1 shows); shown controls hide again while playing. */
    public void animateTo(float alpha) {
        isVisible = alpha != 0.0F;
        view.removeCallbacks(hideRunnable);
        if (isVisible) {
            view.setVisibility(View.VISIBLE);
            if (isPlaying) {
                view.postDelayed(hideRunnable, HIDE_DELAY);
            }
        }
        view.animate().alpha(alpha).setDuration(FADE_DURATION).withEndAction(() -> {
            if (!isVisible) {
                view.setVisibility(View.GONE);
            }
        }).start();
    }

    @Override
    public void onStateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlayerState state) {
        switch (state) {
            case PLAYING:
                isPlaying = true;
                view.removeCallbacks(hideRunnable);
                view.postDelayed(hideRunnable, HIDE_DELAY);
                break;
            case PAUSED:
            case ENDED:
            case BUFFERING:
            case VIDEO_CUED:
                isPlaying = false;
                animateTo(1.0F);
                break;
            default:
                break;
        }
    }
}
