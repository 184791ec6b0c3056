/*
 * Sends the device's MAC to the panel, either to check an existing device (mode 0) or to register
 * it with the stored device key (any other mode). The OkHttp call blocks inside run(), so the
 * caller must run this off the main thread. Each reply whose body can be read, whatever its
 * status, is posted to the UI thread as a DeviceResultTask; only an IOException goes to
 * LauncherErrorTask. The mode numbers flip on the way: the check posts mode 1 and the register
 * posts mode 0.
 */
package app.listeners;

import android.content.SharedPreferences;

import java.io.IOException;
import java.util.Objects;

import melnevik.neoplayer.activity.LauncherActivity;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/*
 * Background worker for device registration/validation with the panel.
 * Posts results back to the LauncherActivity's UI thread via DeviceResultTask or LauncherErrorTask.
 */
public final class DeviceRegistrationTask implements Runnable {
    public final LauncherActivity activity;
    public final int mode;

    /* mode 0 = newdevices/check_device (verify existing device)
     * any other mode = newdevices/register_device (register new device) */
    public DeviceRegistrationTask(LauncherActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                LauncherActivity activity = this.activity;
                int n = LauncherActivity.defaultRequestCode;
                // A new OkHttpClient is built for each run; nothing is shared between calls.
                OkHttpClient httpClient = new OkHttpClient();
                // FormBody.Builder percent-encodes the form field name and value, so they go out
                // already encoded.
                String deviceMac = this.activity.deviceMac;
                // A null MAC throws NullPointerException with the message "value" here, before any
                // request is sent; the catch below does not handle it.
                Objects.requireNonNull(deviceMac, "value");
                FormBody formBody = new FormBody.Builder().add("mac", deviceMac).build();
                Request request = new Request.Builder()
                        .url("https://devices.example/panel/newdevices/check_device").post(formBody).build();
                try {
                    // execute() blocks until the reply arrives or fails; non-2xx codes still
                    // return normally and are judged later by DeviceResultTask.
                    Response response = httpClient.newCall(request).execute();
                    // string() reads the whole body here on the worker thread and closes it, so
                    // the UI task uses the Response only for its status.
                    String responseBody = response.body().string();
                    this.activity.runOnUiThread(
                            new DeviceResultTask(this.activity, response, responseBody, 1));
                    return;
                } catch (IOException e) {
                    // LauncherErrorTask in mode 1 also calls checkConnectionAndVerify after its
                    // toast.
                    this.activity.runOnUiThread(
                            new LauncherErrorTask(this.activity, e, 1));
                    return;
                }
            }
            default: {
                LauncherActivity activity = this.activity;
                int n = LauncherActivity.defaultRequestCode;
                OkHttpClient httpClient = new OkHttpClient();
                // FormBody.Builder receives the raw MAC here and encodes it, as in the check
                // branch.
                FormBody formBody = new FormBody.Builder()
                        .add("mac", this.activity.deviceMac)
                        .add("key", ((SharedPreferences) this.activity.prefs.sharedPreferences).getString("device_key", ""))
                        .build();
                Request request = new Request.Builder()
                        .url("https://devices.example/panel/newdevices/register_device").post(formBody).build();
                try {
                    Response response = httpClient.newCall(request).execute();
                    String responseBody = response.body().string();
                    this.activity.runOnUiThread(
                            new DeviceResultTask(this.activity, response, responseBody, 0));
                    return;
                } catch (IOException e) {
                    // LauncherErrorTask in mode 0 only shows the toast.
                    this.activity.runOnUiThread(
                            new LauncherErrorTask(this.activity, e, 0));
                    return;
                }
            }
        }
    }
}
