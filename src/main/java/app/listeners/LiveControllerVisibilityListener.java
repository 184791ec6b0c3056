package app.listeners;

import android.view.View;

import app.ui.adapters.PlayerInfo;
import app.ui.adapters.VisibilityListener;
import melnevik.galtaza.activity.ExoPlayerLiveActivity;

/**
 * A {@link VisibilityListener} for controller visibility changes.
 * <p>
 * This class implements {@link VisibilityListener} to handle changes in the visibility of the
 * controller view in the live player activity. It updates the activity state accordingly and
 * focuses the play button on TV boxes.
 * </p>
 *
 * @see ExoPlayerLiveActivity
 */
public final class LiveControllerVisibilityListener implements VisibilityListener {

    public final ExoPlayerLiveActivity activity;

    public LiveControllerVisibilityListener(ExoPlayerLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        // controllerLocked mirrors controller visibility. keepPlaying comes from the controller
        // itself and is false when it is null. On TV boxes the play button takes focus so remote
        // input reaches the controls.
        boolean isVisible = visibility == View.VISIBLE;
        activity.controllerLocked = isVisible;
        PlayerInfo controller = activity.playerView.G;
        activity.keepPlaying = controller != null && controller.isShowing();
        if (activity.isTvBox && visibility == View.VISIBLE) {
            activity.playButton.requestFocus();
        }
    }
}
