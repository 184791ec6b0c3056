// Moved unchanged from src/main/java/melnevik/galtaza/activity/EPGTwoActivity.java (fragments, not a compilable file).
// The RTSP source (case 3 of the embedded player's content-type switch) and its import:
// androidx.media3:media3-exoplayer-rtsp is not served, so it can't compile; case 3 now throws as
// any other unknown type does.
import androidx.media3.exoplayer.rtsp.RtspMediaSource;

            case 3 -> {
                mediaSource = new RtspMediaSource.Factory().d(mediaItem);
            }
