/*
 * Tests the live player as opened from LiveTvActivity's online grid: channel zapping within one
 * category, the favourite toggle, the track dialogs and picture-in-picture. openFromGrid logs in
 * with the live catalogue, taps the divider view of a channel row, and builds
 * ExoPlayerLiveActivity from the intent the grid started, so every test reaches the player through
 * the grid. The media requests recorded by the iptv server show which stream is being fetched.
 */
package melnevik.galtaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.media3.common.C;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.prefs.AppSettings;
import melnevik.galtaza.R;
import melnevik.galtaza.utils.helper.DatabaseHelper;
import melnevik.neoplayer.activity.LiveTvActivity;
import start.Fixtures;

@RunWith(RobolectricTestRunner.class)
public class ExoPlayerLiveActivityTest extends Fixtures {
    @Before
    public void startServers() throws Exception {
        panel = panel(DEVICE);
        iptv = iptv();
    }

    /** Logged in with the live catalogue, the grid's first category, a tap on its channel ROW: the player it opens. */
    static ActivityController<ExoPlayerLiveActivity> openFromGrid(int row) throws Exception {
        // row is an adapter position in contentList, and its view holder must exist before the
        // click.
        loggedInWithLive("");
        LiveTvActivity live = Robolectric.buildActivity(LiveTvActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LiveTvActivity.class).putExtra("pageType", "online")).setup().get();
        until(() -> live.contentList.findViewHolderForAdapterPosition(row) != null);
        // The click goes to the row's v_divider view, and the intent it starts is handed to the
        // player.
        live.contentList.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.v_divider).performClick();
        return Robolectric.buildActivity(ExoPlayerLiveActivity.class, shadowOf(live).getNextStartedActivity()).setup();
    }

    @Test
    public void aChannelPlaysItsUrlAndZappingWrapsAround() throws Exception {
        // Channels 4 and 5 are added to category 2 and saved before the grid loads. Row 0 plays
        // stream 2, next moves to 4, and two presses of previous go back through 2 and wrap around
        // to 5.
        JsonObject data = iptv.data();
        data.getAsJsonArray("live").add(JsonParser.parseString("{\"stream_id\":\"4\",\"name\":\"Sports Two\",\"category_id\":\"2\"}"));
        data.getAsJsonArray("live").add(JsonParser.parseString("{\"stream_id\":\"5\",\"name\":\"Sports Three\",\"category_id\":\"2\"}"));
        iptv.save(data);
        ActivityController<ExoPlayerLiveActivity> player = openFromGrid(0);
        until(() -> iptv.mediaRequests.contains("/demo/demo/2.m3u8"));
        player.get().findViewById(R.id.next_button).performClick();
        until(() -> iptv.mediaRequests.contains("/demo/demo/4.m3u8"));
        assertEquals("Sports Two", ((TextView) player.get().findViewById(R.id.channel_name)).getText().toString());
        player.get().findViewById(R.id.previous_button).performClick();
        player.get().findViewById(R.id.previous_button).performClick();
        until(() -> iptv.mediaRequests.contains("/demo/demo/5.m3u8"));
        // Stream 5 sits at index 2, read from the static channelPosition in AppState.
        assertEquals(2, state.AppState.channelPosition);
    }

    @Test
    public void theFavouriteButtonAddsAndRemovesTheChannel() throws Exception {
        ExoPlayerLiveActivity player = openFromGrid(0).get();
        DatabaseHelper db = DatabaseHelper.getInstance(player);
        player.findViewById(R.id.favorite_button).performClick();
        // The favourite is stored under fav_live with the channel's stream id, 2.
        assertTrue(db.isFavorite("fav_live", "2"));
        player.findViewById(R.id.favorite_button).performClick();
        assertFalse(db.isFavorite("fav_live", "2"));
    }

    @Test
    public void theTrackDialogsListTheTracksThePlayerReports() throws Exception {
        ((SharedPreferences) new AppSettings(RuntimeEnvironment.getApplication(), 9).sharedPreferences).edit().putInt("live_format", 1).commit();
        ExoPlayerLiveActivity player = openFromGrid(0).get();
        // The dialogs are opened only after the player reports an audio track.
        until(() -> player.player != null && player.player.getCurrentTracks().containsType(C.TRACK_TYPE_AUDIO));
        player.findViewById(R.id.settings_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // settings_button opens the audio list, whose single track is labelled with its channel
        // count and sample rate: one channel at 8 kHz.
        assertEquals(1, dialog.getListView().getCount());
        assertEquals(" (1ch) 8kHz", dialog.getListView().getAdapter().getItem(0).toString());
        dialog.dismiss();
        player.findViewById(R.id.subtitle_button).performClick();
        AlertDialog quality = (AlertDialog) ShadowDialog.getLatestDialog();
        // subtitle_button opens the quality list, which offers only the automatic choice.
        assertEquals(1, quality.getListView().getCount());
        assertEquals(player.getString(R.string.exo_track_selection_auto), quality.getListView().getAdapter().getItem(0).toString());
        quality.dismiss();
        player.findViewById(R.id.audio_track_button).performClick(); // the audio on/off button mutes the sound, not the subtitles
        // Muting shows up as audio in the disabled track types of the selection parameters.
        assertTrue(player.player.getTrackSelectionParameters().disabledTrackTypes.contains(C.TRACK_TYPE_AUDIO));
    }

    /** Leaving the app while a channel plays: picture-in-picture, and the channel plays on there. */
    @Test
    public void leavingWhilePlayingGoesToPictureInPictureAndPlaysOn() throws Exception {
        ((SharedPreferences) new AppSettings(RuntimeEnvironment.getApplication(), 9).sharedPreferences).edit().putInt("live_format", 1).commit();
        // Picture-in-picture support is declared on the package manager before the player opens.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        ActivityController<ExoPlayerLiveActivity> screen = openFromGrid(0);
        // Robolectric's audio output takes the tone at once: without sound, from the start, it plays on the test's clock.
        screen.get().findViewById(R.id.audio_track_button).performClick();
        screen.get().player.seekTo(0);
        untilReady(screen.get().player);
        // userLeaving() delivers the user-leave hint before the pause. The screen must then be in
        // picture-in-picture mode with the player still playing.
        screen.userLeaving().pause();
        assertTrue(screen.get().isInPictureInPictureMode());
        assertTrue(screen.get().player.isPlaying());
    }
}
