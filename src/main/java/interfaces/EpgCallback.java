package interfaces;

import java.util.ArrayList;

/**
 * Receives a channel's EPG listings: onStart before the request, then the listings (empty when
 * nothing was found).
 */
public interface EpgCallback {

    void onStart();

    void onLoaded(ArrayList list);
}
