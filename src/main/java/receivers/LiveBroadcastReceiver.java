package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import melnevik.galtaza.activity.EPGTwoActivity;

/**
 * Local broadcast "live_limits_updated" (sent when the live history limit changes, after
 * recent_live was trimmed) heard by EPGTwoActivity (kind 8): the recent list reloads when it is
 * the one shown.
 */
public final class LiveBroadcastReceiver extends BroadcastReceiver {

    public final EPGTwoActivity activity;
    public final int kind;

    public LiveBroadcastReceiver(EPGTwoActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!activity.isFinishing() && activity.loadStage == 2) {
            activity.loadCategory("02");
        }
    }
}
