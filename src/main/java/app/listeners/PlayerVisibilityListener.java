package app.listeners;

import android.view.View;

import app.ui.adapters.PlayerInfo;
import app.ui.adapters.VisibilityListener;
import app.obroto.AppUtils;
import melnevik.galtaza.R;
import melnevik.galtaza.activity.ExoPlayerActivity;

/** Observes player-controller visibility and keeps the custom
 *  control views in sync, restoring focus as needed. */
public final class PlayerVisibilityListener
        implements VisibilityListener {

    public final ExoPlayerActivity activity;

    public PlayerVisibilityListener(
            ExoPlayerActivity screen) {
        activity = screen;
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        // Only VISIBLE counts as shown; both INVISIBLE and GONE mean hidden.
        boolean controlsVisible = visibility == View.VISIBLE;
        final ExoPlayerActivity screen = activity;
        screen.controlsVisible = controlsVisible;
        PlayerInfo info = screen.playerView.G;
        // False when there is no player info.
        screen.mediaAvailable = (info != null)
                && info.isAvailable();
        {
            // While locked, the bottom bar stays INVISIBLE whatever the controller does, and the
            // episodes panel is forced GONE.
            if (screen.isLocked) {
                screen.findViewById(R.id.bottom_bar_container)
                        .setVisibility(View.INVISIBLE);
                if (screen.currentTab.equals("episodes")
                        && screen.controlsView.getVisibility() != View.GONE) {
                    screen.controlsView
                            .setVisibility(View.GONE);
                }
            } else {
                screen.findViewById(R.id.bottom_bar_container)
                        .setVisibility(visibility);
                // The episodes panel follows the controller only while currentIndex is inside
                // items.
                if (screen.currentTab.equals("episodes")
                        && AppUtils.currentIndex < AppUtils.items.size()) {
                    screen.controlsView
                            .setVisibility(visibility);
                }
                // Focus moves only when wantsFocus is set and the controls appear; failures are
                // swallowed.
                if (screen.wantsFocus && visibility == View.VISIBLE) {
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
