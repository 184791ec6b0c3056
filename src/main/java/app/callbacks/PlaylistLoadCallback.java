package app.callbacks;

import java.util.ArrayList;

/**
 * Receives the device's playlists loaded from the panel: onStart before the request, then the
 * status ("1" on success) and the loaded list.
 */
public interface PlaylistLoadCallback {

    void onStart();

    void onPlaylistsLoaded(String status, ArrayList list);
}
