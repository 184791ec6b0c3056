package app.galtaza.listeners;

import android.content.DialogInterface;

import app.listeners.LiveControllerVisibilityListener;

import collect.EntryList;
import collect.ReadOnlyIterator;

import com.onesignal.notifications.internal.registration.impl.a_2$b;

import playback.Player;

import selection.TrackSelectionBuilder;
import selection.TrackSelectionOverrides;

import tracks.TrackGroupInfo;
import tracks.TrackOverride;

/**
 * Dialog click handler chosen by kind. The type of target must match the cast for that kind.
 */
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
                    dialogInterface.dismiss();
                    // the first entry of the dialog clears the override
                    int selected = which - 1;
                    Player player = listener.activity.player;
                    TrackSelectionOverrides parameters = (TrackSelectionOverrides) player.getTrackSelectionParameters();
                    TrackSelectionBuilder builder = new TrackSelectionBuilder(parameters);
                    // Row n maps to the nth track counted across all type 2 groups in order. With
                    // groups of 2 and 3 tracks, selected 3 is track 1 of the second group.
                    if (selected != -1) {
                        ReadOnlyIterator iterator = player.getCurrentTracks().groups.listIterator(0);
                        int position = 0;
                        // walk every track of the groups of track type 2 until the selected position
                        while (iterator.hasNext()) {
                            TrackGroupInfo info = (TrackGroupInfo) iterator.next();
                            if (info.trackGroup.type == 2) {
                                for (int track = 0; track < info.length; track++) {
                                    if (position == selected) {
                                        // Type 2 overrides are not cleared before this one is set,
                                        // unlike the clearing done for row 0.
                                        builder.setOverride(new TrackOverride(info.trackGroup, EntryList.of(track)));
                                        player.setTrackSelectionParameters(new TrackSelectionOverrides(builder));
                                        return;
                                    }
                                    position++;
                                }
                            }
                        }
                        // A position past the last track reapplies the parameters unchanged.
                        player.setTrackSelectionParameters(new TrackSelectionOverrides(builder));
                        return;
                    }
                    // Row 0 removes every type 2 override.
                    builder.clearOverridesOfType(2);
                    player.setTrackSelectionParameters(new TrackSelectionOverrides(builder));
                    return;
                }
            default:
                a_2$b.d((com.onesignal.notifications.internal.registration.impl.a_2) this.target, dialogInterface, which);
                return;
        }
    }
}
