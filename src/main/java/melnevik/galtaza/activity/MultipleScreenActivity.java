/*
 * Runs up to four live streams side by side, each with its own ExoPlayer built lazily in play. The
 * setXStream methods feed play and store the player it returns in the matching field, and the
 * lifecycle methods pause, resume and release every player through those fields. openStreamPicker
 * launches the picker through one of four result launchers, so each answer comes back tagged with
 * its screen. The layout count lives in the "screen_data" preference: selectScreen writes it and
 * recreates the activity, and onCreate reads it back to show or hide the cells. When the intent
 * carries "is_player", the first screen starts at once with the stream resolved from the saved
 * JSON.
 */
package melnevik.galtaza.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;
import androidx.nemosofts.utils.PlayerAPI;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.listeners.PlaybackErrorListener;
import app.listeners.ScreenClickListener;
import app.listeners.ScreenLongClickListener;
import app.listeners.ScreenResultListener;
import app.listeners.ThemedActivity;
import app.models.ChannelItem;
import app.prefs.AppSettings;
import com.bumptech.glide.e_2;

import melnevik.galtaza.R;
import melnevik.galtaza.utils.helper.AppHelper;

/**
 * Up to four live streams at once (pref "screen_data": 1 to 3 screens, 4 and 5 four). Each screen
 * has its own player, buffering, error and controls views; a long press shows its pickers
 * (ScreenLongClickListener), which open the stream picker (FilterActivity, FilterPlaylistActivity
 * for playlist logins) whose answer "stream_id" plays there (ScreenResultListener). Opened from
 * the live player with "is_player" and "stream_id", the first screen plays that stream.
 */
public class MultipleScreenActivity extends ThemedActivity {

    /**
     * Source of the login type, the account credentials and base URL, the layout count and the
     * live format preferences.
     */
    public AppSettings settings;
    public AppHelper helper;

    /**
     * Each stays null until its screen first plays a stream, so every loop over these players
     * checks for null.
     */
    public ExoPlayer firstPlayer, secondPlayer, thirdPlayer, fourthPlayer;
    public View firstBufferingView, secondBufferingView, thirdBufferingView, fourthBufferingView;
    public View firstErrorView, secondErrorView, thirdErrorView, fourthErrorView;
    public View firstControlsView, secondControlsView, thirdControlsView, fourthControlsView;
    /**
     * Per-screen retry counters, each starting at 1.
     */
    public int firstRetryCount = 1, secondRetryCount = 1, thirdRetryCount = 1, fourthRetryCount = 1;
    /** True until the first screen's stream is ready. */
    public boolean firstLoading = true;
    /**
     * The channel shown on each screen.
     */
    public ChannelItem firstStream, secondStream, thirdStream, fourthStream;

    /** Per screen: pickers shown, channel index and category id of the pick, and its channels. */
    public boolean selected1, selected2, selected3, selected4;
    public int index1, index2, index3, index4;
    public String id1 = "0", id2 = "0", id3 = "0", id4 = "0";
    public final ArrayList items1 = new ArrayList<>(), items2 = new ArrayList<>(), items3 = new ArrayList<>(),
            items4 = new ArrayList<>();

