/*
 * Click handler for the VPN screen with four roles by mode: 0 shows the configuration card and
 * hides the manual card, 1 does the reverse, 2 validates the form and connects, and any other
 * value opens a file chooser for a configuration file. Connecting takes one of two paths: with
 * passwordField visible, VpnLoginTask runs on a new thread with the entered values; otherwise the
 * activity's configText is passed straight to startVpn.
 */
package app.listeners;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.nemosofts.material.Toasty;

import tasks.VpnLoginTask;
import app.obroto.AppUtils;
import melnevik.galtaza.R;
import melnevik.galtaza.activity.OpenVPNActivity;

public final class OpenVpnClickListener implements View.OnClickListener {

    public final OpenVPNActivity activity;
    public final int mode;

    public OpenVpnClickListener(OpenVPNActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (this.mode) {
            case 0: {
                int flags = OpenVPNActivity.DEFAULT_FLAGS;
                activity.findViewById(R.id.configurationCard).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.manualCard).setVisibility(View.GONE);
                return;
            }

            case 1: {
                int flags = OpenVPNActivity.DEFAULT_FLAGS;
                activity.findViewById(R.id.configurationCard).setVisibility(View.GONE);
                activity.findViewById(R.id.manualCard).setVisibility(View.VISIBLE);
                return;
            }

            case 2:
                // Reset errors
                activity.serverField.setError(null);
                activity.usernameField.setError(null);

                // Store values at the time of login attempt
                final String serverName = activity.serverField.getText().toString();
                final String username = activity.usernameField.getText().toString();
                final String password = activity.passwordField.getText().toString();

                boolean cancel = false;
                View focusView = null;

                // Check for a valid username.
                if (TextUtils.isEmpty(username)) {
                    activity.usernameField.setError(AppUtils.formatError(activity.getString(R.string.error_field_required)));
                    cancel = true;
                }
                else if (username.endsWith(" ")) {
                    // A trailing space is an error too, checked only for a non-empty username.
                    // Each check sets cancel but goes on, so every failing field shows its error
                    // at once.
                    activity.usernameField.setError(AppUtils.formatError(activity.getString(R.string.error_trailing_space)));
                    cancel = true;
                }
                // The server name is required whatever the other fields hold.
                if (TextUtils.isEmpty(serverName)) {
                    activity.serverField.setError(AppUtils.formatError(activity.getString(R.string.error_field_required)));
                    cancel = true;
                }
                // Focus goes to the first failing field, username before server.
                if (cancel) {
                    if (activity.usernameField.getError() != null) {
                        focusView = activity.usernameField;
                    } else if (activity.serverField.getError() != null) {
                        focusView = activity.serverField;
                    }
                }

                // Password is required only while its field is visible; a username error still
                // keeps focus, otherwise password takes it unless the server field already has it.
                // Example: valid username, empty server and empty password gives serverField as
                // focusView.
                if (activity.passwordField.getVisibility() == View.VISIBLE) {
                    if (TextUtils.isEmpty(password)) {
                        activity.passwordField.setError(AppUtils.formatError(activity.getString(R.string.error_field_required)));
                        if (activity.usernameField.getError() != null) {
                            focusView = activity.usernameField;
                        } else if (focusView == null) {
                            focusView = activity.passwordField;
                        }
                        cancel = true;
                    }
                }
                if (cancel && focusView!=null) {
                    // There was an error; don't attempt login and focus the first form field with an error.
                    focusView.requestFocus();
                }
                else if (activity.passwordField.getVisibility() == View.VISIBLE) {
                    // Perform the login in a background task.
                    Thread t = new Thread(new VpnLoginTask(activity, password, serverName, username, 8));
                    // The task receives the activity and the three form values; the form is not
                    // read again after this point.
                    t.start();
                }
                else{
                    // Without a password field, connecting relies on configText already held by
                    // the activity; empty text shows a toast instead.
                    if (!activity.configText.isEmpty()) {
                        // Use the fetched config text
                        activity.startVpn(activity.configText, serverName, username);
                    } else {
                        // Error handling if config is unavailable
                        Toasty.makeText(activity, true, "Failed to fetch VPN configuration.", Toast.LENGTH_SHORT);
                    }
                }
                return;

            default:
                // The status text gets its new background before the chooser opens.
                activity.statusText.setBackgroundResource(R.drawable.btn_bg_g_f);

                // Launch file picker to select .ovpn file
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/x-openvpn-profile", "text/plain"});
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                activity.filePickerLauncher.launch(Intent.createChooser(intent, "Select VPN Configuration File"));
        }
    }
}
