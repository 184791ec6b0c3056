package interfaces;

import java.util.ArrayList;

/**
 * Receives a playlist load: onStart before the request, then the status ("1" on success), a
 * message for the failure case, and the playlist's categories.
 */
public interface ItemClickListener2 {

    void onStart();

    void onPlaylistResult(String status, String message, ArrayList categories);
}
