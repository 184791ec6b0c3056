package app.listeners;

import android.view.View;

import androidx.media3.ui.PlayerView;

import melnevik.galtaza.activity.ExoPlayerLiveActivity;

/**
 * A {@link PlayerView.ControllerVisibilityListener} for controller visibility changes.
 * <p>
 * This class implements {@link PlayerView.ControllerVisibilityListener} to handle changes in the visibility of the
 * controller view in the live player activity. It updates the activity state accordingly and
 * focuses the play button on TV boxes.
 * </p>
 *
 * @see ExoPlayerLiveActivity
 */
public final class LiveControllerVisibilityListener implements PlayerView.ControllerVisibilityListener {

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
        activity.keepPlaying = activity.playerView.isControllerFullyVisible();
        if (activity.isTvBox && visibility == View.VISIBLE) {
            activity.playButton.requestFocus();
        }
    }
}
