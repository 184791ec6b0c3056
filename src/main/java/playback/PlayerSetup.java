package playback;

import android.app.Activity;
import android.content.Context;

import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.ui.PlayerView;
import androidx.media3.ui.SubtitleView;

/**
 * The parts both players (ExoPlayerActivity, ExoPlayerLiveActivity) build their ExoPlayer from.
 */
public final class PlayerSetup {

    private PlayerSetup() {
    }

    public static DefaultExtractorsFactory createExtractorsFactory() {
        return new DefaultExtractorsFactory();
    }

    /**
     * hardwareDecoding (pref "hardware_decoding") keeps the platform decoders first; off, extension
     * (software) decoders are preferred where the app ships any.
     */
    public static DefaultRenderersFactory createRenderersFactory(Context context, boolean hardwareDecoding) {
        DefaultRenderersFactory factory = new DefaultRenderersFactory(context);
        factory.setExtensionRendererMode(hardwareDecoding
                ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON
                : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);
        factory.setEnableDecoderFallback(true);
        return factory;
    }

    public static DefaultTrackSelector createTrackSelector(Context context) {
        return new DefaultTrackSelector(context);
    }

    /** Subtitles follow the user's system caption style and size. */
    public static void setupPlayerView(Activity activity, PlayerView playerView) {
        SubtitleView subtitleView = playerView.getSubtitleView();
        if (subtitleView != null) {
            subtitleView.setUserDefaultStyle();
            subtitleView.setUserDefaultTextSize();
        }
    }
}
