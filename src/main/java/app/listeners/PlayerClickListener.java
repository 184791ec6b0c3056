package app.listeners;

import android.view.View;

import melnevik.galtaza.activity.ExoPlayerActivity;

/** Click handlers for the ExoPlayer screen, selected by
 *  {@link #mode} (back/fullscreen/settings/episodes/close). */
public final class PlayerClickListener implements View.OnClickListener {

    /**
     * 0 or unknown = back, 1 = resize cycle, 2 = enter fullscreen, 3 = finish, 5 = settings, 7 =
     * episodes, 8 = leave fullscreen.
     */
    public final int mode;
    public final ExoPlayerActivity activity;

    public PlayerClickListener(
            ExoPlayerActivity screen, int action) {
        mode = action;
        activity = screen;
    }

    @Override
    public final void onClick(View view) {
        final ExoPlayerActivity screen = activity;
        switch (mode) {
            case 0: { // Back
                screen.back();
                break;
            }
            case 1: { // Aspect ratio cycle
                // Does nothing until both the player and its view exist.
                if (screen.player != null && screen.playerView != null) {
                    // resizeMode is this screen's own counter, not the view constant: 1 sets
                    // fill(3) and becomes 2, 2 sets zoom(4) and becomes 3, 3 sets fit(0) and
                    // becomes 1. Any other value resets it to 1 without touching the view.
                    switch (screen.resizeMode) {
                        case 1: {
                            screen.playerView.setResizeMode(/* fill */ 3);
                            screen.resizeMode = 2;
                            break;
                        }
                        case 2: {
                            screen.playerView.setResizeMode(/* zoom */ 4);
                            screen.resizeMode = 3;
                            break;
                        }
                        case 3: {
                            screen.playerView.setResizeMode(/* fit */ 0);
                            screen.resizeMode = 1;
                            break;
                        }
                        default: screen.resizeMode = 1;
                    }
                    screen.player.y1();
                    screen.playerView.i(screen.playerView.h());
                }
                break;
            }
            case 2: { // Fullscreen
                screen.setFullscreen(true);
                break;
            }
            case 3: { // Close
                screen.finish();
                break;
            }
            case 4: {
                screen.playerView.d();
                break;
            }
            case 5: { // Settings
                screen.showSettings();
                break;
            }
            case 6: {
                screen.playerView.d();
                screen.controlsView.setVisibility(View.GONE);
                screen.setControlsVisible(true);
                break;
            }
            case 7: { // Episodes
                screen.showEpisodes();
                break;
            }
            case 8: { // Exit fullscreen
                screen.setFullscreen(false);
                break;
            }
            // Any unlisted mode behaves exactly like mode 0.
            default: { // Back
                screen.back();
                break;
            }
        }
    }
}
