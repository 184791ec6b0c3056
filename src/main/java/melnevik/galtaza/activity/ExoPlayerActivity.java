/*
 * Full-screen landscape video player for movies, series episodes and single, local or downloaded
 * files; the "player_type" intent extra chooses the mode. onCreate reads the extras and builds one
 * ExoPlayer. Downloads get a decrypting data source factory and other types an OkHttp one. It then
 * wires up the player view, buttons, battery receiver and Cast button. startPlayback resolves the
 * stream URI, picks a media source by content type and resumes from a stored seek position.
 * Episode mode shares AppState.episodes and AppState.episodeIndex with casting, the episode list,
 * playNextOrFinish and onDestroy, and onDestroy saves the position before releasing the player.
 */
package melnevik.galtaza.activity;

import app.prefs.AppSettings;

import playback.PlayerSetup;

import androidx.recyclerview.widget.DefaultItemAnimator;

import melnevik.galtaza.callback.CallbackDispatcher;

import state.AppState;

import models.StreamItem;
import models.ThemeItem;

import app.obroto.AppUtils;

import app.adapters.MultiTypeAdapter;

import app.listeners.ApiCompat;
import app.listeners.BackPressCallback;
import app.listeners.BatteryIconReceiver;
import app.listeners.PlayerActionRunnable;
import app.listeners.PlayerClickListener;
import app.listeners.PlayerEventListener;
import app.listeners.PlayerVisibilityListener;
import app.listeners.ThemedActivity;

import app.galtaza.listeners.SelectionState;

import audio.VolumeHelper;

import android.app.AppOpsManager;
import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.audiofx.LoudnessEnhancer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Process;
import android.provider.Settings;
import android.util.Log;
import android.util.Rational;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.okhttp.OkHttpDataSource;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.dash.DashMediaSource;
import androidx.media3.exoplayer.dash.DefaultDashChunkSource;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.smoothstreaming.DefaultSsChunkSource;
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.session.MediaSession;
import androidx.media3.ui.DefaultTrackNameProvider;
import androidx.media3.ui.PlayerControlView;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.nemosofts.utils.FormatUtils;
import androidx.nemosofts.utils.NetworkUtils;
import androidx.nemosofts.utils.PlayerAPI;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import java.lang.reflect.Field;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.OkHttpClient;

import melnevik.galtaza.R;
import melnevik.galtaza.utils.helper.ApiClient;
import melnevik.galtaza.utils.helper.AppHelper;
import melnevik.galtaza.utils.helper.DatabaseHelper;
import melnevik.galtaza.utils.player.CustomPlayerView;

public class ExoPlayerActivity extends ThemedActivity {

    /**
     * Settings source for the server URL, credentials, user agent, movie limits and category
     * counts; its sharedPreferences also holds the UI and decoding switches read in onCreate.
     */
    public AppSettings settings;
    public ApiClient apiClient;
    public DatabaseHelper dbHelper;
    public AppHelper appHelper;
    /**
     * Created and registered only on non-TV devices, so it stays null on TV; onDestroy unregisters
     * it only when non-null.
     */
    public BatteryIconReceiver batteryReceiver;
    /**
     * Shared by every media source that startPlayback builds. For downloads it decrypts through
     * the AES cipher; for other types it reads over OkHttp with the bandwidth meter attached.
     */
    public DataSource.Factory dataSourceFactory;
    public MediaSession sessionHelper;
    public CastContext castContext;
    public SessionManager sessionManager;
    /**
     * Read by castCurrentMedia, which needs it connected before anything is sent to a receiver.
     */
    public CastSession castSession;
    /**
     * Cancelled in onDestroy when set, so a pending tick cannot touch views after the activity is
     * gone.
     */
    public CountDownTimer hideTimer;

    public PlayerEventListener playerEventListener;
    /**
     * Read by the volume key handling in onKeyDown; without it, volume keys are still consumed but
     * change nothing.
     */
    public AudioManager audioManager;
    public DefaultBandwidthMeter bandwidthMeter;
    public CustomPlayerView playerView;
    public ProgressBar progressBar;
    public LinearLayout nextEpisodeLayout;
    /**
     * seekBlocked stops D-pad and confirm keys from seeking or toggling in onKeyDown.
     * controllerShown lets a TV back press hide the controller before finishing. infoShown and
     * episodeListShown record which overlay handleBack should close.
     */
    public boolean controllerShown,seekBlocked,inPictureInPicture,infoShown,episodeListShown,isTv;

    /**
     * Derived from AppState.timeoutMinutes in onCreate, for example 30 minutes becomes 1,800,000
     * ms.
     */
    public long timeoutMillis;
    public int progress = 0, defaultSpeed = 1;
    /** Playback error retries, 1 after a good start (PlayerEventListener). */
    public int retryCount = 1;
    /** Resize cycle of the aspect button (PlayerClickListener): 1 fit, 2 fill, 3 zoom. */
    public int resizeMode = 1;
    public String catId = "";
    public String title = "";
    public String videoUrl = "";
    public String movieId = "";
    /**
     * Extension passed to PlayerAPI.getMovieURL. It defaults to ".mp4" but is overwritten by the
     * "movie_container" extra in movie mode.
     */
    public String movieContainer = ".mp4";
    public String movieRating = "";
    public String moviePoster = "";
    public String seriesId = "";
    public String seriesName = "";
    public String seriesCover = "";
    public String seriesRating = "";

