/*
 * Dispatches clicks on the live player's controls to the ExoPlayerLiveActivity, with the action
 * number given at construction choosing what a click does. Most actions forward to activity
 * methods for channel switching, overlays, panels and track selection. A few act directly:
 * favourites are inserted into or deleted from the fav_live table through the activity's
 * DatabaseHelper, the resize mode and audio track type are changed on the player, and play or
 * pause is toggled and saved in settings. Channel-based actions read the shared
 * AppState.channelList at AppState.channelPosition.
 */
package app.listeners;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.media3.ui.AspectRatioFrameLayout;

import java.util.ArrayList;

import androidx.media3.common.C;
import androidx.media3.common.TrackSelectionParameters;

import app.models.ChannelItem;
import app.prefs.AppSettings;
import state.AppState;
import melnevik.galtaza.R;
import melnevik.galtaza.activity.ExoPlayerLiveActivity;
import melnevik.galtaza.activity.MultipleScreenActivity;
import melnevik.galtaza.activity.SettingFormatActivity;
import melnevik.galtaza.utils.helper.DatabaseHelper;

/**
 * Handles various user actions and interactions within the ExoPlayerLiveActivity.
 * This class facilitates the management of the media player and its user interface,
 * responding to user input such as taps on buttons.
 */
public final class LivePlayerActionListener implements View.OnClickListener {

    /**
     * Fixed for the listener's lifetime; any value not matched by a case, including negatives,
     * reaches the play and pause toggle.
     */
    public final int action;
    public final ExoPlayerLiveActivity activity;

