package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import melnevik.galtaza.activity.EPGTwoActivity;

/**
 * Local broadcast "live_limits_updated" (sent when the live history limit changes, after
 * recent_live was trimmed) heard by EPGTwoActivity: app.constraints.ActionReceiver kind 8 drops the
 * cached counts, counts again and reloads the shown category.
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
        new app.constraints.ActionReceiver(activity, kind).onReceive(context, intent);
    }
}
