package app.callbacks;

import java.util.ArrayList;

/**
 * Receives a search or list load: onStart before the request, then the status ("1" on success)
 * and the loaded list.
 */
public interface StartCallback {

    void onStart();

    void onResult(String status, ArrayList list);
}