    /**
     * The four launchers are registered in field initializers, because the Activity Result API
     * requires registration before the activity is started. Each ScreenResultListener index (0 to
     * 3) tells which screen the answer belongs to.
     */
    public final ActivityResultLauncher<Intent> firstLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ScreenResultListener(this, 0));
    public final ActivityResultLauncher<Intent> secondLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ScreenResultListener(this, 1));
    public final ActivityResultLauncher<Intent> thirdLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ScreenResultListener(this, 2));
    public final ActivityResultLauncher<Intent> fourthLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ScreenResultListener(this, 3));

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_multiple_screen;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        e_2.D(this);
        e_2.E(this);
        e_2.K(this);

        settings = new AppSettings(this, 9);
        helper = new AppHelper(this);

        firstBufferingView = findViewById(R.id.first_buffering);
        secondBufferingView = findViewById(R.id.second_buffering);
        thirdBufferingView = findViewById(R.id.third_buffering);
        fourthBufferingView = findViewById(R.id.fourth_buffering);
        firstErrorView = findViewById(R.id.first_error);
        secondErrorView = findViewById(R.id.second_error);
        thirdErrorView = findViewById(R.id.third_error);
        fourthErrorView = findViewById(R.id.fourth_error);
        firstControlsView = findViewById(R.id.first_controls);
        secondControlsView = findViewById(R.id.second_controls);
        thirdControlsView = findViewById(R.id.third_controls);
        fourthControlsView = findViewById(R.id.fourth_controls);

        // Views by screen index 0 to 3, so the loop below can treat all four screens the same way.
        int[] players = {R.id.first_player, R.id.second_player, R.id.third_player, R.id.fourth_player};
        int[] categoryPickers = {R.id.view_player_category_one, R.id.view_player_category_two,
                R.id.view_player_category_three, R.id.view_player_category_four};
        int[] streamPickers = {R.id.view_player_stream_one, R.id.view_player_stream_two,
                R.id.view_player_stream_three, R.id.view_player_stream_four};
        // Capped at 4. For example, the default 5 gives 4 screens; 2 shows cells 0 and 1 and hides
        // the second row; 3 shows cells 0 to 2 and the second row, but hides the fourth cell.
        int screens = Math.min(((SharedPreferences) settings.sharedPreferences).getInt("screen_data", 5), 4);
        for (int i = 0; i < 4; i++) {
            // The listeners are attached to all four cells, hidden or not. The stream pickers get
            // codes 4 to 7, so the listener can tell them apart from the category pickers (0 to
            // 3).
            findViewById(players[i]).setOnLongClickListener(new ScreenLongClickListener(this, i));
            findViewById(categoryPickers[i]).setOnClickListener(new ScreenClickListener(this, i));
            findViewById(streamPickers[i]).setOnClickListener(new ScreenClickListener(this, i + 4));
            // A cell beyond the chosen number of screens doesn't show (its title and controls included).
            ((View) findViewById(players[i]).getParent()).setVisibility(i < screens ? View.VISIBLE : View.GONE);
        }
        // The second row shows only with three or four screens.
        ((View) findViewById(R.id.third_player).getParent().getParent()).setVisibility(screens > 2 ? View.VISIBLE : View.GONE);

        // resolveStream can return null. play then returns the player unchanged, so the first
        // screen stays empty and no player is built.
        if (getIntent().getBooleanExtra("is_player", false)) {
            firstStream = resolveStream(getIntent().getStringExtra("stream_id"));
            setFirstStream(firstStream);
        }
    }

    /** The channel of a stream id, from the cached live streams or the saved playlist. */
    public final ChannelItem resolveStream(String streamId) {
        // Playlist logins search "json_playlist", and the others "json_live".
        boolean playlist = settings.getLoginType().equals("playlist");
        // Malformed or missing JSON is swallowed, giving null like an id that isn't found; the
        // first entry whose "stream_id" matches wins.
        try {
            JSONArray array = new JSONArray(helper.getString(playlist ? "json_playlist" : "json_live", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                if (obj.optString("stream_id").equals(streamId)) {
                    return new ChannelItem(obj.optString("name"), obj.optString("stream_id"),
                            obj.optString("stream_icon"), obj.optString("category_id"), obj.optString("category_name"));
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public final void setFirstStream(ChannelItem stream) {
        // Marks the first screen as loading again each time it gets a new stream.
        firstLoading = true;
        // The result is stored back, because play may return a newly built player; without this
        // the field stays null and the player would never be paused or released.
        firstPlayer = play(firstPlayer, stream, 0, R.id.first_player, R.id.first_channel, firstErrorView, firstBufferingView);
    }

    public final void setSecondStream(ChannelItem stream) {
        secondPlayer = play(secondPlayer, stream, 1, R.id.second_player, R.id.second_channel, secondErrorView, secondBufferingView);
    }

    public final void setThirdStream(ChannelItem stream) {
        thirdPlayer = play(thirdPlayer, stream, 2, R.id.third_player, R.id.third_channel, thirdErrorView, thirdBufferingView);
    }

    public final void setFourthStream(ChannelItem stream) {
        fourthPlayer = play(fourthPlayer, stream, 3, R.id.fourth_player, R.id.fourth_channel, fourthErrorView, fourthBufferingView);
    }

    /** Plays stream on one screen, building its player on first use. */
    public final ExoPlayer play(ExoPlayer player, ChannelItem stream, int screen, int playerViewId, int channelViewId,
                                View errorView, View bufferingView) {
        // A null stream changes nothing: no player is built and the current one keeps playing.
        if (stream == null) {
            return player;
        }
        // The player is built once per screen, with the error listener tagged by screen index and
        // bound to that screen's PlayerView. Later calls reuse it and only swap the media item.
        if (player == null) {
            player = new ExoPlayer.Builder(this).build();
            player.addListener(new PlaybackErrorListener(this, screen));
            ((PlayerView) findViewById(playerViewId)).setPlayer(player);
        }
        String url;
        if (settings.getLoginType().equals("playlist")) {
            // Playlist logins keep the full stream URL in streamId.
            url = stream.streamId;
        } else {
            // A "live_format" of 1 selects ".ts"; any other value, including the default 0,
            // selects ".m3u8". "is_xui" defaults to true when it was never stored.
            String extension = ((SharedPreferences) settings.sharedPreferences).getInt("live_format", 0) == 1 ? ".ts" : ".m3u8";
            url = PlayerAPI.getLiveURL(((SharedPreferences) settings.sharedPreferences).getBoolean("is_xui", true),
                    settings.buildUrl(""), settings.getUsername(), settings.getPassword(), stream.streamId, extension);
        }
        ((TextView) findViewById(channelViewId)).setText(stream.name);
        // The error view is hidden and the buffering view shown before preparing, so the previous
        // stream's error doesn't linger.
        errorView.setVisibility(View.GONE);
        bufferingView.setVisibility(View.VISIBLE);
        player.setMediaItem(MediaItem.fromUri(url));
        player.prepare();
        player.setPlayWhenReady(true);
        return player;
    }

    /** Stops a screen's player after its retries ran out; the screen can be given a new stream. */
    public static void releasePlayer(ExoPlayer player) {
        // Stopping and clearing the media item keeps the player object, so a later play call on
        // this screen can reuse it.
        if (player != null) {
            player.stop();
            player.clearMediaItems();
        }
    }

    /** Shows or hides the category and stream pickers of one screen (long press). */
    public final void showPicker(boolean selected, int index, String id, int categoryViewId, int streamViewId, ArrayList items) {
        // Each call flips both pickers together, based on the category picker's current state. The
        // stream picker takes focus when they appear, for D-pad navigation.
        int visibility = findViewById(categoryViewId).getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        findViewById(categoryViewId).setVisibility(visibility);
        findViewById(streamViewId).setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            findViewById(streamViewId).requestFocus();
        }
    }

    /** Picks a stream for screen 1 to 4 starting from the picker's category list. */
    public final void openCategoryPicker(int screen) {
        // Goes to the same picker as openStreamPicker, with the same screen number.
        openStreamPicker(screen);
    }

    /** Picks a stream for screen 1 to 4; the answer arrives in ScreenResultListener. */
    public final void openStreamPicker(int screen) {
        Intent intent = new Intent(this, settings.getLoginType().equals("playlist")
                ? FilterPlaylistActivity.class : FilterActivity.class);
        // Screens 1 to 3 map to their own launchers; any other value, including 4, uses the
        // fourth.
        switch (screen) {
            case 1:
                firstLauncher.launch(intent);
                break;
            case 2:
                secondLauncher.launch(intent);
                break;
            case 3:
                thirdLauncher.launch(intent);
                break;
            default:
                fourthLauncher.launch(intent);
                break;
        }
    }

    /** Stores the chosen layout ("screen_data") and rebuilds the screen with it. */
    public final void selectScreen(int screen) {
        // The new count is written before recreate, because onCreate reads "screen_data" again to
        // lay out the cells.
        SharedPreferences.Editor editor = (SharedPreferences.Editor) settings.editor;
        editor.putInt("screen_data", screen);
        editor.apply();
        // Recreating runs onDestroy, which releases all current players; the new instance starts
        // with none.
        recreate();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Players keep their media while paused, so onResume only has to set playWhenReady again.
        for (ExoPlayer player : new ExoPlayer[]{firstPlayer, secondPlayer, thirdPlayer, fourthPlayer}) {
            if (player != null) {
                player.setPlayWhenReady(false);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        for (ExoPlayer player : new ExoPlayer[]{firstPlayer, secondPlayer, thirdPlayer, fourthPlayer}) {
            if (player != null) {
                player.setPlayWhenReady(true);
            }
        }
    }

    @Override
    public final void onDestroy() {
        // Every built player is released before super.onDestroy, which frees its decoders and
        // network resources.
        for (ExoPlayer player : new ExoPlayer[]{firstPlayer, secondPlayer, thirdPlayer, fourthPlayer}) {
            if (player != null) {
                player.release();
            }
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key down finishes at once and consumes the event; other keys get the default
        // handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
