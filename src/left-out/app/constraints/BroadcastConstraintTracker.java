/*
 * Base class for constraint trackers that depend on system broadcasts. startTracking registers the
 * one ActionReceiver created in the constructor, using the IntentFilter that the subclass
 * supplies. stopTracking unregisters that same receiver. Subclasses provide the filter and declare
 * onIntentReceived.
 */
package app.constraints;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.work.Logger;

public abstract class BroadcastConstraintTracker extends ItemClickListener2 {
    public final ActionReceiver receiver;

    public BroadcastConstraintTracker(Context context, F4.e_2 taskExecutor) {
        super(context, taskExecutor);
        // The receiver is created once and kept, so stopTracking unregisters exactly the instance
        // that startTracking registered.
        this.receiver = new ActionReceiver(this, 0);
    }

    public abstract IntentFilter getIntentFilter();

    public abstract void onIntentReceived(Intent intent);

    @Override
    public final void startTracking() {
        Logger formatter = Logger.get();
        String string = BroadcastConstraintTag.tag;
        StringBuilder sb = new StringBuilder();
        sb.append(this.getClass().getSimpleName());
        // The message starts with the concrete subclass name, for example "SomeTracker:
        // registering receiver".
        sb.append(": registering receiver");
        formatter.a(string, sb.toString());
        Context context = this.context;
        ActionReceiver receiver = this.receiver;
        IntentFilter filter = this.getIntentFilter();
        context.registerReceiver(receiver, filter);
    }

    @Override
    public final void stopTracking() {
        Logger formatter = Logger.get();
        String string = BroadcastConstraintTag.tag;
        StringBuilder sb = new StringBuilder();
        sb.append(this.getClass().getSimpleName());
        sb.append(": unregistering receiver");
        formatter.a(string, sb.toString());
        // Android throws IllegalArgumentException when unregistering a receiver that is not
        // registered, so this call must follow a matching startTracking.
        this.context.unregisterReceiver(this.receiver);
    }
}
