package tasks;

import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import app.listeners.OpenVpnToastRunnable;
import melnevik.galtaza.activity.OpenVPNActivity;

/**
 * Worker-thread login for the VPN form: fetches the OpenVPN profile from the server address with
 * the user's credentials (HTTP basic auth), keeps it as the screen's configText and starts the
 * VPN with it. A failed fetch shows the read-error toast.
 */
public final class VpnLoginTask implements Runnable {

    public final OpenVPNActivity activity;
    public final String password;
    public final String serverName;
    public final String username;
    public final int mode;

    public VpnLoginTask(OpenVPNActivity activity, String password, String serverName, String username, int mode) {
        this.activity = activity;
        this.password = password;
        this.serverName = serverName;
        this.username = username;
        this.mode = mode;
    }

    @Override
    public void run() {
        try {
            URLConnection connection = new URL(serverName).openConnection();
            String credentials = username + ":" + password;
            connection.setRequestProperty("Authorization", "Basic "
                    + Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
            String config;
            try (InputStream is = connection.getInputStream()) {
                config = OpenVPNActivity.readStream(is);
            }
            activity.runOnUiThread(() -> {
                activity.configText = config;
                new OpenVpnToastRunnable(activity, 0).run();
                activity.startVpn(config, serverName, username);
            });
        } catch (IOException e) {
            activity.runOnUiThread(new OpenVpnToastRunnable(activity, 1));
        }
    }
}
