/*
 * Click handler for the network speed screen: mode 0 closes the activity, and any other value
 * hides the finished-test panel, shows the progress view and, 500 ms later on the main thread,
 * runs DeferredActionRunnable with mode 9.
 */
package app.listeners;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import melnevik.galtaza.R;
import melnevik.galtaza.activity.NetworkSpeedActivity;

public final class NetworkSpeedClickListener implements View.OnClickListener {

    public final NetworkSpeedActivity activity;
    public final int mode;

    public NetworkSpeedClickListener(NetworkSpeedActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (this.mode) {
            case 0: {
                int flags = NetworkSpeedActivity.DEFAULT_FLAGS;
                activity.finish();
                return;
            }

            default: {
                int flags = NetworkSpeedActivity.DEFAULT_FLAGS;
                activity.findViewById(R.id.ll_finish_test).setVisibility(View.GONE);
                activity.findViewById(R.id.view_progress).setVisibility(View.VISIBLE);

                // A main-looper Handler makes the deferred runnable run on the UI thread, which it
                // needs to touch views.
                Handler handler = new Handler(Looper.getMainLooper());
                Runnable runnable = new DeferredActionRunnable(activity, 9);
                handler.postDelayed(runnable, 500);
            }
        }
    }
}
