package app.listeners;

import android.content.SharedPreferences;

import java.io.IOException;
import java.util.ArrayList;

import app.calls.CallExecutor;
import app.checks.Preconditions;
import app.holders.ActivityHolder;
import app.http.FormBody;
import app.http.HttpClient;
import app.http.HttpResponse;
import app.httputil.UrlEncoder;
import app.prefs.ParamsBuilder;
import app.request.RequestConfig;
import melnevik.galtaza.activity.LauncherActivity;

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

    /**
     * Runs on a worker thread. The blocking call and the body read both happen here, so only
     * finished Strings reach the UI thread.
     */
    @Override
    public final void run() {
        switch (this.mode) {
            // Check mode posts result mode 1. This is the reverse of this task's numbering,
            // because DeviceResultTask and LauncherErrorTask treat 0 as register.
            case 0: {
                LauncherActivity activity = this.activity;
                int n = LauncherActivity.defaultRequestCode;
                HttpClient httpClient = new HttpClient();
                // The form field name and value are percent-encoded with the same reserved set
                // before FormBody, so they go out already encoded.
                String baseUrl = UrlEncoder.encode("mac", 0, 0, " !\"#$&'()+,/:;<=>?@[\\]^`{|}~", false, false, false, false, 91);
                ArrayList names = new ArrayList();
                ArrayList values = new ArrayList();
                String deviceMac = this.activity.deviceMac;
                // Fails here, before any request is made, if the activity has no MAC.
                Preconditions.checkNotNull(deviceMac, "value");
                String mac = UrlEncoder.encode(deviceMac, 0, 0, " !\"#$&'()+,/:;<=>?@[\\]^`{|}~", false, false, false,
                        false, 91);
                names.add(baseUrl);
                values.add(mac);
                FormBody formBody = new FormBody(names, values);
                ActivityHolder requestBuilder = new ActivityHolder(1);
                requestBuilder.setUrl("https://devices.example/panel/newdevices/check_device");
                requestBuilder.setBody(formBody);
                RequestConfig request = new RequestConfig(requestBuilder);
                try {
                    HttpResponse response = new CallExecutor(httpClient, request).execute();
                    // Reading the body can also throw IOException, which goes through the same
                    // error path as a failed call.
                    String responseBody = response.body.string();
                    this.activity.runOnUiThread(
                            new DeviceResultTask(this.activity, response, responseBody, 1));
                    return;
                } catch (IOException e) {
                    this.activity.runOnUiThread(
                            new LauncherErrorTask(this.activity, e, 1));
                    return;
                }
            }
            // Register mode sends the MAC plus the stored device_key, or an empty key when none is
            // saved, and posts result mode 0.
            default: {
                LauncherActivity activity = this.activity;
                int n = LauncherActivity.defaultRequestCode;
                HttpClient httpClient = new HttpClient();
                ParamsBuilder paramsBuilder = new ParamsBuilder(3);
                // ParamsBuilder receives the raw MAC here, while the check branch encodes it
                // itself.
                paramsBuilder.add("mac", this.activity.deviceMac);
                paramsBuilder.add("key", ((SharedPreferences) this.activity.prefs.sharedPreferences).getString("device_key", ""));
                FormBody formBody = new FormBody((ArrayList) paramsBuilder.names, (ArrayList) paramsBuilder.values);
                ActivityHolder requestBuilder = new ActivityHolder(1);
                requestBuilder.setUrl("https://devices.example/panel/newdevices/register_device");
                requestBuilder.setBody(formBody);
                RequestConfig request = new RequestConfig(requestBuilder);
                try {
                    HttpResponse response = new CallExecutor(httpClient, request).execute();
                    String responseBody = response.body.string();
                    this.activity.runOnUiThread(
                            new DeviceResultTask(this.activity, response, responseBody, 0));
                    return;
                } catch (IOException e) {
                    this.activity.runOnUiThread(
                            new LauncherErrorTask(this.activity, e, 0));
                    return;
                }
            }
        }
    }
}
