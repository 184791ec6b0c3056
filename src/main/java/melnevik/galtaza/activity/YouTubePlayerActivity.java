/*
 * Plays one YouTube video, whose id comes from the "stream_id" intent extra, in a landscape,
 * edge-to-edge YouTubePlayerView with a custom controls layout inflated over it. Once the IFrame
 * player reports ready, the controls, player and view are handed to YouTubePlayerHolder, and the
 * video loads from the start. The view is released in onDestroy.
 */
package melnevik.galtaza.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.activity.EdgeToEdge;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import app.galtaza.listeners.YouTubePlayerHolder;
import app.listeners.BackPressCallback;
import app.listeners.ThemedActivity;
import com.bumptech.glide.e_2;

import melnevik.galtaza.R;

/**
 * Full-screen YouTube trailer. The video id arrives as the intent extra "stream_id"
 * (DetailsClickListener). The player runs without YouTube's own controls: the app's controls
 * (youtube_player_controls, wired by YouTubePlayerHolder) sit on top of it. Back closes the
 * screen (BackPressCallback 16).
 */
public class YouTubePlayerActivity extends ThemedActivity {

    public YouTubePlayerView youTubePlayerView;
    /**
     * The empty-string default keeps the id non-null for loadVideo when the extra is missing.
     */
    public String videoId = "";
    public YouTubePlayerHolder controller;

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_you_tube_player;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        e_2.D(this);
        e_2.E(this);

        String id = getIntent().getStringExtra("stream_id");
        if (id != null) {
            videoId = id;
        }

        youTubePlayerView = findViewById(R.id.youtube_player_view);
        // The view follows the activity lifecycle (pauses and releases with it).
        getLifecycle().addObserver(youTubePlayerView);
        // This view is inflated before initialize because the onReady callback below captures it.
        View controls = youTubePlayerView.inflateCustomPlayerUi(R.layout.youtube_player_controls);
        youTubePlayerView.initialize(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(YouTubePlayer youTubePlayer) {
                // controller stays null until the player is ready, so anything that reads it
                // earlier gets null.
                controller = new YouTubePlayerHolder(controls, youTubePlayer, youTubePlayerView);
                // loadVideo starts playback right away from second 0, unlike cueVideo, which only
                // cues the video.
                youTubePlayer.loadVideo(videoId, 0f);
            }
        }, new IFramePlayerOptions.Builder().controls(0).build());

        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 16));
    }

    @Override
    public final void onDestroy() {
        if (youTubePlayerView != null) {
            youTubePlayerView.release();
        }
        super.onDestroy();
    }
}
