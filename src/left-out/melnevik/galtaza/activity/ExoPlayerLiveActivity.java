// Moved unchanged from src/main/java/melnevik/galtaza/activity/ExoPlayerLiveActivity.java (fragments, not a compilable file).
// The RTSP source (case 3 of the content-type switch) and its import: androidx.media3:media3-exoplayer-rtsp
// is not served, so it can't compile; case 3 now takes the progressive path.
import androidx.media3.exoplayer.rtsp.RtspMediaSource;

            case 3: // RTSP
                mediaSource = new RtspMediaSource.Factory().createMediaSource(mediaItem);
                break;

// The TV set-up call in onCreate and its import: dialog.CategoryClickListener is absent from the
// tree, and nothing tells what configureTv does.
import dialog.CategoryClickListener;

        if (isTvBox){
            findViewById(R.id.doubleClick).setVisibility(View.GONE);
            CategoryClickListener.configureTv();
        }