    /**
     * Constructs a new LivePlayerActionListener.
     * @param activity The ExoPlayerLiveActivity instance interacting with this listener.
     * @param action An integer representing the specific action to be handled.
     */
    public LivePlayerActionListener(ExoPlayerLiveActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            // The current channel is read at AppState.channelPosition, which must lie inside
            // channelList. An empty list aborts without changing the icon.
            case 0: { // FAVORITE_FEATURE
                ArrayList channels = AppState.channelList;
                if (channels.isEmpty()) {
                    break;
                }
                // The stored favourite state picks the branch, so one click toggles the current
                // channel into or out of fav_live.
                if (activity.appPrefs.isFavorite("fav_live", ((ChannelItem) channels.get(AppState.channelPosition)).streamId)) {
                    DatabaseHelper helper = activity.appPrefs;
                    String streamId = ((ChannelItem) channels.get(AppState.channelPosition)).streamId;
                    if (streamId != null) {
                        try {
                            // The state is checked again just before deleting, and the row is
                            // matched on both stream id and current user id so other users'
                            // favourites stay.
                            if (helper.isFavorite("fav_live", streamId)) {
                                helper.database.delete("fav_live", "stream_id=? AND user_id=?",
                                        new String[]{streamId, helper.settings.getUserId()});
                            }
                        } catch (Exception e) {
                        }
                    }
                    // The icon and toast change whether or not the delete ran, since any exception
                    // from it is caught and dropped.
                    activity.favoriteButton.setImageResource(R.drawable.ic_controller_live_fav_no);
                    Toast.makeText(activity, activity.getString(R.string.fav_removed_list), Toast.LENGTH_SHORT).show();
                } else {
                    DatabaseHelper helper = activity.appPrefs;
                    ChannelItem channel = (ChannelItem) channels.get(AppState.channelPosition);
                    AppSettings settings = helper.settings;
                    try {
                        String icon = channel.streamIcon;
                        // A missing icon is stored as an empty string, and spaces become %20
                        // before the path is encrypted with the helper's cipher, so the column
                        // holds the cipher output rather than the raw path.
                        String iconPath = icon == null ? "" : icon;
                        String encodedIcon = helper.cipher.encrypt(iconPath.replace(" ", "%20"));
                        ContentValues values = new ContentValues();
                        // Each favourite row is tagged with the current user id, matching the user
                        // filter the delete branch uses.
                        values.put("user_id", settings.getUserId());
                        values.put("name", channel.name);
                        values.put("stream_id", channel.streamId);
                        values.put("cat_name", channel.categoryName);
                        values.put("stream_icon", encodedIcon);
                        helper.database.insert("fav_live", null, values);
                    } catch (Exception e) {
                    }
                    activity.favoriteButton.setImageResource(R.drawable.ic_controller_live_fav_yes);
                    Toast.makeText(activity, activity.getString(R.string.fav_added), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 1:
                activity.previousChannel();
                break;
            case 2:
                activity.nextChannel();
                break;
            case 3: // MULTI_SCREEN_BTN
                 // The current channel is read here without the empty-list check of the favourite
                 // case, so channelPosition must be valid; the player finishes right after
                 // starting the multi-screen activity, which receives is_player and the stream id.
                 Intent intent = new Intent(activity, MultipleScreenActivity.class);
                 intent.putExtra("is_player", true);
                 intent.putExtra("stream_id", ((ChannelItem) AppState.channelList.get(AppState.channelPosition)).streamId);
                activity.startActivity(intent);
                activity.finish();
                break;
            case 4: // SCALE_BUTTON
                if (activity.player != null && activity.playerView != null) {
                    // Each click moves one step along FIT (1), FILL (2), ZOOM (3) and back to FIT;
                    // for example scaleMode 2 applies ZOOM and stores 3. An unknown mode only
                    // resets to 1 without changing the view, so the next click applies FILL.
                    switch (activity.scaleMode) {
                        case 1:
                            activity.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                            activity.scaleMode = 2;
                            break;
                        case 2:
                            activity.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                            activity.scaleMode = 3;
                            break;
                        case 3:
                            activity.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                            activity.scaleMode = 1;
                            break;
                        default:
                            activity.scaleMode = 1;
                            break;
                    }
                    // The controller is shown after every change so the new mode is seen with the
                    // controls; nothing happens while the player or its view is null.
                    activity.playerView.showController();
                }
                break;
            case 5: //INFO_PANEL
                activity.showInfoPanel(true);
                break;
            case 6: // CLOSE_BUTTON
                activity.finish();
                break;
            case 7: // PICTURE_IN_PICTURE
                activity.enterPictureInPicture();
                break;
            case 8: // toggles the audio track type
                // Flips the audio track type between disabled and enabled. The builder starts from the
                // current parameters, so other selections are kept, and the icon shows off while
                // the type is disabled.
                TrackSelectionParameters trackSelectionParameters = activity.player.getTrackSelectionParameters();
                if (!trackSelectionParameters.disabledTrackTypes.contains(C.TRACK_TYPE_AUDIO)) {
                    TrackSelectionParameters.Builder builder = trackSelectionParameters.buildUpon();
                    builder.setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, true);
                    activity.player.setTrackSelectionParameters(builder.build());
                    activity.audioTrackButton.setImageResource(R.drawable.ic_controller_live_audio_off);
                } else {
                    TrackSelectionParameters.Builder builder = trackSelectionParameters.buildUpon();
                    builder.setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, false);
                    activity.player.setTrackSelectionParameters(builder.build());
                    activity.audioTrackButton.setImageResource(R.drawable.ic_controller_live_audio_on);
                }
                break;
            case 9:
                activity.showTrackSelection(false);
                break;
            case 10:
                activity.showTrackSelection(true);
                break;
            case 11: // STREAM_TYPE_OPTIONS
                // The format settings open on top without finishing the player, so going back
                // returns to it.
                activity.startActivity(new Intent(activity, SettingFormatActivity.class));
                break;
            case 12:
                // Actions 12 and 14 do the same thing.
                activity.hideOverlays();
                break;
            case 13: // INFO_PANEL
                activity.showInfoPanel(false);
                break;
            case 14: {
                activity.hideOverlays();
                break;
            }
            case 15: // CHANNELS_BTN
                activity.showChannelList(true);
                break;
            case 16:
                // The channel button is hidden and the previous and next buttons shown, with the
                // progress bar visible before the current channel starts playing.
                activity.channelButton.setVisibility(View.GONE);
                activity.previousButton.setVisibility(View.VISIBLE);
                activity.nextButton.setVisibility(View.VISIBLE);
                activity.progressBar.setVisibility(View.VISIBLE);
                activity.playCurrentChannel();
                break;
            case 17:
                activity.playerView.hideController();
                break;
            default: // PLAY_PAUSE
                // The icon and the saved paused flag are read back after the toggle; from playing,
                // playWhenReady becomes false, the play icon appears and true is saved as paused.
                activity.player.setPlayWhenReady(!activity.player.getPlayWhenReady());
                activity.playButton.setImageResource(activity.player.getPlayWhenReady() ? R.drawable.ic_controller_pause_b : R.drawable.ic_controller_play_b );
                activity.settings.setPlayerPaused(!activity.player.getPlayWhenReady());
                break;
        }
    }
}
