package app.listeners;

import android.view.View;

import melnevik.galtaza.activity.ExoPlayerActivity;

/** Click handlers for the ExoPlayer screen, selected by
 *  {@link #mode} (back/resize/controls/close/info/next episode/episodes/PiP). */
public final class PlayerClickListener implements View.OnClickListener {

    /**
     * 0 or unknown = back (closes the episode list or info panel), 1 = resize cycle, 2 = hide the
     * controller (video alone on screen), 3 = finish, 4 = info panel, 5 = next episode, 6 =
     * episode list, 7 = picture in picture, 8 = close the info panel.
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
                screen.handleBack();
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
                    screen.playerView.showController();
                }
                break;
            }
            case 2: { // Controls off, video alone
                screen.playerView.hideController();
                break;
            }
            case 3: { // Close
                screen.finish();
                break;
            }
            case 4: { // Info panel
                screen.showPlayerInfo(true);
                break;
            }
            case 5: { // Next episode
                screen.playNextOrFinish();
                break;
            }
            case 6: { // Episodes
                screen.showEpisodeList(true);
                break;
            }
            case 7: { // Picture in picture
                screen.enterPictureInPicture();
                break;
            }
            case 8: { // Close the info panel
                screen.showPlayerInfo(false);
                break;
            }
            // Any unlisted mode behaves exactly like mode 0.
            default: { // Back
                screen.handleBack();
                break;
            }
        }
    }
}
