/*
 * Sets an ImageView to a battery icon on each broadcast it receives. It reads the "status",
 * "level" and "scale" extras and lets AppUtils.getBatteryIcon choose the drawable.
 */
package app.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import app.obroto.AppUtils;

public final class BatteryIconReceiver extends BroadcastReceiver {
    public final int type;
    public final ImageView imageView;

    public BatteryIconReceiver(ImageView imageView, int type) {
        super();
        this.type = type;
        this.imageView = imageView;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Both branches do the same work, so type has no effect on the icon. An extra missing from
        // the intent arrives as -1 and is passed through unchanged.
        switch (this.type) {

            case 0: {
                int status = intent.getIntExtra("status", -1);
                int level = intent.getIntExtra("level", -1);
                int scale = intent.getIntExtra("scale", -1);
                this.imageView.setImageResource(AppUtils.getBatteryIcon(status, level, scale));
                break;
            }

            default: {
                int status = intent.getIntExtra("status", -1);
                int level = intent.getIntExtra("level", -1);
                int scale = intent.getIntExtra("scale", -1);
                this.imageView.setImageResource(AppUtils.getBatteryIcon(status, level, scale));
                break;
            }
        }
    }
}