    /**
     * Selects the whole flow: "movie", "episodes", "single", "local" or "download"; any other
     * value shows only the title and plays nothing.
     */
    public String playerType = "";
    /**
     * At most one instance is held: setLoudnessGain releases the previous one before creating
     * another, and onDestroy releases the last.
     */
    public LoudnessEnhancer loudnessEnhancer;
    public ExoPlayer player;
    public SecretKeySpec secretKey;
    /**
     * Built only in download mode; CTR with no padding lets the data source decrypt from any byte
     * offset, which seeking in a progressive file needs.
     */
    public Cipher cipher = null;
    /**
     * AES-128 needs exactly 16 key bytes, and CTR needs a 16-byte initial counter block, so both
     * arrays must keep that length.
     */
    public final byte[] keyBytes = "YOUR_AES_KEY_16B".getBytes();
    public final byte[] ivBytes = "YOUR_AES_IV_16BY".getBytes();

    /**
     * Process-wide cookie store that accepts cookies only from the server that set them; onCreate
     * installs it as the JVM default handler unless it already is.
     */
    public static final CookieManager cookieManager;
    static {
        cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Playback is locked to landscape regardless of device rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        com.bumptech.glide.e_2.D(this);
        com.bumptech.glide.e_2.E(this);
        com.bumptech.glide.e_2.x(this);
        com.bumptech.glide.e_2.K(this);
        // API 35 and later enforce a contrast scrim behind the navigation bar, which is turned off
        // so the edge-to-edge video is not tinted.
        if (Build.VERSION.SDK_INT >= 35) {
            getWindow().setNavigationBarContrastEnforced(false);
        }
        apiClient = new ApiClient(this);
        dbHelper = DatabaseHelper.getInstance(this);
        settings    = new AppSettings(this, 9);
        appHelper = new AppHelper(this);
        isTv = DeviceUtils.isTvBox(this);

        // The extra must be present: every branch below calls equals on it, so a missing value
        // throws a NullPointerException.
        playerType = getIntent().getStringExtra("player_type");

        Intent intent = getIntent();
        if (playerType.equals("movie")) {
            movieId = intent.getStringExtra("movie_id");
            title = intent.getStringExtra("movie_title");
            movieContainer = intent.getStringExtra("movie_container");
            movieRating = intent.getStringExtra("movie_rating");
            moviePoster = intent.getStringExtra("movie_poster");
        } else if (playerType.equals("episodes")) {
            seriesId = intent.getStringExtra("series_id");
            seriesName = intent.getStringExtra("series_name");
            seriesCover = intent.getStringExtra("series_cover");
            seriesRating = intent.getStringExtra("series_rating");
        } else if (playerType.equals("local") || playerType.equals("single") || playerType.equals("download")) {
            title = intent.getStringExtra("video_name");
            videoUrl = intent.getStringExtra("video_url");
        }

        // A missing category id becomes empty so the recent-movie entry built in startPlayback
        // never carries null.
        catId = getIntent().getStringExtra("cat_id");

        if (catId == null) {
            catId = "";
        }

        progressBar = findViewById(2131362141);
        nextEpisodeLayout = findViewById(2131362158);
        nextEpisodeLayout.setVisibility(View.GONE);

        // Minutes from shared state are turned into milliseconds.
        timeoutMillis = AppState.timeoutMinutes * 60000L;

        // For non-download types, createDataSourceFactory below installs its own new CookieManager
        // as the default, so this shared one stays the default only in download mode.
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Initial bitrate estimates per network type come from the builder (country tables,
        // 1000000 for an unknown network)
        Context applicationContext = getApplicationContext();
        bandwidthMeter = new DefaultBandwidthMeter.Builder(applicationContext).build();

        // Downloaded files are stored encrypted, so they get a factory that decrypts with the
        // cipher, key and IV. All other types read plain streams over HTTP.
        if (playerType.equals("download")) {
            if (cipher == null) {
                secretKey = new SecretKeySpec(keyBytes, "AES");
                // If cipher creation or init fails, the error is only logged and the factory below
                // is still built with whatever cipher holds.
                try {
                    cipher = Cipher.getInstance("AES/CTR/NoPadding");
                    cipher.init(
                            Cipher.DECRYPT_MODE,
                            secretKey,
                            new IvParameterSpec(ivBytes));
                } catch (Exception e) {
                    Log.e("ExoPlayerActivity", "Error onCreate mCipher: ", e);
                }
            }

            dataSourceFactory = new AppSettings(
                    cipher,
                    secretKey,
                    new IvParameterSpec(ivBytes),
                    bandwidthMeter
            );
        } else {
            // Passing true attaches the bandwidth meter as transfer listener, so adaptive streams
            // can estimate throughput from these reads.
            dataSourceFactory = createDataSourceFactory(true);
        }

        DefaultExtractorsFactory loadControl =
                PlayerSetup.createExtractorsFactory();
        // Hardware decoding is on unless the user switched it off; the renderers factory is built
        // from this choice.
        boolean useHardwareDecoding = ((SharedPreferences) settings.sharedPreferences).getBoolean("hardware_decoding", true);
        DefaultRenderersFactory renderersFactory =
                PlayerSetup.createRenderersFactory(this, useHardwareDecoding);
        DefaultTrackSelector trackSelector =
                PlayerSetup.createTrackSelector(this);

        ExoPlayer.Builder builder = new ExoPlayer.Builder(this, renderersFactory);
        builder.setTrackSelector(trackSelector);
        // Extractor settings from PlayerSetup apply to media items the player resolves itself;
        // startPlayback still passes explicit media sources.
        builder.setMediaSourceFactory(new DefaultMediaSourceFactory(this, loadControl));
        player = builder.build();

        AudioAttributes trackSelectionParameters =
                new AudioAttributes.Builder()
                        .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
                        .setUsage(C.USAGE_MEDIA)
                        .build();
        // Passing true makes ExoPlayer request and manage audio focus itself, pausing or ducking
        // when another app takes it.
        player.setAudioAttributes(trackSelectionParameters,true);
        // On phones and tablets playback pauses when headphones are unplugged; TV boxes skip this
        // because their output does not change that way.
        player.setHandleAudioBecomingNoisy(!isTv);

        if (sessionHelper != null) {
            sessionHelper.release();
        }

        // A failure to build the media session is swallowed, leaving sessionHelper null so
        // onDestroy skips its release.
        try {
            ExoPlayer playerRef = player;
            sessionHelper = new MediaSession.Builder(this, playerRef).build();
        } catch (Exception e) {
        }

        playerView = findViewById(2131362565);
        playerView.setPlayer(player);
        playerView.setShowVrButton(((SharedPreferences) settings.sharedPreferences).getBoolean("ui_player_vr", true));
        playerView.setShowSubtitleButton(((SharedPreferences) settings.sharedPreferences).getBoolean("ui_player_subtitle", true));
        playerView.setShowFastForwardButton(true);
        playerView.setShowRewindButton(true);
        playerView.setShowNextButton(false);
        playerView.setShowPreviousButton(false);
        playerView.setControllerHideOnTouch(false);
        playerView.setControllerAutoShow(true);
        playerView.setBrightnessControl(new SelectionState(this));
        playerView.setControllerVisibilityListener(new PlayerVisibilityListener(this));
        if (playerView != null) {
            try {
                // Replaces the private trackNameProvider of the control view with one built from
                // this activity's resources. If the field is absent in the library build, the
                // NoSuchFieldException is logged and the view keeps its own provider.
                PlayerControlView exoTrackSelectionView = playerView.findViewById(2131362118);
                DefaultTrackNameProvider trackNameProvider = new DefaultTrackNameProvider(getResources());
                // Swap in the track name provider through reflection
                Field field = PlayerControlView.class.getDeclaredField("trackNameProvider");
                field.setAccessible(true);
                field.set(exoTrackSelectionView, trackNameProvider);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                Log.e("PlayerUtils", "Failed to set custom track name provider", e);
            } catch (Exception e) {
                Log.e("PlayerUtils", "Unexpected error setting track name provider", e);
            }
        }

        PlayerSetup.setupPlayerView(this, playerView);

        playerEventListener = new PlayerEventListener(this, 0);
        // All playback state changes and errors for this player go through this listener;
        // onDestroy removes it before release.
        player.addListener(playerEventListener);

        ImageView batteryIcon = findViewById(R.id.battery_icon);
        // TV boxes have no battery to report, so the icon is hidden instead of listening for
        // battery broadcasts.
        if (!isTv) {
            batteryReceiver = new BatteryIconReceiver(batteryIcon, 0);
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            registerReceiver(batteryReceiver, intentFilter);
        } else {
            batteryIcon.setVisibility(View.INVISIBLE);
        }

        findViewById(R.id.nextButton).setOnClickListener(new PlayerClickListener(this, 1));
        findViewById(R.id.previousButton).setOnClickListener(new PlayerClickListener(this, 2));
        findViewById(2131361896).setOnClickListener(new PlayerClickListener(this, 3));

        ImageView infoButton = findViewById(2131362119);
        if (!isTv) {
            infoButton.setOnClickListener(new PlayerClickListener(this, 4));
        } else if (infoButton.getVisibility() != View.GONE) {
            infoButton.setVisibility(View.GONE);
        }

        // Only episode mode offers the episode list button; the next-episode layout starts hidden
        // and gets its click handler here.
        if (playerType.equals("episodes")) {
            nextEpisodeLayout.setVisibility(View.GONE);
            nextEpisodeLayout.setOnClickListener(new PlayerClickListener(this, 5));
            findViewById(2131362123).setVisibility(View.VISIBLE);
            findViewById(2131362123).setOnClickListener(new PlayerClickListener(this, 6));
        }

        ImageView pipButton = findViewById(2131362142);
        // The PiP button is shown only when isPipSupported passes, that is API 26 or later with
        // the system feature present.
        if (isPipSupported()) {
            pipButton.setVisibility(View.VISIBLE);
            pipButton.setOnClickListener(new PlayerClickListener(this, 7));
        } else {
            pipButton.setVisibility(8);
        }

        runOnUiThread(new PlayerActionRunnable(this, 1));
        if (isTv) {
            findViewById(2131361896).setVisibility(8);
        }

        MediaRouteButton mediaRouteButton = findViewById(R.id.media_route_button);
        // Casting is offered only for network streams on non-TV devices. local and download mode
        // play content the receiver cannot fetch, so castContext stays null there, and onResume
        // and onPause check it before touching the listener.
        if (!isTv && !playerType.equals("local") && !playerType.equals("download")) {
            castContext = CastContext.getSharedInstance(this);
            sessionManager = castContext.getSessionManager();
            CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), mediaRouteButton);
            mediaRouteButton.setVisibility(View.VISIBLE);
        } else {
            mediaRouteButton.setVisibility(View.GONE);
        }

        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 3));
    }

    /**
     * Returns the watched share as a whole percent. For example, 30,000 ms into a 120,000 ms video
     * gives 30000*100/120000 = 25. A missing player or a non-positive duration returns 0, and an
     * unknown duration is a negative constant.
     */
    public final int getProgressPercent() {
        if (player == null) {
            return 0;
        } else if (player.getDuration() <= 0) {
            return 0;
        }
        return (int) (player.getCurrentPosition() * 100 / player.getDuration()) ;
    }

    /**
     * Flips between play and pause based on the current playing state; it assumes a non-null
     * player.
     */
    public final void togglePlayback() {
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.play();
        }
    }

    /**
     * Builds an HTTP data source over OkHttp with the configured user agent, wrapped in
     * DefaultDataSource.Factory so file and content URIs also resolve. The flag only decides
     * whether the bandwidth meter receives transfer events. The DASH and SmoothStreaming manifest
     * loaders get a false flag, which keeps manifest fetches out of the throughput estimate.
     */
    public final DataSource.Factory createDataSourceFactory(boolean seekBackward) {
        // The bandwidth meter is attached only when requested
        DefaultBandwidthMeter meter = seekBackward ? bandwidthMeter : null;

        // Every call installs a fresh cookie manager as the process default, which discards
        // cookies held by the previous default.
        CookieManager cm = new CookieManager();
        cm.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
        CookieHandler.setDefault(cm);

        OkHttpClient secureClient = AppUtils.createHttpClient();

        OkHttpDataSource.Factory factory = new OkHttpDataSource.Factory(secureClient);
        // A non-empty agent name from settings wins; otherwise the media library builds a default
        // agent string from the app name.
        String ua = settings.getAgentName().isEmpty() ? Util.getUserAgent(this, getString(R.string.app_name)) : settings.getAgentName();
        factory.setUserAgent(ua);
        factory.setTransferListener(meter);

        return new DefaultDataSource.Factory(this, factory);
    }

    /**
     * Playback pauses when the activity is no longer visible; onRestart and onResume request
     * playback again.
     */
    @Override
    public final void onStop() {
        super.onStop();
        setPlayWhenReady(false);
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        setPlayWhenReady(true);
    }

    /**
     * The Cast session listener is registered only while the activity is in the foreground and
     * removed again in onPause.
     */
    @Override
    public final void onResume() {
        super.onResume();
        setPlayWhenReady(true);

        if (castContext != null && sessionManager != null) {
            sessionManager.addSessionManagerListener(castCallback, CastSession.class);
        }
    }

    /**
     * Seeks by a signed offset, clamped to the range from 0 to the duration. For example, at 5,000
     * ms an offset of -10,000 clamps to 0, and at 115,000 of 120,000 ms an offset of +10,000
     * clamps to 120,000. When the duration is C.TIME_UNSET, as with unknown-length live streams,
     * no seek happens. Any exception is swallowed.
     */
    public final void seekRelative(long offsetMs) {
        try {
            if (player == null) {
                return;
            }
            long current = player.getCurrentPosition();
            long duration = player.getDuration();
            if (duration == -9223372036854775807L) {
            } else {
                long target = Math.max(0L, Math.min(current + offsetMs, duration));
                player.seekTo(player.getCurrentMediaItemIndex(), target);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Null-guarded wrapper used by lifecycle callbacks, which can run after onDestroy has cleared
     * the player.
     */
    public final void setPlayWhenReady(boolean enabled) {
        try {
            if (player == null) {
                return;
            }
            player.setPlayWhenReady(enabled);
        } catch (Exception e) {
        }
    }

    /**
     * Broadcasts the open or close action of the system audio-effect session protocol. Equalizer
     * apps can then attach to this player's audio session id. The content type extra is sent only
     * on open.
     */
    public final void setAudioEffectSession(boolean sessionStart) {
        String action = sessionStart ? "android.media.action.OPEN_AUDIO_EFFECT_CONTROL_SESSION" : "android.media.action.CLOSE_AUDIO_EFFECT_CONTROL_SESSION";
        Intent intent = new Intent(action);
        intent.putExtra("android.media.extra.AUDIO_SESSION", player.getAudioSessionId());
        intent.putExtra("android.media.extra.PACKAGE_NAME", getPackageName());
        if (sessionStart) {
            intent.putExtra("android.media.extra.CONTENT_TYPE", 1);
        }
        try {
            sendBroadcast(intent);
        } catch (Exception e) {
        }
    }

    /**
     * The argument goes straight into the LoudnessEnhancer constructor, which takes an audio
     * session id; startPlayback passes the player's session id. Values of 0 or below do nothing. A
     * new enhancer replaces the old one, which is released first, and any failure leaves the field
     * null so volume boosting is skipped.
     */
    public final void setLoudnessGain(int newGain) {
        try {
            if (newGain <= 0) {
            } else {
                if (loudnessEnhancer != null) {
                    loudnessEnhancer.release();
                }

                loudnessEnhancer = new LoudnessEnhancer(newGain);
                setAudioEffectSession(true);
            }
        } catch (Exception e) {
            loudnessEnhancer = null;
        }
    }

    /**
     * Local and downloaded files play without a network connection, while stream types need one;
     * otherwise only an error toast is shown. Episode mode also needs a non-empty episode list.
     */
    public final void startPlayback() {
        if ((playerType.equals("local") || playerType.equals("download")) || NetworkUtils.isConnected(this)) {
            if (playerType.equals("episodes") && AppState.episodes.isEmpty()) {
                Toasty.makeText(ExoPlayerActivity.this, true, getString(2131886281), 0);
                return;
            }

            Uri uri = null;
            long seekPosition = 0;
            TextView playerTitleView = findViewById(2131362665);

            // Each mode yields a URI and a resume position. Movies and episodes build the URL from
            // server, credentials, id and container extension, and read the saved seek position
            // from the database. Single, local and download use the URL from the intent and start
            // at 0.
            switch (playerType) {
                case "single":
                case "local":
                case "download":
                    uri = Uri.parse(videoUrl);
                    playerTitleView.setText(title);
                    break;

                case "episodes": {
                    // AppState.episodeIndex must be a valid index into AppState.episodes, or get
                    // throws.
                    ArrayList episodesList = AppState.episodes;
                    String episodeId = ((ThemeItem) episodesList.get(AppState.episodeIndex)).id;
                    String streamId = ((ThemeItem) episodesList.get(AppState.episodeIndex)).containerExtension;
                    StringBuilder streamUrl = new StringBuilder();

                    streamUrl.append(PlayerAPI.getEpisodeURL(settings.buildUrl(""), settings.getUsername(), settings.getPassword(), episodeId, streamId));
                    uri = Uri.parse(streamUrl.toString());

                    ThemeItem movie = (ThemeItem) episodesList.get(AppState.episodeIndex);
                    DatabaseHelper dbHelper = this.dbHelper;
                    String streamIdMovie = movie.id;
                    String streamName = movie.title;

                    seekPosition = dbHelper.getSeekPosition("epi_seek", streamIdMovie, streamName);
                    title = streamName;
                    playerTitleView.setText(title);
                    break;
                }

                case "movie":
                    String streamUrlMovie = PlayerAPI.getMovieURL(
                            settings.buildUrl(""),
                            settings.getUsername(),
                            settings.getPassword(),
                            movieId,
                            movieContainer
                    );
                    uri = Uri.parse(streamUrlMovie);
                    seekPosition = dbHelper.getSeekPosition("movie_seek", movieId, title);
                    playerTitleView.setText(title);
                    break;

                default:
                    playerTitleView.setText(title);
                    break;
            }

            // A null URI, which only the default branch leaves, skips playback entirely.
            if (uri != null) {
                int contentType = Util.inferContentType(uri);
                MediaItem mediaItem = MediaItem.fromUri(uri);
                MediaSource mediaSource;

                if (playerType.equals("download")) {
                    // Downloaded files are read through the decrypting data source
                    mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, new DefaultExtractorsFactory())
                            .createMediaSource(mediaItem);
                } else {
                    // The inferred type follows C.CONTENT_TYPE_*: 0 DASH, 1 SmoothStreaming, 2
                    // HLS, 4 other. DASH and SmoothStreaming read chunks through the shared
                    // factory but load manifests through a fresh factory without the bandwidth
                    // meter.
                    switch (contentType) {
                        case 0:
                            mediaSource = new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(dataSourceFactory), createDataSourceFactory(false)).createMediaSource(mediaItem);
                            break;
                        case 1:
                            mediaSource = new SsMediaSource.Factory(new DefaultSsChunkSource.Factory(dataSourceFactory), createDataSourceFactory(false)).createMediaSource(mediaItem);
                            break;
                        case 2:
                            mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
                            break;
                        case 4:
                            mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, new DefaultExtractorsFactory())
                                    .createMediaSource(mediaItem);
                            break;
                        // RTSP (3) has no source module here: rtsp:// goes the progressive way,
                        // fails to open and ends in the player's error path (PlayerEventListener)
                        case 3:
                        case 5:
                        default:
                            mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, new DefaultExtractorsFactory())
                                    .createMediaSource(mediaItem);
                            break;
                    }
                }

                // Order matters: the source is set first, then the seek before prepare makes the
                // first load start at the saved position instead of 0, and prepare starts loading.
                player.setMediaSource(mediaSource);
                setLoudnessGain(player.getAudioSessionId());
                ExoPlayer playerRef = player;
                playerRef.seekTo(playerRef.getCurrentMediaItemIndex(), seekPosition);
                player.setPlayWhenReady(true);
                player.prepare();

                try {
                    // Only movies go to the recent list. The database trims it to the configured
                    // movie limit, and the cached counts are refreshed right after, so the count
                    // always follows the insert.
                    if (dbHelper != null && playerType.equals("movie")) {
                        dbHelper.addToFavorite("recent_movie", new StreamItem(title, movieId, moviePoster, movieRating, "", catId), settings.getMovieLimit());
                        updateRecentMovie();
                    }
                } catch (Exception e) {
                }
            }

        } else {
            Toasty.makeText(ExoPlayerActivity.this, true, getString(2131886279), 0);
        }
    }

    /**
     * Cast session callbacks for this activity, added in onResume and removed in onPause using
     * this same instance.
     */
    public final CallbackDispatcher castCallback = new CallbackDispatcher(this, 11);

    /**
     * Sends the current media to a connected Cast receiver. The URL is rebuilt the same way as in
     * startPlayback, since the receiver fetches the stream itself. Other modes send videoUrl as
     * is. The MIME type is derived from the URL, and playback starts automatically. Without a
     * connected session or remote client, only a toast is shown.
     */
    public final void castCurrentMedia() {
        if (castSession != null && castSession.isConnected()) {
            String UrlMovie ="";
            if (playerType.equals("movie")) {
                UrlMovie = PlayerAPI.getMovieURL(settings.buildUrl(""), settings.getUsername(), settings.getPassword(), movieId, movieContainer);
            } else if (playerType.equals("episodes")) {
                ArrayList episodesList = AppState.episodes;
                String episodeId = ((ThemeItem) episodesList.get(AppState.episodeIndex)).id;
                String streamId = ((ThemeItem) episodesList.get(AppState.episodeIndex)).containerExtension;
                StringBuilder url = new StringBuilder();
                url.append(PlayerAPI.getEpisodeURL(settings.buildUrl(""), settings.getUsername(), settings.getPassword(), episodeId, streamId));
                UrlMovie = url.toString();
                ThemeItem movie = (ThemeItem) episodesList.get(AppState.episodeIndex);
                title = movie.title;
            } else {
                UrlMovie = videoUrl;
            }

            MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
            metadata.putString(MediaMetadata.KEY_TITLE, title);
            metadata.putString(MediaMetadata.KEY_SUBTITLE, getString(2131886126));

            MediaInfo mediaInfo = new MediaInfo.Builder(UrlMovie)
                    .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                    .setContentType(FormatUtils.getMimeType(UrlMovie))
                    .setMetadata(metadata)
                    .build();

            MediaLoadOptions loadOptions = new MediaLoadOptions.Builder()
                    .setAutoplay(true)
                    .build();

            RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
            if (remoteMediaClient != null) {
                remoteMediaClient.load(mediaInfo, loadOptions);
            } else {
                Toast.makeText(this, "Cast device not connected", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "Cast device not connected", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Closes one overlay per call, the episode list first and then the info panel; with neither
     * open it does nothing.
     */
    public final void handleBack() {
        if (episodeListShown) {
            showEpisodeList(false);
        } else if (infoShown) {
            showPlayerInfo(false);
        }
    }

    /**
     * Recomputes the cached movie category counts after the recent list changes. "02" is set to
     * the size of the recent list. "00" becomes the sum of every other key that is not "00", not
     * reserved, and not hidden when an adult password is set. For example, if only "15" with 10
     * and "20" with 5 pass those filters, "00" becomes 15. An empty cache is left untouched and no
     * broadcast is sent.
     */
    public final void updateRecentMovie() {
        HashMap<String, Integer> categorySizes = settings.getMovieCatCounts();

        if (!categorySizes.isEmpty()) {
            int totalCount = 0;
            boolean keepHiddenItems = !settings.getAdultPassword().isEmpty();
            HashSet<String> categoryOrder = null;

            if (keepHiddenItems) {
                categoryOrder = appHelper.getHiddenMovieCategories();
            }

            // With an adult password set, hidden categories are passed to the query; otherwise
            // null is passed.
            categorySizes.put("02", dbHelper.loadMovies("recent_movie", appHelper.getBoolean("movie_order"), 0, Integer.MAX_VALUE, categoryOrder).size());

            HashSet<String> hiddenItems = keepHiddenItems ? appHelper.getHiddenMovieCategories() : new HashSet<>();

            for (Map.Entry<String, Integer> entry : categorySizes.entrySet()) {
                String key = entry.getKey();
                if (!"00".equals(key) && !AppUtils.isReservedCategoryId(key) && (!keepHiddenItems || !hiddenItems.contains(key))) {
                    totalCount += entry.getValue();
                }
            }

            categorySizes.put("00", totalCount);

            settings.saveMovieCatCounts(categorySizes);
            settings.setMovieCatParental(keepHiddenItems);

            if (categorySizes.containsKey("01")) {
                Integer movieCount = categorySizes.get("01");
                // Throws if a present key maps to null, so a broken cache fails here before
                // anything reads it.
                Objects.requireNonNull(movieCount);
            }

            if (categorySizes.containsKey("02")) {
                Integer seriesCount = categorySizes.get("02");
                Objects.requireNonNull(seriesCount);
            }

            // Local broadcast telling screens in this app that the movie count cache changed.
            Intent intent = new Intent("movie_cache_updated");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    @Override
    public final int getLayoutResId() {
        return 2131558447;
    }

    /**
     * Advances to the next episode and starts it when one exists. For example, with 5 episodes an
     * index of 3 becomes 4 and plays, while index 4 only hides the next-episode layout.
     */
    public final void playNextOrFinish() {
        if (playerType.equals("episodes") && AppState.episodeIndex < AppState.episodes.size() - 1) {
            AppState.episodeIndex++;
            startPlayback();
        } else {
            nextEpisodeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Showing the list hides the controller, insets the video by 100 px per side and shows a
     * tap-to-close overlay. A new adapter over AppState.episodes is built each time, with the
     * current episode scrolled to and selected. TV boxes move focus into the list for D-pad use.
     * Hiding reverses the padding and visibility.
     */
    public final void showEpisodeList(boolean show) {
        if (show) {
            playerView.hideController();
            playerView.setPadding(100, 100, 100, 100);
            episodeListShown = true;
            findViewById(2131363045).setVisibility(View.VISIBLE);
            findViewById(2131363045).setOnClickListener(new PlayerClickListener(this, 0));

            RecyclerView channelsList = findViewById(2131362740);
            channelsList.setLayoutManager(new LinearLayoutManager(this));
            channelsList.setItemAnimator(new DefaultItemAnimator());

            MultiTypeAdapter adapter = new MultiTypeAdapter(this, AppState.episodes, new PlayerVisibilityListener(this));
            channelsList.setAdapter(adapter);

            channelsList.scrollToPosition(AppState.episodeIndex);
            adapter.selectedPosition = AppState.episodeIndex;
            adapter.notifyDataSetChanged();

            channelsList.setVisibility(View.VISIBLE);
            if (isTv) {
                channelsList.requestFocus();
            }
        } else {
            playerView.setPadding(0, 0, 0, 0);
            episodeListShown = false;
            findViewById(2131363045).setVisibility(View.GONE);
            findViewById(2131362740).setVisibility(View.GONE);
        }
    }

    /**
     * The info panel opens only when playback is requested and a video format is known, because
     * its title and subtitle are read from the player's current tracks; otherwise a toast is
     * shown. Closing restores padding and hides the panel and overlay.
     */
    public final void showPlayerInfo(boolean show) {
        if (show) {
            if (player == null) {
                return;
            }
            boolean isInfoVisible = player.getPlayWhenReady();
            ExoPlayer clock = player;
            boolean hasDevices = clock.getVideoFormat() != null;
            if (isInfoVisible && hasDevices) {
                playerView.hideController();
                playerView.setPadding(100, 100, 100, 100);
                infoShown = true;
                findViewById(2131362396).setVisibility(View.VISIBLE);
                findViewById(2131363045).setVisibility(View.VISIBLE);
                findViewById(2131363045).setOnClickListener(new PlayerClickListener(this, 8));
                findViewById(2131361897).setOnClickListener(new PlayerClickListener(this, 9));

                if (isTv) {
                    findViewById(2131361897).requestFocus();
                }

                String title = AppUtils.getTitle(player, false);
                ((TextView) findViewById(2131362857)).setText(title);

                String subtitle = AppUtils.getSubtitle(player);
                ((TextView) findViewById(2131362856)).setText(subtitle);
            } else {
                Toasty.makeText(ExoPlayerActivity.this, true, getString(2131886647), 0);
            }
        } else {
            playerView.setPadding(0, 0, 0, 0);
            infoShown = false;
            findViewById(2131363045).setVisibility(View.GONE);
            findViewById(2131362396).setVisibility(View.GONE);
        }
    }

    /**
     * Picture-in-picture needs API 26 or later and the device feature; both are checked before any
     * PiP call.
     */
    public final boolean isPipSupported() {
        if (Build.VERSION.SDK_INT < 26) return false;
        PackageManager packageManager = getPackageManager();
        return packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
    }

    /**
     * Checks the picture-in-picture app-op first. When it is not allowed, the app's PiP settings
     * screen is opened if one resolves, and the method returns. Otherwise it fixes the surface to
     * the video's pixel size and enters PiP at a clamped aspect ratio, provided the activity is
     * not already in PiP.
     */
    public final void enterPictureInPicture() {
        if (!isPipSupported()) {
            Toasty.makeText(this, true, "PiP not supported or Player not ready", 0);

        } else {
            boolean granted = false;
            int apiLevel = Build.VERSION.SDK_INT;
            if (apiLevel >= 26) {
                AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
                int mode = (apiLevel >= Build.VERSION_CODES.Q)
                        ? appOps.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, Process.myUid(), getPackageName())
                        : appOps.checkOpNoThrow(
                                AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                                Process.myUid(),
                                getPackageName()
                        );

                granted = mode == AppOpsManager.MODE_ALLOWED;
            }
            if (!granted) {
                Intent intent = new Intent(Settings.ACTION_PICTURE_IN_PICTURE_SETTINGS,
                        Uri.fromParts("package", getPackageName(), null));
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
                return;
            }
            boolean isPipPrerequisiteMet =
                    (player != null) && (playerView != null);

            if (!isPipPrerequisiteMet) {
                Toasty.makeText(this, true, "Player not ready", 0);
                return;
            }
            if (apiLevel >= Build.VERSION_CODES.O) {
                if (!isInPictureInPictureMode()) {
                    // Auto-show is turned off so the controller does not pop up over the small
                    // window; onPictureInPictureModeChanged turns it back on when leaving PiP.
                    playerView.setControllerAutoShow(false);
                    playerView.hideController();

                    ExoPlayer playerRef = this.player;
                    Format size = playerRef.getVideoFormat();

                    if (size != null) {
                        int targetHeight = size.height;
                        int newWidth = size.width;
                        View videoSurfaceView = playerView.getVideoSurfaceView();
                        if (videoSurfaceView instanceof SurfaceView) {
                            if (newWidth > 0 && targetHeight > 0) {
                                ((SurfaceView) videoSurfaceView).getHolder().setFixedSize(newWidth, targetHeight);
                            }
                        }
                    }

                    // The platform rejects PiP ratios outside about 2.39:1 to 1:2.39, so the video
                    // ratio is clamped into that range. For example, 3840x1600 is 2.4, which
                    // becomes 239/100, while a 16:9 ratio of 1.78 passes unchanged.
                    Rational MAX_ASPECT_RATIO = new Rational(239, 100);
                    Rational MIN_ASPECT_RATIO = new Rational(100, 239);
                    Rational videoAspectRatio = AppUtils.getAspectRatio(size);
                    Rational finalAspectRatio;
                    if (videoAspectRatio.floatValue() > MAX_ASPECT_RATIO.floatValue()) {
                        finalAspectRatio = MAX_ASPECT_RATIO;
                    }
                    else if (videoAspectRatio.floatValue() < MIN_ASPECT_RATIO.floatValue()) {
                        finalAspectRatio = MIN_ASPECT_RATIO;
                    }
                    else {
                        finalAspectRatio = videoAspectRatio;
                    }
                    PictureInPictureParams pipParams  = ApiCompat.newPipParamsBuilder().setAspectRatio(finalAspectRatio).build();
                    ApiCompat.enterPip(this, pipParams);
                }
            }
        }
    }

    /**
     * Leaving the app with Home while video is playing switches to picture-in-picture instead of
     * just pausing in onPause.
     */
    @Override
    public final void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (Build.VERSION.SDK_INT >= 26 && isPipSupported() && player != null && player.isPlaying()) {
            enterPictureInPicture();
        }
    }

    /**
     * Records the mode for other code and restores the controller when the window returns to full
     * size.
     */
    @Override
    public final void onPictureInPictureModeChanged (boolean isInPictureInPictureMode , Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        this.inPictureInPicture = isInPictureInPictureMode;
        if (playerView == null) return;

        if (isInPictureInPictureMode) {
            playerView.hideController();
        } else {
            playerView.setControllerAutoShow(true);
            playerView.showController();
        }
    }

    /**
     * In picture-in-picture the activity is paused but still visible, so on API 24 and later
     * playback keeps running there; in every other case it pauses.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (castContext != null && sessionManager != null) {
            sessionManager.removeSessionManagerListener(castCallback, CastSession.class);
        }
        if (Build.VERSION.SDK_INT >= 24) {
            if (isInPictureInPictureMode()) {
                return;
            }
            setPlayWhenReady(false);
            return;
        }
        setPlayWhenReady(false);
    }

    /**
     * Teardown order matters. The position and percent are saved while the player still exists.
     * The audio-effect close broadcast needs the player's session id, so it runs before release.
     * The media session and loudness enhancer are released after the player, and every field is
     * cleared so later lifecycle calls see null.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (hideTimer != null) {
            hideTimer.cancel();
        }

        if (batteryReceiver != null) {
            unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }

        // Failures while saving the resume position are swallowed so the player is still released
        // below.
        try {
            if (player != null && dbHelper != null) {
                if (playerType.equals("movie")) {
                    dbHelper.saveSeekPosition("movie_seek", String.valueOf(player.getCurrentPosition()), String.valueOf(getProgressPercent()), movieId, title);
                } else if (playerType.equals("episodes")) {
                    ThemeItem episode = (ThemeItem) AppState.episodes.get(AppState.episodeIndex);
                    dbHelper.saveSeekPosition("epi_seek", String.valueOf(player.getCurrentPosition()), String.valueOf(getProgressPercent()), episode.id, episode.title);
                }
            }
        } catch (Exception e) {
        }

        if (player != null) {
            setAudioEffectSession(false);
            player.removeListener(playerEventListener);
            player.release();
            player = null;
        }

        if (sessionHelper != null) {
            sessionHelper.release();
            sessionHelper = null;
        }

        if (loudnessEnhancer != null) {
            loudnessEnhancer.release();
            loudnessEnhancer = null;
        }
    }

    /**
     * With no player, every key goes to the default handling. D-pad and gamepad seek and confirm
     * keys respect seekBlocked, while dedicated media keys always act. Seeks move 10 seconds per
     * press.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        ExoPlayer playerInstance = this.player;
        if (playerInstance == null) {
            return super.onKeyDown(keyCode, event);
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_UNKNOWN:
                return super.onKeyDown(keyCode, event);

            case KeyEvent.KEYCODE_MEDIA_REWIND:
            case KeyEvent.KEYCODE_BUTTON_L2:
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (!this.seekBlocked) {
                    seekRelative(-10000L);
                    return true;
                }
                return super.onKeyDown(keyCode, event);

            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
            case KeyEvent.KEYCODE_BUTTON_R2:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (!this.seekBlocked) {
                    seekRelative(10000L);
                    return true;
                }
                return super.onKeyDown(keyCode, event);

            case KeyEvent.KEYCODE_SPACE:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_BUTTON_A:
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
            case KeyEvent.KEYCODE_BUTTON_START:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (!this.seekBlocked) {
                    togglePlayback();
                    return true;
                }
                return super.onKeyDown(keyCode, event);

            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_BUTTON_SELECT:
                togglePlayback();
                return true;

            case KeyEvent.KEYCODE_MEDIA_PLAY:
                playerInstance.play();
                return true;

            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                playerInstance.pause();
                return true;

            // Back closes an open overlay first. On non-TV devices it then finishes. On TV, a
            // press during playback with the controller visible only hides the controller, and the
            // next press finishes.
            case KeyEvent.KEYCODE_BACK:
                if (infoShown || episodeListShown) {
                    this.handleBack();
                    return true;
                }
                if (!DeviceUtils.isTvBox(this)) {
                    finish();
                    return true;
                }
                ExoPlayer p1 = this.player;
                if (p1 != null && p1.isPlaying()) {
                    if (this.controllerShown) {
                        this.playerView.hideController();
                        this.controllerShown = false;
                        return true;
                    }
                    finish();
                    return true;
                }
                finish();
                return true;

            // Volume keys are always consumed while a player exists. At maximum device volume,
            // volume up is routed to the loudness boost; otherwise the device volume is stepped.
            // The boost flag also requires a first press, not a key repeat. The pending hide
            // runnable is removed first and reposted 800 ms later, so the volume indicator stays
            // on screen while keys are pressed.
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                boolean isVolumeUp = keyCode == KeyEvent.KEYCODE_VOLUME_UP;
                boolean isSingleEvent = event.getRepeatCount() == 0;

                if (this.audioManager != null) {
                    if (this.playerView != null) {
                        this.playerView.removeCallbacks(this.playerView.hideRunnable);
                    }
                    int currentVolume = VolumeHelper.getVolume(this, false, this.audioManager);

                    int maxVolume = VolumeHelper.getVolume(this, true, this.audioManager);
                    // True whenever the current volume is above zero; the value is passed to
                    // setIconVolume as is.
                    boolean isMuted = currentVolume != 0;
                    boolean canBoost = this.loudnessEnhancer != null;

                    if (currentVolume == maxVolume && isVolumeUp) {
                        VolumeHelper.adjustLoudness(this.playerView, this.loudnessEnhancer, isVolumeUp,
                                canBoost && isSingleEvent, maxVolume);
                    } else {
                        VolumeHelper.adjustVolume(this, this.audioManager, this.playerView, this.loudnessEnhancer,
                                isVolumeUp, currentVolume);
                    }

                    if (this.playerView != null) {
                        this.playerView.setIconVolume(isMuted);
                        this.playerView.setHighlight(false);
                        this.playerView.postDelayed(playerView.hideRunnable, 800L);
                    }
                }
                return true;

            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Back and volume-down releases schedule the player view's hide runnable again after 800 ms;
     * all keys then go on to the default handling.
     */
    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        if (playerView == null) return super.onKeyUp(keyCode, event);
        switch(keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                playerView.postDelayed(playerView.hideRunnable, 800L);
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

}
