// Stand-in for the maker's licence verification (androidx.nemosofts.VerificationTask), which no
// registry serves and whose server is not rebuilt. It always refuses: the listener is told that
// pairing started, then gets onError, never onConnected.
package androidx.nemosofts;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class VerificationTask {

    public static final String REFUSED = "Licence verification refused: the licence server is not available.";

    private final VerificationListener listener;

    public VerificationTask(Context context, VerificationListener listener) {
        this.listener = listener;
    }

    public void execute() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(listener::onStartPairing);
        handler.post(() -> listener.onError(REFUSED));
    }
}
