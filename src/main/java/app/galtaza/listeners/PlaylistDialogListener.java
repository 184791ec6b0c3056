/*
 * Applies a video track picked in a dialog. Row 0 clears the video overrides. Row n picks the nth
 * track, counting all tracks of the player's current video groups in order as one flat list. Only
 * kind 0 acts; any other kind leaves the dialog open.
 */
package app.galtaza.listeners;

import android.content.DialogInterface;

import app.listeners.LiveControllerVisibilityListener;

import androidx.media3.common.C;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;

import com.google.common.collect.ImmutableList;

import java.util.Iterator;

public final class PlaylistDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public PlaylistDialogListener(Object object, int kind) {
        this.kind = kind;
        this.target = object;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                {
                    LiveControllerVisibilityListener listener = (LiveControllerVisibilityListener) this.target;
                    // The dialog is dismissed before the player is touched, so it closes whatever
                    // the outcome.
                    dialogInterface.dismiss();
                    // the first entry of the dialog clears the override
                    int selected = which - 1;
                    Player player = listener.activity.player;
                    TrackSelectionParameters parameters = player.getTrackSelectionParameters();
                    TrackSelectionParameters.Builder builder = parameters.buildUpon();
                    if (selected != -1) {
                        Iterator<Tracks.Group> iterator = player.getCurrentTracks().getGroups().listIterator(0);
                        // position counts across groups. With video groups of 3 and 2 tracks, row
                        // 5 gives selected 4, which is reached at track 1 of the second group.
                        int position = 0;
                        // walk every track of the groups of track type 2 until the selected position
                        while (iterator.hasNext()) {
                            Tracks.Group info = iterator.next();
                            if (info.getType() == C.TRACK_TYPE_VIDEO) {
                                for (int track = 0; track < info.length; track++) {
                                    if (position == selected) {
                                        // Other type 2 overrides are replaced when this one is set,
                                        // like the clearing done for row 0.
                                        builder.setOverrideForType(new TrackSelectionOverride(info.getMediaTrackGroup(), ImmutableList.of(track)));
                                        player.setTrackSelectionParameters(builder.build());
                                        return;
                                    }
                                    position++;
                                }
                            }
                        }
                        // A row past the last video track sets the parameters back unchanged,
                        // because the builder was never modified.
                        player.setTrackSelectionParameters(builder.build());
                        return;
                    }
                    builder.clearOverridesOfType(C.TRACK_TYPE_VIDEO);
                    player.setTrackSelectionParameters(builder.build());
                    return;
                }
        }
    }
}
