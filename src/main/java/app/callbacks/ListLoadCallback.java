package app.callbacks;

import java.util.ArrayList;

/**
 * Receives a loaded list: onStart before the request, then the status ("1" on success) and the
 * loaded list.
 */
public interface ListLoadCallback {

    void onStart();

    void onResult(String status, ArrayList list);
}
