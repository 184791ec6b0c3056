package app.listeners;

import melnevik.galtaza.activity.ExoPlayerActivity;

/** Action runnables for ExoPlayerActivity, selected by {@link #mode}. onCreate posts mode 1
 *  through runOnUiThread to start playback. */
public final class PlayerActionRunnable implements Runnable {

    /**
     * Every mode starts playback of the current item; onCreate uses 1.
     */
    public final int mode;
    public final ExoPlayerActivity activity;

    public PlayerActionRunnable(
            ExoPlayerActivity screen, int action) {
        mode = action;
        activity = screen;
    }

    @Override
    public final void run() {
        final ExoPlayerActivity screen = activity;
        switch (mode) {
            default: { // Start playback
                screen.startPlayback();
                break;
            }
        }
    }
}
