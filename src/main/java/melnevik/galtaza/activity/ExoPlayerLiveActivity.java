/*
 * Plays live channels full-screen in landscape, using the shared channel list and position kept in
 * AppState. onCreate builds the ExoPlayer, the media session, the views and their listeners, then
 * calls playCurrentChannel. That method builds a stream URL and starts playback of the channel at
 * AppState.channelPosition. Moving to another channel changes that shared position and recreates
 * the activity, so each channel gets a fresh activity and player. The channel list and info panel
 * are overlays tracked by flags that back presses close. Picture-in-picture, track dialogs and
 * volume keys with a loudness boost sit on top, lifecycle callbacks toggle playWhenReady, and
 * onDestroy releases everything.
 */
package melnevik.galtaza.activity;

import app.prefs.AppSettings;

import playback.PlayerSetup;

import okhttp3.RequestBody;

import app.wrapper.TaggedWrapper;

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
import android.media.audiofx.AudioEffect;
import android.media.audiofx.LoudnessEnhancer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Pair;
import android.util.Rational;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AlertDialog;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Tracks;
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
import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.nemosofts.utils.NetworkUtils;
import androidx.nemosofts.utils.PlayerAPI;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

import okhttp3.OkHttpClient;

import app.listeners.BatteryIconReceiver;
import app.listeners.PlayerEventListener;
import app.listeners.CompatUtils;
import app.listeners.LivePlayerActionListener;
import app.listeners.LiveControllerVisibilityListener;
import app.listeners.ThemedActivity;
import app.listeners.BackPressCallback;

import app.iptv.api.ApiTask;

import melnevik.galtaza.R;
import melnevik.galtaza.utils.helper.DatabaseHelper;
import melnevik.galtaza.utils.helper.ApiClient;
import melnevik.galtaza.utils.player.CustomPlayerView;

import app.obroto.AppUtils;

import state.AppState;

import app.galtaza.listeners.ChoiceDialogListener;
import app.galtaza.listeners.PlaylistDialogListener;
import app.galtaza.listeners.SelectionState;

import androidx.recyclerview.widget.DefaultItemAnimator;

import app.adapters.MultiTypeAdapter;

import audio.VolumeHelper;

public class ExoPlayerLiveActivity extends ThemedActivity {

    /**
     * Shared by every instance of this activity; the static block below sets its policy once when
     * the class loads, so it keeps cookies only from the server that set them.
     */
    public static final CookieManager cookieManager = new CookieManager();
    public CustomPlayerView playerView;
    public ImageView previousButton, nextButton, favoriteButton;
    public TextView channelName;
    public ExoPlayer player;
    public ProgressBar progressBar;
    public DefaultBandwidthMeter bandwidthMeter;
    public DataSource.Factory dataSourceFactory;
    /**
     * Mirrors the last value passed to onPictureInPictureModeChanged.
     */
    public boolean inPipMode = false;
    public boolean infoShown = false;
    public boolean channelListShown = false;
    public boolean playerReady = false;
    /**
     * Read and cleared only by the back-key path in onKeyDown: on a TV box that is playing, a true
     * value makes one back press hide the controller instead of finishing.
     */
    public boolean keepPlaying;
    public MediaSession mediaSession;
    public BatteryIconReceiver batteryReceiver;
    public ImageView channelButton;
    public ImageView playButton;
    public ImageView audioTrackButton;
    public ImageView subtitleButton;
    public ImageView settingsButton;
    /**
     * Cancelled in onDestroy when non-null; nothing in onCreate starts it.
     */
    public CountDownTimer hideTimer;
    public RelativeLayout favoriteLayout;
    /**
     * Set in onCreate from AppState.timeoutMinutes, converted to milliseconds.
     */
    public long hideTimeoutMillis;
    public boolean controllerLocked;
    public TextView programDescription;
    public TextView nowPlaying;
    public ApiClient activityHelper;
    public DatabaseHelper appPrefs;
    public boolean isTvBox;
    public PlayerEventListener playerListener;
    public AppSettings settings;
    public int scaleMode = 1;
    /**
     * playCurrentChannel requests the short EPG only while this is 0 or 1; any other value skips
     * the request.
     */
    public int epgStatus = 0;
    /** One recent-channel write per screen (PlayerEventListener). */
    public boolean recentSaved;

    public AudioManager audioManager ;
    /**
     * Bound to the current player's audio session by setLoudnessGain and released in onDestroy. It
     * stays null when no session id is available or construction failed, and the volume keys check
     * for that.
     */
    public LoudnessEnhancer loudnessEnhancer;

    static {
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_player_live;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forces landscape before the layout is used, so the player view never lays out in
        // portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);

        com.bumptech.glide.e_2.D(this);
        com.bumptech.glide.e_2.E(this);
        com.bumptech.glide.e_2.x(this);
        com.bumptech.glide.e_2.K(this);

        // On Android 15 and later, edge-to-edge would otherwise let the system add a contrast
        // scrim behind the navigation bar over the video.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            getWindow().setNavigationBarContrastEnforced(false);
        }

        isTvBox = DeviceUtils.isTvBox(this);

        // The L suffix makes the product a long, so large minute counts cannot overflow int.
        // Example: 5 minutes gives 300000 ms.
        hideTimeoutMillis = AppState.timeoutMinutes * 60_000L;

