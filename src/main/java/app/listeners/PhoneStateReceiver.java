/*
 * Broadcast receiver that pauses the radio player. Kind 0 reads the intent's telephony state and,
 * while playing, stops playback when a call rings or is answered. Any other kind pauses through
 * pauseRadio whenever the player is playing, whatever the intent. Both kinds ignore every
 * exception.
 */
package app.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import melnevik.galtaza.activity.RadioActivity;

public final class PhoneStateReceiver extends BroadcastReceiver {

    public final RadioActivity activity;
    public final int kind;

    public PhoneStateReceiver(RadioActivity activity, int kind) {
        super();
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context ctx, Intent i) {
        RadioActivity activity = this.activity;
        switch (kind) {
            case 0:
                // getStringExtra gives null when the intent carries no state; the equals call then
                // throws, and the catch drops it, so such broadcasts change nothing.
                String state = i.getStringExtra(TelephonyManager.EXTRA_STATE);
                try {
                    if (activity.player.isPlaying()) {
                        if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK) || state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                            // setPlayWhenReady(false) pauses the player directly, without going
                            // through pauseRadio as the other kind does.
                            activity.player.setPlayWhenReady(false);
                        }
                    }
                } catch (Exception ignored) {
                }
                break;

            default:
                try {
                    if (activity.player.isPlaying()) {
                        activity.pauseRadio();
                    }
                } catch (Exception ignored) {
                }
        }
    }

}
