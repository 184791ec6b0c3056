/*
 * Runs on the UI thread with a panel reply already read into a string, and turns it into a toast,
 * a dialog or the next launcher step. Mode 0 handles a register reply and any other mode a check
 * reply. Both branches first skip all work when the activity is finishing or destroyed. A reply
 * counts as successful only when its HTTP status is 2xx and the body contains the literal text
 * "success":1.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import melnevik.galtaza.R;
import melnevik.neoplayer.activity.LauncherActivity;
import okhttp3.Response;

/*
 * UI-thread callback that processes the device registration/check response from the panel.
 */
public final class DeviceResultTask
        implements Runnable {
    public final LauncherActivity activity;
    public final String body;
    public final int mode;
    public final Response response;

    /* mode 0 = processing register_device result (register new device)
     * any other mode = processing check_device result (verify existing device) */
    public DeviceResultTask(LauncherActivity launcherActivity, Response httpResponse,
            String body, int mode) {
        this.mode = mode;
        this.activity = launcherActivity;
        this.response = httpResponse;
        this.body = body;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                int n = LauncherActivity.defaultRequestCode;
                // Returns without a toast when the activity is going away.
                if (this.activity.isFinishing()) return;
                if (this.activity.isDestroyed()) return;
                // Success needs both response.isSuccessful() and the exact text "success":1 in the
                // body. A spaced form such as "success": 1 does not match.
                if (this.response.isSuccessful() && this.body.contains("\"success\":1")) {
                    // The message depends on a substring: a successful body containing
                    // "atualizado" anywhere shows device_updated, and any other successful body
                    // shows device_registered.
                    int n2 = this.body.contains("atualizado")
                            ? R.string.device_updated
                            : R.string.device_registered;
                    Toast.makeText(this.activity, this.activity.getString(n2), 0).show();
                    // fetchDeviceData runs only on success; a failed register ends after the toast
                    // below.
                    this.activity.fetchDeviceData();
                    return;
                }
                // A failure shows the raw body after the device_error text, in a toast with
                // duration 1, which is Toast.LENGTH_LONG.
                Toast.makeText(this.activity, new StringBuilder()
                        .append(this.activity.getString(R.string.device_error))
                        .append(" ").append(this.body).toString(),
                        1).show();
                return;
            }
            default: {
                int n = LauncherActivity.defaultRequestCode;
                if (this.activity.isFinishing() || this.activity.isDestroyed()) return;
                if (this.response.isSuccessful() && this.body.contains("\"success\":1")) {
                    // The same literal match applies here: a body with "active":1 goes on to
                    // checkConnectionAndVerify, while "active":0 or no active field opens the
                    // dialog. For example, {"success":1,"active":0} opens the dialog.
                    if (this.body.contains("\"active\":1")) {
                        this.activity.checkConnectionAndVerify();
                    } else {
                        // Device not yet activated — show a dialog with Device ID / Key codes
                        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity, R.style.AlertDialogStyle);
                        View dialogView = this.activity.getLayoutInflater().inflate(R.layout.dialog_check_device, null);
                        builder.setView(dialogView);
                        // The dialog is not cancelable, so the back key and outside taps do not
                        // close it; only the Exit button does.
                        builder.setCancelable(false);
                        TextView deviceIdText = (TextView) dialogView.findViewById(R.id.device_id);
                        TextView deviceKeyText = (TextView) dialogView.findViewById(R.id.device_key);
                        deviceIdText.setText("Device ID: " + this.activity.deviceMac);
                        // Shows the stored key, or nothing after the label when no key is stored.
                        deviceKeyText.setText("Device Key: " + ((SharedPreferences) this.activity.prefs.sharedPreferences).getString("device_key", ""));
                        // The Exit button finishes the activity
                        LauncherDialogClickListener exitListener = new LauncherDialogClickListener(this.activity, 2);
                        builder.setPositiveButton("Exit", exitListener);
                        builder.create().show();
                    }
                    return;
                }
                // Unlike the register branch, a failed check still calls checkConnectionAndVerify
                // after the toast.
                Toast.makeText(this.activity, new StringBuilder()
                        .append(this.activity.getString(R.string.device_check_error))
                        .append(" ").append(this.body).toString(),
                        1).show();
                this.activity.checkConnectionAndVerify();
                return;
            }
        }
    }
}
