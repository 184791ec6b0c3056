package melnevik.galtaza.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.view.ViewCompat;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import app.listeners.ActivityPaddingListener;
import app.listeners.NetworkSpeedClickListener;
import app.listeners.ThemedActivity;
import app.prefs.AppSettings;
import androidx.nemosofts.utils.PlayerAPI;
import melnevik.galtaza.utils.helper.AppHelper;
import app.models.ChannelItem;
import models.StreamItem;
import java.util.List;
import speedtest.SpeedSample;
import com.bumptech.glide.e_2;

import melnevik.galtaza.R;
import melnevik.galtaza.callback.CallbackDispatcher;

/**
 * Network speed test screen: a gauge needle and the download and total speed readings. Start
 * (NetworkSpeedClickListener mode 1) hides the finish panel and, 500 ms later, runs the test
 * (startSpeedTest); the readings arrive through NetworkSpeedRefresher and the speed callback
 * (CallbackDispatcher.onSpeedUpdate).
 */
public class NetworkSpeedActivity extends ThemedActivity {

    public static final int DEFAULT_FLAGS = 0;

    /** Test upload size: 2 MB. */
    public static final int UPLOAD_BYTES = 2000000;
    /** The gauge spans 0 to 100 Mbit/s over 0 to 270 degrees. */
    public static final float GAUGE_MAX_MBPS = 100f;
    public static final float GAUGE_MAX_ANGLE = 270f;
    /** The download part of the test stops after 10 s, as a live stream never ends. */
    private static final int DOWNLOAD_LIMIT_MS = 10000;

    public View needleView;
    public TextView downloadSpeedText;
    public TextView totalSpeedText;

    /** Needle rotation in degrees, before and after the latest reading. */
    public float previousAngle = 0f;
    public float targetAngle = 0f;
    /** Latest and previous readings in Mbit/s, as shown. */
    public float currentSpeed = 0f;
    public float previousSpeed = 0f;

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_network_speed;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main_activity), new ActivityPaddingListener(6));
        e_2.S(this);
        e_2.D(this);
        e_2.E(this);

        needleView = findViewById(R.id.iv_needle);
        downloadSpeedText = findViewById(R.id.tv_download_speed);
        totalSpeedText = findViewById(R.id.tv_total_speed);

        findViewById(R.id.iv_back).setOnClickListener(new NetworkSpeedClickListener(this, 0));
        findViewById(R.id.btn_start_test).setOnClickListener(new NetworkSpeedClickListener(this, 1));
    }

    /**
     * The test file: a stream of the signed-in IPTV account, the first movie of the downloaded
     * catalogue (movie/U/P/ID.EXT), else the first live channel (live/U/P/ID.ts); null with
     * neither.
     */
    public final String testUrl() {
        AppSettings settings = new AppSettings(this, 9);
        AppHelper helper = new AppHelper(this);
        List<StreamItem> movies = helper.getAllMovies();
        if (!movies.isEmpty()) {
            return PlayerAPI.getMovieURL(settings.buildUrl(""), settings.getUsername(), settings.getPassword(),
                    movies.get(0).streamId, movies.get(0).containerExtension);
        }
        List<ChannelItem> channels = helper.getChannels();
        return channels.isEmpty() ? null : settings.buildUrl("") + "live/" + settings.getUsername() + "/"
                + settings.getPassword() + "/" + channels.get(0).streamId + ".ts";
    }

    /**
     * Runs the test on a worker thread: a timed download of the account's test file, whose running
     * speed moves the needle about twice a second, then a timed upload to the same address. The
     * final reading goes to the speed callback, and the finish panel comes back.
     */
    public final void startSpeedTest() {
        CallbackDispatcher speedCallback = new CallbackDispatcher(this, 0);
        String url = testUrl();
        new Thread(() -> {
            double download = 0;
            double upload = 0;
            try {
                if (url != null) {
                    download = measureDownload(url, speedCallback);
                    moveNeedle(download);
                    speedCallback.onSpeedUpdate(new SpeedSample(download, null));
                    upload = measureUpload(url);
                }
            } catch (IOException e) {
                // A failed transfer reports what was measured so far (0 when nothing was).
            }
            speedCallback.onSpeedUpdate(new SpeedSample(download, upload));
            runOnUiThread(() -> {
                findViewById(R.id.view_progress).setVisibility(View.GONE);
                findViewById(R.id.ll_finish_test).setVisibility(View.VISIBLE);
            });
        }).start();
    }

    /**
     * Download speed in bit/s; intermediate readings go to the speed callback as they come, as
     * samples without an upload figure (the needle).
     */
    public final double measureDownload(String url, CallbackDispatcher speedCallback) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(DOWNLOAD_LIMIT_MS);
        connection.setReadTimeout(DOWNLOAD_LIMIT_MS);
        long start = System.nanoTime();
        long lastReport = start;
        long bytes = 0;
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[16384];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes += read;
                long now = System.nanoTime();
                if (now - lastReport >= 500_000_000L) {
                    lastReport = now;
                    double speed = bytes * 8 / ((now - start) / 1e9);
                    moveNeedle(speed);
                    speedCallback.onSpeedUpdate(new SpeedSample(speed, null));
                }
                if (now - start >= DOWNLOAD_LIMIT_MS * 1_000_000L) {
                    break;
                }
            }
        } finally {
            connection.disconnect();
        }
        return bytes * 8 / Math.max((System.nanoTime() - start) / 1e9, 1e-3);
    }

    /** Upload speed in bit/s. */
    public final double measureUpload(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setFixedLengthStreamingMode(UPLOAD_BYTES);
        long start = System.nanoTime();
        try {
            try (OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[16384];
                for (int sent = 0; sent < UPLOAD_BYTES; sent += buffer.length) {
                    out.write(buffer, 0, Math.min(buffer.length, UPLOAD_BYTES - sent));
                }
            }
            connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
        return UPLOAD_BYTES * 8.0 / Math.max((System.nanoTime() - start) / 1e9, 1e-3);
    }

    /** Sets the needle's next rotation for a speed in bit/s; the refresher turns it. */
    public final void moveNeedle(double bitsPerSecond) {
        previousAngle = targetAngle;
        float mbps = (float) (bitsPerSecond / 1e6);
        targetAngle = Math.min(mbps, GAUGE_MAX_MBPS) / GAUGE_MAX_MBPS * GAUGE_MAX_ANGLE;
    }

    /** A reading in Mbit/s rounded to two decimals for display. */
    public static float toDisplaySpeed(float mbps) {
        return Math.round(mbps * 100f) / 100f;
    }

    /** A speed in bit/s as text in Mbit/s, e.g. 25000000 gives "25.00 Mbps". */
    public static String formatSpeed(double bitsPerSecond) {
        return String.format(Locale.US, "%.2f Mbps", bitsPerSecond / 1e6);
    }
}
