/*
 * Shows a toast on the VPN screen: mode 0 reports a loaded configuration for a long duration, any
 * other value reports a file read error for a short one. It shows UI, so it has to run on the main
 * thread.
 */
package app.listeners;

import android.widget.Toast;

import androidx.nemosofts.material.Toasty;

import melnevik.galtaza.R;
import melnevik.galtaza.activity.OpenVPNActivity;

public final class OpenVpnToastRunnable implements Runnable {

    public final OpenVPNActivity activity;
    public final int mode;

    public OpenVpnToastRunnable(OpenVPNActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                int flags = OpenVPNActivity.DEFAULT_FLAGS;
                Toasty.makeText(activity, activity.getString(R.string.config_loaded), Toast.LENGTH_LONG);
                break;
            }

            default: {
                int flags = OpenVPNActivity.DEFAULT_FLAGS;
                Toasty.makeText(activity, activity.getString(R.string.error_reading_file), Toast.LENGTH_SHORT);
            }
        }
    }
}
