package app.listeners;

import android.view.View;

import androidx.media3.ui.PlayerView;

import state.AppState;
import melnevik.galtaza.R;
import melnevik.galtaza.activity.ExoPlayerActivity;

/** Observes player-controller visibility and keeps the custom
 *  control views in sync, restoring focus as needed. Also the
 *  episode list's listener (ClickDispatcher kind 18). */
public final class PlayerVisibilityListener
        implements PlayerView.ControllerVisibilityListener {

    public final ExoPlayerActivity activity;

    public PlayerVisibilityListener(
            ExoPlayerActivity screen) {
        activity = screen;
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        // Only VISIBLE counts as shown; both INVISIBLE and GONE mean hidden. While the controls
        // show, the D-pad keys go to them instead of seeking (onKeyDown).
        boolean controlsVisible = visibility == View.VISIBLE;
        final ExoPlayerActivity screen = activity;
        screen.seekBlocked = controlsVisible;
        // False when there is no controller.
        screen.controllerShown = screen.playerView.isControllerFullyVisible();
        {
            // While the info panel or the episode list is open, the bottom bar stays INVISIBLE
            // whatever the controller does, and the next-episode panel is forced GONE.
            if (screen.infoShown || screen.episodeListShown) {
                screen.findViewById(R.id.bottom_bar_container)
                        .setVisibility(View.INVISIBLE);
                if (screen.playerType.equals("episodes")
                        && screen.nextEpisodeLayout.getVisibility() != View.GONE) {
                    screen.nextEpisodeLayout
                            .setVisibility(View.GONE);
                }
            } else {
                screen.findViewById(R.id.bottom_bar_container)
                        .setVisibility(visibility);
                // The next-episode panel follows the controller only while a next episode
                // exists.
                if (screen.playerType.equals("episodes")
                        && AppState.episodeIndex < AppState.episodes.size() - 1) {
                    screen.nextEpisodeLayout
                            .setVisibility(visibility);
                }
                // Focus moves only on TV boxes and when the controls appear; failures are
                // swallowed.
                if (screen.isTv && visibility == View.VISIBLE) {
                    try {
                        screen.findViewById(
                                R.id.current_container).requestFocus();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }
}
