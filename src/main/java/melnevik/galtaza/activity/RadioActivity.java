/*
 * Lists radio stations in a five-column grid and plays one at a time through a single ExoPlayer.
 * DataLoadTask2, started at the end of onCreate after the shared AppState.radioList is cleared,
 * fills the station data. playRadio, pauseRadio and switchStation all act on the station at
 * AppState.radioIndex and keep AppState.isRadioPlaying and the play icon in step. Audio focus is
 * requested on each play and abandoned on pause and on destroy, and losing focus pauses the radio.
 * The four control buttons share RadioClickListener, told apart by an action number.
 */
package melnevik.galtaza.activity;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.utils.PlayerAPI;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;

import app.listeners.ApiCompat;
import app.listeners.BackPressCallback;
import app.listeners.DataLoadTask2;
import app.listeners.PhoneStateReceiver;
import app.listeners.RadioClickListener;
import app.listeners.ThemedActivity;
import app.models.ChannelItem;
import app.prefs.AppSettings;
import state.AppState;
import com.bumptech.glide.e_2;

import melnevik.galtaza.R;
import melnevik.galtaza.utils.helper.AppHelper;

/**
 * Radio stations of the server (DataLoadTask2 mode 2) in a grid, played by one audio-only player.
 * The shared station list and position are AppState.radioList and AppState.radioIndex. Calls and
 * headphones being unplugged pause the radio (PhoneStateReceiver); back stops it
 * (BackPressCallback 8).
 */
public class RadioActivity extends ThemedActivity {

    /**
     * One process-wide cookie manager is created when the class loads, and the static block limits
     * it to accepting cookies only from the server that sent them.
     */
    public static final CookieManager cookieManager = new CookieManager();

    static {
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    public AppSettings settings;
    /** Source of the cached radio streams (getRadios). */
    public AppHelper dbHelper;
    public ProgressDialog progressDialog;
    public RecyclerView recyclerView;
    /**
     * This local list is what updateEmptyView checks; playback reads AppState.radioList instead.
     */
    public final ArrayList radioList = new ArrayList<>();
    public ExoPlayer player;
    public AudioManager audioManager;
    /**
     * Both permanent and transient focus loss pause playback, but only while the player is
     * actually playing; a duckable loss or a regained focus is ignored, so playback does not
     * resume on its own.
     */
    public final AudioManager.OnAudioFocusChangeListener audioFocusListener = focusChange -> {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            if (player != null && player.isPlaying()) {
                pauseRadio();
            }
        }
    };
    /** Pauses when the audio output becomes noisy (headphones unplugged). */
    public final PhoneStateReceiver noisyReceiver = new PhoneStateReceiver(this, 1);
    /** Pauses during a ringing or answered call. */
    public final PhoneStateReceiver callReceiver = new PhoneStateReceiver(this, 0);

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_radio;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        e_2.S(this);
        e_2.D(this);
        e_2.E(this);

        // These settings supply the server address, credentials and is_xui flag that playRadio
        // uses to build stream URLs.
        settings = new AppSettings(this, 9);
        dbHelper = new AppHelper(this);
        progressDialog = new ProgressDialog(this);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The player is built up front; playRadio builds another whenever this field is null.
        player = new ExoPlayer.Builder(this).build();

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));

        findViewById(R.id.iv_back).setOnClickListener(new RadioClickListener(this, 0));
        findViewById(R.id.iv_play).setOnClickListener(new RadioClickListener(this, 1));
        findViewById(R.id.iv_next).setOnClickListener(new RadioClickListener(this, 2));
        findViewById(R.id.iv_previous).setOnClickListener(new RadioClickListener(this, 3));

        registerReceiver(noisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        registerReceiver(callReceiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));

        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 8));

        // Clearing the shared list first drops stations left from an earlier visit, so the load
        // below starts from empty.
        if (!AppState.radioList.isEmpty()) {
            AppState.radioList.clear();
        }
        new DataLoadTask2(this).execute();
    }

    /** Shows the station at AppState.radioIndex without starting it. */
    public final void prepareRadio() {
        if (AppState.radioList.isEmpty()) {
            return;
        }
        // Precondition: AppState.radioIndex must lie within the list, since the empty check above
        // only guards against size 0.
        ChannelItem station = (ChannelItem) AppState.radioList.get(AppState.radioIndex);
        ((TextView) findViewById(R.id.tv_radio_name)).setText(station.name);
        setRadioState(false);
    }

    /** Plays the station at AppState.radioIndex. */
    public final void playRadio() {
        if (AppState.radioList.isEmpty()) {
            Toast.makeText(this, getString(R.string.error_no_radio), Toast.LENGTH_SHORT).show();
            return;
        }
        ChannelItem station = (ChannelItem) AppState.radioList.get(AppState.radioIndex);
        ((TextView) findViewById(R.id.tv_radio_name)).setText(station.name);
        // The live stream URL combines the server address, credentials and the station's stream id
        // with a .ts extension; is_xui defaults to true when it is unset.
        String url = PlayerAPI.getLiveURL(((SharedPreferences) settings.sharedPreferences).getBoolean("is_xui", true),
                settings.buildUrl(""), settings.getUsername(), settings.getPassword(), station.streamId, ".ts");
        if (player == null) {
            player = new ExoPlayer.Builder(this).build();
        }
        // The builder-based focus request exists only from API 26 (O); below that no focus is
        // requested, although pauseRadio still abandons it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ApiCompat.acquireAudioFocus(audioManager, ApiCompat.newAudioFocusBuilder(AudioManager.AUDIOFOCUS_GAIN)
                    .setOnAudioFocusChangeListener(audioFocusListener).build());
        }
        // Setting a new media item and preparing again switches the player to this station even if
        // another one was playing.
        player.setMediaItem(MediaItem.fromUri(url));
        player.prepare();
        player.setPlayWhenReady(true);
        AppState.isRadioPlaying = true;
        setRadioState(true);
    }

    public final void pauseRadio() {
        if (player != null) {
            // setPlayWhenReady(false) pauses without releasing the player or dropping its media
            // item.
            player.setPlayWhenReady(false);
        }
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
        AppState.isRadioPlaying = false;
        setRadioState(false);
    }

    /** Next (true) or previous station, wrapping around the list. */
    public final void switchStation(boolean next) {
        int size = AppState.radioList.size();
        if (size == 0) {
            return;
        }
        // The index wraps in both directions: with 4 stations, next from index 3 gives (3+1)%4 =
        // 0, and previous from 0 gives (0-1+4)%4 = 3.
        AppState.radioIndex = next ? (AppState.radioIndex + 1) % size : (AppState.radioIndex - 1 + size) % size;
        playRadio();
    }

    /** The play button shows the action of the next tap. */
    public final void setRadioState(boolean playing) {
        ((ImageView) findViewById(R.id.iv_play)).setImageResource(playing ? R.drawable.ic_pause : R.drawable.ic_play);
    }

    /** Grid when stations are listed, the not-found text otherwise. */
    public final void updateEmptyView() {
        boolean empty = radioList.isEmpty();
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        findViewById(R.id.empty_view).setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        if (player != null) {
            player.release();
            player = null;
            // Unregistering is wrapped so that an exception here does not stop the rest of the
            // teardown.
            try {
                unregisterReceiver(noisyReceiver);
                unregisterReceiver(callReceiver);
            } catch (Exception ignored) {
            }
        }
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
        // The shared flag is reset so it cannot stay true once this player has been released.
        AppState.isRadioPlaying = false;
        super.onDestroy();
    }
}