        activityHelper = new ApiClient(this);
        settings = new AppSettings(this, 9);
        appPrefs = DatabaseHelper.getInstance(this);
        // Every instance starts not ready; onDestroy sets it false again.
        playerReady = false; // Initialize player state

        channelName = findViewById(R.id.channel_name);
        progressBar = findViewById(R.id.progress_bar);

        channelButton = findViewById(R.id.channel_arrow);
        playButton = findViewById(R.id.play_button);
        favoriteButton = findViewById(R.id.favorite_button);
        audioTrackButton = findViewById(R.id.audio_track_button);
        subtitleButton = findViewById(R.id.subtitle_button);
        settingsButton = findViewById(R.id.settings_button);
        favoriteLayout = findViewById(R.id.favorite_layout);
        nowPlaying = findViewById(R.id.nowPlaying_name);
        programDescription = findViewById(R.id.program_description);
        previousButton = findViewById(R.id.previous_button);
        nextButton = findViewById(R.id.next_button);

        // Initial bitrate estimates per network type: the builder takes them from the device's
        // country tables, with 1000000 for an unknown network type.
        Context applicationContext = getApplicationContext();
        bandwidthMeter = new DefaultBandwidthMeter.Builder(applicationContext).build();
        // This factory carries the bandwidth meter as transfer listener. HLS, progressive and
        // DASH/SmoothStreaming chunk loads use it, so their traffic feeds the bitrate estimate.
        dataSourceFactory = createDataSourceFactory(true);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        // createDataSourceFactory has just installed its own new CookieManager as the process
        // default, so this test is true and puts the shared static manager back. A later
        // createDataSourceFactory(false) call, made for DASH or SmoothStreaming URLs, replaces it
        // again.
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }

        // All three track buttons start hidden; they only appear when setOverlayVisibility is
        // called with true values.
        setOverlayVisibility(false, false, false);

        // Build the player
        DefaultExtractorsFactory extractorsFactory = PlayerSetup.createExtractorsFactory();
        // Hardware decoding is on unless the hardware_decoding preference is explicitly false.
        DefaultRenderersFactory renderersFactory = PlayerSetup.createRenderersFactory(this,
                ((SharedPreferences) settings.sharedPreferences).getBoolean("hardware_decoding", true));
        DefaultTrackSelector trackSelector = PlayerSetup.createTrackSelector(this);
        ExoPlayer.Builder playerBuilder = new ExoPlayer.Builder(this, renderersFactory);
        playerBuilder.setTrackSelector(trackSelector);
        playerBuilder.setMediaSourceFactory(new DefaultMediaSourceFactory(this, extractorsFactory));
        player = playerBuilder.build();
        // The second argument makes the player request and handle audio focus itself.
        player.setAudioAttributes(new AudioAttributes.Builder().setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
                .setUsage(C.USAGE_MEDIA).build(), true);
        // Pausing when headphones are unplugged is wanted only on non-TV devices, where audio can
        // switch to the loudspeaker.
        player.setHandleAudioBecomingNoisy(!isTvBox);

        // Clean up existing media session if needed
        if (mediaSession != null) {
            mediaSession.release();
        }

        // If building the session throws, the activity continues without one; the rest of this
        // class only ever releases it.
        try {
            // Create new media session
            ExoPlayer sessionPlayer = player;
            mediaSession = new MediaSession.Builder(this, sessionPlayer).build();
        } catch (Exception e) {
            // ignore
        }

        playerView = findViewById(R.id.player_view);
        playerView.setPlayer(player);
        playerView.setUseController(true);
        playerView.requestFocus();

        // Taps do not hide the controller, and it shows itself when playback state changes.
        playerView.setControllerHideOnTouch(false);
        playerView.setControllerAutoShow(true);
        playerView.setBrightnessControl(new SelectionState(this));

        playerView.setControllerVisibilityListener(new LiveControllerVisibilityListener(this));
        PlayerSetup.setupPlayerView(this, playerView);

        playerListener = new PlayerEventListener(this, 1);
        // onDestroy removes it through removeListener before release.
        player.addListener(playerListener);

        // Each control gets its own LivePlayerActionListener, told apart only by the integer
        // passed with the activity.
        channelButton.setOnClickListener(new LivePlayerActionListener(this, 16));

        playButton.setOnClickListener(new LivePlayerActionListener(this, 18));
        if (isTvBox){
            // On a TV box the D-pad starts on the play button.
            playButton.requestFocus();
        }

        // Playlist logins have no favourites, so the button is removed. playCurrentChannel also
        // hides its surrounding layout for them.
        if (settings.getLoginType().equals("playlist")) {
            favoriteButton.setVisibility(View.GONE);
        }

        favoriteButton.setOnClickListener(new LivePlayerActionListener(this, 0));
        previousButton.setOnClickListener(new LivePlayerActionListener(this, 1));
        nextButton.setOnClickListener(new LivePlayerActionListener(this, 2));
        findViewById(R.id.catch_up).setOnClickListener(new LivePlayerActionListener(this, 3));

        // Setup battery receiver
        ImageView batteryIcon = findViewById(R.id.battery_icon);
        // The receiver is registered only off TV. onDestroy unregisters it only when this field is
        // non-null, which keeps registration and unregistration paired.
        if (!isTvBox) {
            batteryReceiver = new BatteryIconReceiver(batteryIcon, 1);
            IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            registerReceiver(batteryReceiver, batteryFilter);
        } else {
            batteryIcon.setVisibility(View.INVISIBLE);
        }

        findViewById(R.id.resetsize).setOnClickListener(new LivePlayerActionListener(this, 4));
        findViewById(R.id.lock_button).setOnClickListener(new LivePlayerActionListener(this, 5));
        findViewById(R.id.doubleClick).setOnClickListener(new LivePlayerActionListener(this, 6));

        // Setup PiP button
        ImageView pipButton = findViewById(R.id.pip_button);
        // PiP needs API 26 and the system feature; otherwise the button takes no space.
        if (isPipSupported()) {
            pipButton.setVisibility(View.VISIBLE);
            pipButton.setOnClickListener(new LivePlayerActionListener(this, 7));
        } else {
            pipButton.setVisibility(View.GONE);
        }
        ImageView timer = findViewById(R.id.timer);

        // The timer control exists only on non-TV devices. On TV it is hidden and gets no
        // listener.
        if (!isTvBox){
            timer.setOnClickListener(new LivePlayerActionListener(this, 17));
        } else {
            if (timer.getVisibility() != View.GONE) {
                timer.setVisibility(View.GONE);
            }
        }

        audioTrackButton.setOnClickListener(new LivePlayerActionListener(this, 8));
        subtitleButton.setOnClickListener(new LivePlayerActionListener(this, 9));
        settingsButton.setOnClickListener(new LivePlayerActionListener(this, 10));

        ImageView epg_button = findViewById(R.id.epg_button);
        // The EPG button is kept and wired only for the stream and one_ui login types.
        if (!settings.getLoginType().equals("stream") && !settings.getLoginType().equals("one_ui")) {
            epg_button.setVisibility(View.GONE);
        }else {
            epg_button.setOnClickListener(new LivePlayerActionListener(this, 11));
        }

        // Start playback of the current channel
        runOnUiThread(() -> {
            playCurrentChannel();
        });
        if (isTvBox){
            findViewById(R.id.doubleClick).setVisibility(View.GONE);
        }

        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 4));
    }

    /**
     * Each flag shows or removes (GONE) one button: showAudio the audio track button, showSubtitle
     * the subtitle button, showTrack the settings button. Showing the audio button also resets its
     * icon. Nothing happens once the activity is finishing.
     */
    public final void setOverlayVisibility(boolean showAudio, boolean showSubtitle, boolean showTrack) {
        if (isFinishing()) return;

        if (showAudio){
            audioTrackButton.setImageResource(R.drawable.baseline_tracks);
        }

        audioTrackButton.setVisibility(showAudio ? View.VISIBLE : View.GONE);
        subtitleButton.setVisibility(showSubtitle ? View.VISIBLE : View.GONE);
        settingsButton.setVisibility(showTrack ? View.VISIBLE : View.GONE);
    }

    /**
     * Flips between play and pause from the player's current isPlaying state and stores the new
     * paused flag in settings, so the choice persists.
     */
    public final void togglePlayPause() {
        if (player.isPlaying()) {
            player.pause();
            settings.setPlayerPaused(true);
        } else {
            player.play();
            settings.setPlayerPaused(false);
        }
    }

    /**
     * Starts playback of AppState.channelList at AppState.channelPosition. It returns early
     * without touching the player when the list is empty or the network is down, and it finishes
     * the activity when the position is out of range. The stream URL comes either straight from
     * the channel's streamId or from server credentials, and the URL's inferred type picks the
     * media source.
     */
    public final void playCurrentChannel() {
        if (isChannelUnavailable()) {
            return;
        }

        // Validate channel position
        if (AppState.channelPosition < 0 || AppState.channelPosition >= AppState.channelList.size()) {
            Toasty.makeText(this, "Invalid channel position", Toast.LENGTH_SHORT);
            finish();
            return;
        }

        // Update UI before loading anything
        findViewById(R.id.dismiss_button).setOnClickListener(new LivePlayerActionListener(this, 15));

        // The first successful play swaps the channel-list arrow for the previous/next buttons;
        // later calls see the arrow already GONE and skip this.
        if (channelButton.getVisibility() == View.VISIBLE) {
            channelButton.setVisibility(View.GONE);
            previousButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        }

        // Update channel info
        channelName.setText(AppState.channelList.get(AppState.channelPosition).name);
        // Only stream and one_ui logins look up favourite state, keyed by the channel's streamId
        // under fav_live.
        if (settings.getLoginType().equals("one_ui") ||
                settings.getLoginType().equals("stream")
        ) {
            boolean isFavourite = appPrefs.isFavorite("fav_live", AppState.channelList.get(AppState.channelPosition).streamId);
            favoriteButton.setImageResource(isFavourite ? R.drawable.ic_favorite_selected : R.drawable.ic_fav_white);
        }

        // Resolve the stream URL
        String finalUrl;
        // For playlist logins streamId already holds the full stream URL, so no server URL is
        // built and no EPG is requested.
        if (settings.getLoginType().equals("playlist")){
            finalUrl  = AppState.channelList.get(AppState.channelPosition).streamId;
            favoriteLayout.setVisibility(View.GONE);
        }else {
            String extension;
            // A live_format of 1 asks for a .ts stream; 0, unset, or any other value asks for
            // .m3u8.
            if (((SharedPreferences) settings.sharedPreferences).getInt("live_format", 0) == 1){
                extension = ".ts";
            }else {
                extension = ".m3u8";
            }
            finalUrl = PlayerAPI.getLiveURL(
                    ((SharedPreferences) settings.sharedPreferences).getBoolean("is_xui", true),
                    settings.buildUrl(""), settings.getUsername(), settings.getPassword(),
                    AppState.channelList.get(AppState.channelPosition).streamId, extension);
            // The EPG request runs asynchronously through ApiTask and only when connected.
            // Playback setup below does not wait for it.
            if (epgStatus == 0 || epgStatus == 1) {
                if (NetworkUtils.isConnected(this)) {
                    TaggedWrapper epgCallback = new TaggedWrapper(this, 29);
                    RequestBody epgRequest = AppUtils.buildRequest(
                            "get_short_epg", "stream_id", AppState.channelList.get(AppState.channelPosition).streamId,
                            settings.getUsername(), settings.getPassword());
                    new ApiTask(this, epgCallback, epgRequest).execute();
                }
            }
        }
        // If no URL could be produced, the player is left without a media source.
        if (finalUrl == null) {
            return;
        }
        Uri contentUri = Uri.parse(finalUrl);
        // Types 0 to 2 get adaptive sources; 3 (RTSP, no source module here), 4 and every other
        // value build a progressive source. An rtsp:// stream then fails to open and ends in the
        // player's error path (PlayerEventListener).
        int contentType = Util.inferContentType(contentUri);
        MediaItem mediaItem = MediaItem.fromUri(contentUri);
        MediaSource mediaSource;

        switch (contentType) {
            case 0: // DASH
                // Chunks are loaded through the metered factory, while the manifest factory is
                // created with false, so manifest downloads carry no transfer listener.
                mediaSource = new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(dataSourceFactory),
                        createDataSourceFactory(false))
                        .createMediaSource(mediaItem);
                break;
            case 1: // SmoothStreaming
                mediaSource = new SsMediaSource.Factory(
                        new DefaultSsChunkSource.Factory(dataSourceFactory),
                        createDataSourceFactory(false))
                        .createMediaSource(mediaItem);
                break;
            case 2: // HLS
                mediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(mediaItem);
                break;
            case 4: {
                DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                        .createMediaSource(mediaItem);
                break;
            }
            default: {
                // The factory resolves the DRM session manager from the item's DRM config, none
                // without one.
                DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                        .createMediaSource(mediaItem);
                break;
            }
        }

        // The source is set before reading the audio session id and preparing. setLoudnessGain
        // attaches the enhancer and opens the audio-effect session for that id, and does nothing
        // when the id is not positive.
        player.setMediaSource(mediaSource);
        setLoudnessGain(player.getAudioSessionId());
        player.prepare();
        player.setPlayWhenReady(true);

        // Update UI elements
        playButton.setImageResource(R.drawable.ic_minimize);
        playButton.setVisibility(View.VISIBLE);

        // The buttons are hidden (INVISIBLE, keeping their space) at the ends of the list.
        // Example: in a 5-channel list, position 0 hides previous and position 4 hides next, even
        // though nextChannel and previousChannel wrap around.
        int currentSelectedItem = AppState.channelPosition;
        int lastItem = AppState.channelList.size() - 1;

        previousButton.setVisibility(currentSelectedItem > 0 ? View.VISIBLE : View.INVISIBLE);
        nextButton.setVisibility(currentSelectedItem < lastItem ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Shared guard for playCurrentChannel, nextChannel and previousChannel. It returns true with a
     * toast when the channel list is empty or the device is offline, so channel changes never move
     * the position while offline.
     */
    public final boolean isChannelUnavailable() {
        if (AppState.channelList.isEmpty()) {
            Toasty.makeText(this, Boolean.TRUE, getString(R.string.error_no_channel_list), Toast.LENGTH_SHORT);
            return true;
        }

        if (!NetworkUtils.isConnected(this)) {
            Toasty.makeText(this, Boolean.TRUE, getString(R.string.error_no_internet), Toast.LENGTH_SHORT);
            return true;
        }

        return false;
    }

    /**
     * Needs PiP support, the PiP app-op allowed for this package, and a player. If the op is not
     * allowed, the system PiP settings screen for this package is opened when it resolves and PiP
     * is not entered. Already being in PiP makes the call do nothing.
     */
    public final void enterPictureInPicture() {
        if (!isPipSupported()) {
            Toasty.makeText(this, Boolean.TRUE, "PiP not supported or Player not ready", Toast.LENGTH_SHORT);
            return;
        }

        boolean hasPip = false;

        // isPipSupported already requires API 26, so hasPip stays false here only when the app-op
        // mode is not MODE_ALLOWED. API 29 renamed checkOpNoThrow to unsafeCheckOpNoThrow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            int mode;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                mode = appOps.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, android.os.Process.myUid(), getPackageName());
            } else {
                mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                        android.os.Process.myUid(), getPackageName());
            }

            hasPip = (mode == AppOpsManager.MODE_ALLOWED);
        }

        if (!hasPip) {
            Intent intent = new Intent("android.settings.PICTURE_IN_PICTURE_SETTINGS",
                    Uri.fromParts("package", getPackageName(), null));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
            return;
        }

        if (player == null || playerView == null) {
            Toasty.makeText(this, Boolean.TRUE, "Player not ready", Toast.LENGTH_SHORT);
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!isInPictureInPictureMode()) {
                // Auto-show is turned off so the controller does not reappear inside the small
                // window; onPictureInPictureModeChanged turns it back on when PiP ends.
                playerView.setControllerAutoShow(false);
                playerView.hideController();

                Format videoFormat = player.getVideoFormat();
                if (videoFormat != null) {
                    int videoHeight = videoFormat.height;
                    int videoWidth = videoFormat.width;

                    View surfaceView = playerView.getVideoSurfaceView();
                    // Fixing the surface buffer to the video's own size keeps the decoded frame at
                    // its native dimensions while the window shrinks. This is skipped when either
                    // dimension is unknown or the surface is not a SurfaceView.
                    if (surfaceView instanceof android.view.SurfaceView) {
                        android.view.SurfaceView surface = (android.view.SurfaceView) surfaceView;
                        if (videoWidth > 0 && videoHeight > 0) {
                            surface.getHolder().setFixedSize(videoWidth, videoHeight);
                        }
                    }
                }

                // The system rejects PiP aspect ratios outside roughly 2.39:1 to 1:2.39, so the
                // video ratio is clamped to these bounds. Example: a 3:1 video becomes 239/100,
                // while 16:9 (1.78) passes unchanged.
                Rational maxAspectRatio = new Rational(239, 100);
                Rational minAspectRatio = new Rational(100, 239);
                Rational videoAspectRatio = AppUtils.getAspectRatio(videoFormat);
                Rational aspectRatio = videoAspectRatio;

                if (videoAspectRatio.floatValue() > maxAspectRatio.floatValue()) {
                    aspectRatio = maxAspectRatio;
                } else if (videoAspectRatio.floatValue() < minAspectRatio.floatValue()) {
                    aspectRatio = minAspectRatio;
                }

                PictureInPictureParams params = new PictureInPictureParams.Builder()
                        .setAspectRatio(aspectRatio)
                        .build();

                enterPictureInPictureMode(params);
            }
        }
    }

    /**
     * Wraps to the first channel after the last one. Example: in a 5-channel list, position 4
     * becomes 0. recreate() then destroys this instance, releasing the player, and the new
     * onCreate plays the channel at the updated shared position.
     */
    public final void nextChannel() {
        if (isChannelUnavailable()) return;

        if (AppState.channelPosition < AppState.channelList.size() - 1) {
            AppState.channelPosition++;
        } else {
            AppState.channelPosition = 0;
        }

        recreate();
    }

    /**
     * Wraps from the first channel to the last. Example: position 0 in a 5-channel list becomes 4,
     * then the activity is recreated as in nextChannel.
     */
    public final void previousChannel() {
        if (isChannelUnavailable()) return;

        if (AppState.channelPosition > 0) {
            AppState.channelPosition--;
        } else {
            AppState.channelPosition = AppState.channelList.size() - 1;
        }

        recreate();
    }

    /**
     * The padding shrinks the video to make room for the list; hiding it restores zero padding. A
     * new adapter over the whole shared channel list is built on every show.
     */
    public final void showChannelList(boolean show) {
        if (show) {
            playerView.hideController();
            playerView.setPadding(100, 100, 100, 100);

            channelListShown = true;
            findViewById(R.id.dismiss_area).setVisibility(View.VISIBLE);
            findViewById(R.id.dismiss_area).setOnClickListener(new LivePlayerActionListener(this, 12));

            RecyclerView recyclerView = findViewById(R.id.channel_list_recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            MultiTypeAdapter channelListAdapter = new MultiTypeAdapter(this, AppState.channelList, new LiveControllerVisibilityListener(this));
            recyclerView.setAdapter(channelListAdapter);
            recyclerView.scrollToPosition(AppState.channelPosition);
            // The current position is stored on the adapter before notifyDataSetChanged, so the
            // rebound rows see the playing channel's index.
            channelListAdapter.selectedPosition = AppState.channelPosition;
            channelListAdapter.notifyDataSetChanged();

            recyclerView.setVisibility(View.VISIBLE);
            if (isTvBox){
                recyclerView.requestFocus();
            }
        } else {
            playerView.setPadding(0, 0, 0, 0);
            channelListShown = false;
            findViewById(R.id.dismiss_area).setVisibility(View.GONE);
            findViewById(R.id.channel_list_recycler_view).setVisibility(View.GONE);
        }
    }

    /**
     * Opens only when player.getPlayWhenReady() is true and a video format is known; otherwise a toast is
     * shown and nothing changes.
     */
    public final void showInfoPanel(boolean show) {
        if (show) {
            if (player == null) return;

            // A true playWhenReady, not isPlaying, is what passes this check, so a buffering
            // stream still counts.
            boolean isPaused = player.getPlayWhenReady();
            Format videoFormat = player.getVideoFormat();
            boolean hasVideo = (videoFormat != null);

            if (!isPaused || !hasVideo) {
                Toasty.makeText(this, Boolean.TRUE, getString(R.string.error_cannot_show_info), Toast.LENGTH_SHORT);
                return;
            }

            playerView.hideController();
            playerView.setPadding(100, 100, 100, 100);

            infoShown = true;
            findViewById(R.id.info_panel).setVisibility(View.VISIBLE);
            findViewById(R.id.dismiss_area).setVisibility(View.VISIBLE);
            findViewById(R.id.dismiss_area).setOnClickListener(new LivePlayerActionListener(this, 13));
            findViewById(R.id.info_close).setOnClickListener(new LivePlayerActionListener(this, 14));
            if (isTvBox){
                findViewById(R.id.info_close).requestFocus();
            }

            String channelTitle = AppUtils.getChannelTitle(player, true);
            TextView channelTitleTextView = findViewById(R.id.channel_title);
            channelTitleTextView.setText(channelTitle);

            String additionalInfo = AppUtils.getProgramTitle(player);
            TextView infoTextView = findViewById(R.id.info_text);
            infoTextView.setText(additionalInfo);

        } else {
            // Hiding always clears the flag and padding, even if the panel was never opened.
            playerView.setPadding(0, 0, 0, 0);
            infoShown = false;
            findViewById(R.id.dismiss_area).setVisibility(View.GONE);
            findViewById(R.id.info_panel).setVisibility(View.GONE);
        }
    }

    public final boolean isPipSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
    }

    @Override
    public final void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Leaving the app with Home or Recents moves a playing stream into PiP; paused playback
        // lets the activity go to the background normally.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isPipSupported()) {
            if (player != null && player.isPlaying()) {
                enterPictureInPicture();
            }
        }
    }

    @Override
    public final void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        inPipMode = isInPictureInPictureMode;

        // The flag above is updated even when the view is gone, so inPipMode stays accurate.
        if (playerView == null) return;

        if (isInPictureInPictureMode) {
            // Hide the controls while in PiP
            playerView.hideController();
        } else {
            playerView.setControllerAutoShow(true);
            playerView.showController();
        }
    }

    /**
     * isAudio true shows a single-choice dialog of all audio tracks; false shows video qualities
     * with an automatic entry first. The choice is passed to ChoiceDialogListener or
     * PlaylistDialogListener together with a LiveControllerVisibilityListener for this activity. A
     * missing player shows nothing.
     */
    public final void showTrackSelection(boolean isAudio) {
        final ExoPlayer player = this.player;
        if (player == null) return;

        if (isAudio) {
            final LiveControllerVisibilityListener listener = new LiveControllerVisibilityListener(this);
            Tracks tracks = player.getCurrentTracks();

            // Collect the audio track groups
            ArrayList<Tracks.Group> audioGroups = new ArrayList<>();
            // Only audio groups are kept, so the i stored in each Pair below indexes this
            // audio-only list, not all of the player's groups.
            ListIterator<Tracks.Group> groupIterator = tracks.getGroups().listIterator(0);
            while (groupIterator.hasNext()) {
                Tracks.Group trackGroupInfo = (Tracks.Group) groupIterator.next();
                if (trackGroupInfo.getType() == C.TRACK_TYPE_AUDIO) {
                    audioGroups.add(trackGroupInfo);
                }
            }

            if (audioGroups.isEmpty()) {
                Toast.makeText(this, "No audio tracks available", Toast.LENGTH_SHORT).show();
                return;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Select Audio Track");

            List<String> audioTrackLabels = new ArrayList<>();
            List<Pair<Integer, Integer>> validAudioTracks = new ArrayList<>();
            int currentSelectedIndex = -1;

            for (int i = 0; i < audioGroups.size(); i++) {
                Tracks.Group trackGroupInfo = audioGroups.get(i);

                for (int j = 0; j < trackGroupInfo.length; j++) {
                    Format format = trackGroupInfo.getTrackFormat(j);

                    String label;
                    if (format == null) {
                        label = getString(R.string.exo_track_auto);
                    } else {
                        StringBuilder name = new StringBuilder();
                        String formatLabel = format.label;
                        int sampleRate = format.sampleRate;
                        int channelCount = format.channelCount;
                        String language = format.language;
                        // An explicit label wins. Otherwise the language code is shown as its
                        // display name in the device's locale, and a code that Locale.Builder
                        // rejects is shown raw. Example: language en, 2 channels, 44100 Hz gives
                        // English (2ch) 44kHz in an English locale.
                        if (formatLabel != null) {
                            name.append(formatLabel);
                        } else if (language != null) {
                            try {
                                String displayLanguage = new Locale.Builder().setLanguage(language.trim()).build()
                                        .getDisplayLanguage();
                                if (!displayLanguage.isEmpty()) {
                                    name.append(displayLanguage);
                                }
                            } catch (IllegalArgumentException e) {
                                name.append(language);
                            }
                        }
                        // -1 is media3's Format.NO_VALUE, so unknown channel counts and sample
                        // rates are left out. The kHz value uses integer division: 44100 shows as
                        // 44.
                        if (channelCount != -1) {
                            name.append(" (");
                            name.append(channelCount);
                            name.append("ch)");
                        }
                        if (sampleRate != -1) {
                            name.append(" ");
                            name.append(sampleRate / 1000);
                            name.append("kHz");
                        }
                        label = AppUtils.orDefault(name, getString(R.string.exo_track_auto));
                    }
                    audioTrackLabels.add(label);

                    Pair<Integer, Integer> trackInfo = new Pair<>(i, j);
                    validAudioTracks.add(trackInfo);

                    // The last track whose selected flag is set becomes the checked item; if none
                    // is set, currentSelectedIndex stays -1.
                    if (trackGroupInfo.isTrackSelected(j)) {
                        currentSelectedIndex = validAudioTracks.size() - 1;
                    }
                }
            }

            CharSequence[] options = audioTrackLabels.toArray(new String[0]);

            ChoiceDialogListener clickListener = new ChoiceDialogListener(0, validAudioTracks, listener);

            builder.setSingleChoiceItems(options, currentSelectedIndex, clickListener);

            builder.setNegativeButton(android.R.string.cancel, null);
            builder.create().show();

        } else {
            final LiveControllerVisibilityListener listener = new LiveControllerVisibilityListener(this);
            Tracks tracks = player.getCurrentTracks();

            // Build the video quality list, first entry is automatic selection
            List<String> qualityLabels = new ArrayList<>();
            qualityLabels.add(getString(R.string.exo_track_selection_auto));
            ListIterator<Tracks.Group> groupIterator = tracks.getGroups().listIterator(0);
            int selectedIndex = 0;
            int trackCount = 0;
            while (groupIterator.hasNext()) {
                Tracks.Group trackGroupInfo = (Tracks.Group) groupIterator.next();
                // 2 is C.TRACK_TYPE_VIDEO, so only video groups are listed.
                if (trackGroupInfo.getType() != 2) {
                    continue;
                }
                for (int j = 0; j < trackGroupInfo.length; j++) {
                    Format format = trackGroupInfo.getTrackFormat(j);
                    String label;
                    if (format == null) {
                        label = getString(R.string.exo_track_unknown);
                    } else {
                        int bitrate = format.bitrate;
                        float frameRate = format.frameRate;
                        StringBuilder name = new StringBuilder();
                        int height = format.height;
                        // Unknown fields (-1) are skipped, frame rate is truncated and bitrate is
                        // shown in megabits. Example: height 1080, 29.97 fps and 4500000 bps give
                        // 1080p @ 29fps - 4.50 Mbps.
                        if (height != -1) {
                            name.append(height);
                            name.append("p");
                        }
                        if (frameRate != -1.0F) {
                            name.append(" @ ");
                            name.append((int) frameRate);
                            name.append("fps");
                        }
                        if (bitrate != -1) {
                            name.append(" - ");
                            name.append(String.format(Locale.US, "%.2f Mbps", bitrate / 1E06F));
                        }
                        label = AppUtils.orDefault(name, getString(R.string.exo_track_unknown));
                    }
                    qualityLabels.add(label);
                    // Dialog indexes are offset by one because index 0 is the automatic entry.
                    // Example: with two groups of three video tracks, the second group's first
                    // track has trackCount 3 and dialog index 4. The last selected track wins.
                    if (trackGroupInfo.isTrackSelected(j)) {
                        selectedIndex = trackCount + 1;
                    }
                    trackCount++;
                }
            }

            Pair<List<String>, Integer> data = new Pair<>(qualityLabels, selectedIndex);
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(this).setTitle(getString(R.string.exo_track_quality));

            CharSequence[] options = data.first.toArray(new CharSequence[0]);
            int checkedItem = data.second;
            PlaylistDialogListener clickListener = new PlaylistDialogListener(listener, 0);

            builder.setSingleChoiceItems(options, checkedItem, clickListener);
            builder.setNegativeButton(android.R.string.cancel, null).create().show();
        }
    }

    /**
     * Null-safe wrapper used by the lifecycle callbacks. It returns quietly after onDestroy has
     * cleared the player, and any exception from the player is swallowed.
     */
    public final void setPlayWhenReady(boolean playWhenReady) {
        try {
            if (player == null) {
                return;
            }
            player.setPlayWhenReady(playWhenReady);
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Teardown runs after super.onDestroy. The audio-effect session is closed before release
        // because the close intent reads the player's audio session id, and the listener is
        // removed before release so it receives no callbacks from the dying player.
        if (hideTimer != null) {
            hideTimer.cancel();
        }

        // Release battery receiver resources
        if (batteryReceiver != null) {
            unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }

        if (player != null) {
            toggleAudioEffectSession(false);
            player.removeListener(playerListener);
            player.release();
            player = null;
        }

        playerReady = false;

        // Release media session
        if (mediaSession != null) {
            mediaSession.release();
            mediaSession = null;
        }

        // Release the loudness enhancer
        if (loudnessEnhancer != null) {
            loudnessEnhancer.release();
            loudnessEnhancer = null;
        }

    }

    /**
     * init true attaches bandwidthMeter as transfer listener, false attaches none. Every call
     * installs a fresh CookieManager with ACCEPT_ORIGINAL_SERVER as the process-wide
     * CookieHandler. An empty agent name falls back to media3's default user agent for the app.
     */
    public final DataSource.Factory createDataSourceFactory(boolean init) {
        // A fresh CookieManager is installed on every call. Callers that need the shared static
        // manager, like onCreate, have to set it back afterwards.
        DefaultBandwidthMeter transferListener = init ? bandwidthMeter : null;
        CookieManager manager = new CookieManager();
        manager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
        CookieHandler.setDefault(manager);
        OkHttpClient httpClient = AppUtils.createHttpClient();
        OkHttpDataSource.Factory httpFactory = new OkHttpDataSource.Factory(httpClient);
        httpFactory.setUserAgent(settings.getAgentName().isEmpty() ?
                Util.getUserAgent(this, getString(R.string.app_name)) :
                settings.getAgentName());
        httpFactory.setTransferListener(transferListener);
        // DefaultDataSource.Factory routes http(s) URIs to the OkHttp factory and also handles
        // local schemes such as file and content.
        return new DefaultDataSource.Factory(this, httpFactory);
    }

    /**
     * Broadcasts the standard open or close audio-effect session intent for the player's current
     * audio session, so external equalizer apps can attach or detach. The player must be non-null,
     * since its session id is read unconditionally. A failed broadcast is swallowed.
     */
    public final void toggleAudioEffectSession(boolean open) {
        final Intent audioEffectIntent =
                new Intent(
                        open
                                ? AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION
                                : AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION);
        audioEffectIntent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, player.getAudioSessionId());
        audioEffectIntent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, getPackageName());
        if (open) audioEffectIntent.putExtra(AudioEffect.EXTRA_CONTENT_TYPE, AudioEffect.CONTENT_TYPE_MOVIE);
        try {
            sendBroadcast(audioEffectIntent);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Does nothing for session ids of 0 or below. A previous enhancer is released before a new one
     * is made for the id, and the effect session is opened afterwards. Any exception leaves
     * loudnessEnhancer null, which the volume-key code treats as no boost available.
     */
    public final void setLoudnessGain(int audioSessionId) {
        try {
            if (audioSessionId <= 0) return;

            if (loudnessEnhancer != null) {
                loudnessEnhancer.release();
            }
            loudnessEnhancer = new LoudnessEnhancer(audioSessionId);

            toggleAudioEffectSession(true);
        } catch (Exception e) {
            loudnessEnhancer = null;
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Null safety check
        if (player == null) {
            return super.onKeyDown(keyCode, event);
        }

        // Keys the player does not handle fall through to super. The previous/next media keys
        // change channel and then also reach super, because they break out of the switch instead
        // of returning.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                player.play();
                settings.setPlayerPaused(false);
                return true;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                player.pause();
                settings.setPlayerPaused(true);
                return true;
            case KeyEvent.KEYCODE_BUTTON_SELECT:
                togglePlayPause();
                // togglePlayPause already stored the paused flag; this stores it again from
                // playWhenReady after the toggle, with the same outcome when the toggle succeeded.
                settings.setPlayerPaused(!player.getPlayWhenReady());
                return true;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_HEADSETHOOK:
                togglePlayPause();
                return true;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                nextChannel();
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                previousChannel();
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_SPACE:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_BUTTON_A:
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
            case KeyEvent.KEYCODE_BUTTON_START:
                // While the controller is locked, these select keys are still consumed but do
                // nothing.
                if (!controllerLocked) {
                    togglePlayPause();
                }
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                boolean increase = keyCode == KeyEvent.KEYCODE_VOLUME_UP;
                // Only the first event of a press counts, not auto-repeats from a held key, and it
                // counts only when an enhancer exists.
                boolean isMaxKey = event.getRepeatCount() == 0;

                // The pending hide of the volume overlay is cancelled so the overlay stays up
                // while the key is handled; it is rescheduled 800 ms later below.
                playerView.removeCallbacks(playerView.hideRunnable);

                int volume = VolumeHelper.getVolume(this, false, audioManager);
                final int maxVol = VolumeHelper.getVolume(this, true, audioManager);

                // Taken before the adjustment, so the icon reflects the volume as it was when the
                // key arrived.
                final boolean volumeActive = volume != 0;

                LoudnessEnhancer enhancer = loudnessEnhancer;
                if (enhancer == null) {
                    isMaxKey = false;
                }

                // At full system volume, raising further boosts loudness instead
                if (volume == maxVol && increase) {
                    VolumeHelper.adjustLoudness(playerView, enhancer, increase, isMaxKey, maxVol);
                } else {
                    VolumeHelper.adjustVolume(this, audioManager, playerView, enhancer, increase, volume);
                }

                playerView.setIconVolume(volumeActive);
                playerView.setHighlight(false);

                playerView.postDelayed(playerView.hideRunnable, 800L);
                return true;
            case KeyEvent.KEYCODE_BACK:
                // First check if any overlay is shown
                if (infoShown || channelListShown) {
                    hideOverlays();
                    return true;
                }

                // For TV devices, hide the controller first while playing
                if (DeviceUtils.isTvBox(this)) {
                    // The player was checked non-null on entry, so here only a paused or stopped
                    // player leads straight to finish().
                    if (player == null || !player.isPlaying()) {
                        finish(); // Just exit if not playing
                        return true;
                    }

                    if (keepPlaying) {
                        playerView.hideController();
                        keepPlaying = false; // Reset flag after use
                        return true; // Consume event
                    } else {
                        finish(); // Normal exit
                    }
                } else {
                    finish(); // Non-TV device
                }
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // Null safety check
        if (playerView == null) {
            return super.onKeyUp(keyCode, event);
        }

        // Only back and volume-down releases schedule the overlay hide here; volume-up releases
        // rely on the rescheduling done in onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK ||
                keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
        ) {
            playerView.postDelayed(playerView.hideRunnable, 800L);
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Closes one overlay per call, the channel list taking precedence. With both flags set, a
     * second call is needed to close the info panel.
     */
    public final void hideOverlays() {
        if (channelListShown) {
            showChannelList(false);
        } else if (infoShown) {
            showInfoPanel(false);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // In PiP on N and above the stream plays on in the small window; outside PiP, and below N,
        // playWhenReady is cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!CompatUtils.isInPictureInPicture(this)) {
                setPlayWhenReady(false);
            }
        } else {
            setPlayWhenReady(false);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Cleared regardless of PiP state, so once the activity is no longer visible, playback
        // stays paused until onRestart or onResume turns it back on.
        setPlayWhenReady(false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Every return to the foreground, including the first start, asks the player to play
        // again, whatever paused state was stored in settings.
        setPlayWhenReady(true);
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        setPlayWhenReady(true);
    }
}
