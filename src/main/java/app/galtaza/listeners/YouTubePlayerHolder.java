/*
 * Wires a view's controls to a ready YouTube player. It registers a state tracker and a ViewFader
 * as player listeners and makes the player view fill its parent. It also sets click handlers: the
 * play/pause button goes through a ClickDispatcher built with this holder, and taps on the player
 * area or on the controls toggle the fader. The constructor does all the work and keeps the player
 * and the tracker in final fields.
 */
package app.galtaza.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import fade.ViewFader;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker;

import melnevik.galtaza.R;

public final class YouTubePlayerHolder
extends AbstractYouTubePlayerListener {
    public final YouTubePlayer playlistListener;
    public final YouTubePlayerTracker playerListener;

    /**
     * playerCallback is the ready player. The tracker and the fader are added to its listeners
     * so they receive player events.
     */
    public YouTubePlayerHolder(View view, YouTubePlayer playerCallback, YouTubePlayerView youTubePlayerView) {
        this.playlistListener = playerCallback;
        // The tracker is registered before any click handler exists, so it has already seen player
        // events by the time the play/pause button is used.
        YouTubePlayerTracker stateTracker = new YouTubePlayerTracker();
        this.playerListener = stateTracker;
        YouTubePlayer bridge = playerCallback;
        bridge.addListener(this.playerListener);
        View controls = view.findViewById(2131362015);
        RelativeLayout playerArea = view.findViewById(2131362732);
        ImageView menuButton = view.findViewById(2131362633);
        // The play/pause button (ClickDispatcher 0) follows the tracked state.
        ImageView playPauseButton = view.findViewById(R.id.play_pause_button);
        playPauseButton.setOnClickListener(new ClickDispatcher(0, this, playPauseButton));
        ViewGroup.LayoutParams layoutParams = youTubePlayerView.getLayoutParams();
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT for both sizes, and the setLayoutParams call
        // below is needed for the changed params to be applied.
        layoutParams.width = -1;
        layoutParams.height = -1;
        youTubePlayerView.setLayoutParams(layoutParams);
        ViewFader fader = new ViewFader(controls);
        bridge.addListener(fader);
        // Both the player area and the controls toggle the fader, so a tap shows hidden controls
        // or hides visible ones.
        playerArea.setOnClickListener(new ToggleClickListener(fader, 0));
        controls.setOnClickListener(new ToggleClickListener(fader, 1));
    }
}
