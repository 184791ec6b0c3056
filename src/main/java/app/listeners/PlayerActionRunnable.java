package app.listeners;

import melnevik.galtaza.activity.ExoPlayerActivity;

/** Action runnables for ExoPlayerActivity (open the settings,
 *  release the player), selected by {@link #mode} to match
 *  the control. */
public final class PlayerActionRunnable implements Runnable {

    /**
     * Mode 0 opens settings; every other value releases the player.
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
            case 0: { // Settings
                screen.showSettings();
                break;
            }
            default: { // Release player
                screen.releasePlayer();
                break;
            }
        }
    }
}
