// Moved unchanged from src/main/java/app/galtaza/listeners/YouTubePlayerHolder.java (copy of androidyoutubeplayer DefaultPlayerUiController internals).
package app.galtaza.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import bridge.PlayerBridge;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import fade.ViewFader;

import listener.PlayerListenerBase;

import tracking.StateTracker;

import youtube.PlayerCallback;

public final class YouTubePlayerHolder
extends PlayerListenerBase {
    public final PlayerCallback playlistListener;
    public final StateTracker playerListener;

    /**
     * playerCallback must be a PlayerBridge. The tracker and the fader are added to its listeners
     * so they receive player events.
     */
    public YouTubePlayerHolder(View view, PlayerCallback playerCallback, YouTubePlayerView youTubePlayerView) {
        this.playlistListener = playerCallback;
        StateTracker stateTracker = new StateTracker();
        stateTracker.state = 1;
        this.playerListener = stateTracker;
        PlayerBridge bridge = (PlayerBridge) playerCallback;
        bridge.listeners.add(this.playerListener);
        View controls = view.findViewById(2131362015);
        RelativeLayout playerArea = view.findViewById(2131362732);
        ImageView menuButton = view.findViewById(2131362633);
        menuButton.setOnClickListener(new ShowDialogRunnable(0, this, menuButton));
        ViewGroup.LayoutParams layoutParams = youTubePlayerView.getLayoutParams();
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the player view fills its parent.
        layoutParams.width = -1;
        layoutParams.height = -1;
        youTubePlayerView.setLayoutParams(layoutParams);
        ViewFader fader = new ViewFader(controls);
        bridge.listeners.add(fader);
        // Tapping either the player area or the controls toggles the controls' visibility.
        playerArea.setOnClickListener(new ToggleClickListener(fader, 0));
        controls.setOnClickListener(new ToggleClickListener(fader, 1));
    }
}
