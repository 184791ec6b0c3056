/*
 * Applies an audio track picked in a choice dialog. The clicked row indexes a list of (group,
 * track) pairs, and the group number is looked up among the player's current audio groups only.
 * The player's selection parameters are then rebuilt with a single audio override. Only kind 0
 * does anything; any other kind ignores the click and leaves the dialog open.
 */
package app.galtaza.listeners;

import android.content.DialogInterface;
import android.util.Pair;

import app.listeners.LiveControllerVisibilityListener;


import java.util.ArrayList;
import java.util.Collections;

import java.util.Iterator;

import androidx.media3.common.C;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;

public final class ChoiceDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public ChoiceDialogListener(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                {
                    // first must be the same list, in the same order, that filled the dialog rows,
                    // because which is used directly as its index.
                    ArrayList choices = (ArrayList) this.first;
                    LiveControllerVisibilityListener listener = (LiveControllerVisibilityListener) this.second;
                    Pair pair = (Pair) choices.get(which);
                    // groupIndex counts audio groups only. With groups [video, audio, text, audio]
                    // and the pair (1, 0), the filter below keeps two groups, and index 1 picks
                    // the second audio group, track 0.
                    int groupIndex = (Integer) pair.first;
                    Integer trackIndex = (Integer) pair.second;
                    Player player = listener.activity.player;
                    if (player != null) {
                        Tracks tracks = player.getCurrentTracks();
                        ArrayList list = new ArrayList<>();
                        Iterator<Tracks.Group> iterator = tracks.getGroups().listIterator(0);
                        // keep only the groups of track type 1
                        while (iterator.hasNext()) {
                            Tracks.Group info = iterator.next();
                            if (info.getType() == C.TRACK_TYPE_AUDIO) {
                                list.add(info);
                            }
                        }
                        // An index past the filtered list leaves the selection untouched, and the
                        // dialog is still dismissed below.
                        if (groupIndex < list.size()) {
                            Tracks.Group info = (Tracks.Group) list.get(groupIndex);
                            TrackSelectionParameters parameters = player.getTrackSelectionParameters();
                            TrackSelectionParameters.Builder builder = parameters.buildUpon();
                            // Clearing first means at most one audio override remains after the
                            // add.
                            builder.clearOverridesOfType(C.TRACK_TYPE_AUDIO);
                            builder.addOverride(new TrackSelectionOverride(info.getMediaTrackGroup(), Collections.singletonList(trackIndex)));
                            player.setTrackSelectionParameters(builder.build());
                        }
                    }
                    dialogInterface.dismiss();
                    return;
                }
        }
    }
}
