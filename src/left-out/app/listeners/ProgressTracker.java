// Moved unchanged from src/main/java/app/listeners/ProgressTracker.java: the playback clock part ("implements G0.W_2" = media3 MediaClock, imports G0.W_2, w0.O_2, z0.z_2; comments on downloadService/lastBytes), a copy of media3 StandaloneMediaClock.
import android.os.SystemClock;
import G0.W_2;
import w0.O_2;
import z0.z_2;
// public final class ProgressTracker implements W_2 {

	public void setStartTime(long startTimeMs) {
        this.startTimeMs = startTimeMs;
        if (prepared) {
            lastBytes = SystemClock.elapsedRealtime();
        }
	}

	public void start() {
		if (!prepared) {
            lastBytes = SystemClock.elapsedRealtime();

			prepared = true;
		}
	}

    @Override
	public boolean hasSkippedSilenceSinceLastCall() {
		return false;
	}

    @Override
	public long getPositionUs() {
		// Requires downloadService to be an O_2 once prepared is true.
		long positionUs = startTimeMs;
		if (prepared) {
			long elapsedTimeMs = SystemClock.elapsedRealtime() - lastBytes;
            O_2 parameters = (O_2) downloadService;
            positionUs += parameters.a == 1.0f
                    ? z_2.Q(elapsedTimeMs)
                    : elapsedTimeMs * parameters.c;
		}
		return positionUs;
	}

    @Override
	public O_2 getPlaybackParameters() {
		return (O_2) downloadService;
	}

	@Override
	public void setPlaybackParameters(O_2 playbackParameters) {
		// Folds the time already elapsed into startTimeMs before the parameters change, so the
		// position continues from where it was.
		if (prepared) {
            setStartTime(getPositionUs());
		}
        downloadService = playbackParameters;
	}

