// Moved unchanged from src/main/java/melnevik/galtaza/activity/ExoPlayerActivity.java (fragments, not a compilable file).
// The RTSP source (case 3 of the content-type switch in the player's setup) and its import:
// androidx.media3:media3-exoplayer-rtsp is not served, so it can't compile; case 3 now takes the
// progressive path.
import androidx.media3.exoplayer.rtsp.RtspMediaSource;

                        case 3:
                            mediaSource = new RtspMediaSource.Factory().createMediaSource(mediaItem);
                            break;

// The TV set-up call in onCreate and its import: compat.CategoryClickListener is absent from the
// tree, and nothing tells what configureForTv does.
import compat.CategoryClickListener;

        if (isTv) {
            findViewById(2131361896).setVisibility(8);
            CategoryClickListener.configureForTv();
        }
