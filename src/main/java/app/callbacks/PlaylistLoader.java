package app.callbacks;

import java.util.ArrayList;

/**
 * Receives the posters loaded from the panel: onStart before the request, then the status ("1"
 * on success) and the posters.
 */
public interface PlaylistLoader {

    void onStart();

    void onEnd(String status, ArrayList posters);
}
