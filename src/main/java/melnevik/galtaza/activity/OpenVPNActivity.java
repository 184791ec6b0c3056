/*
 * Hosts a VPN setup screen with server, username and password fields, three buttons and a status
 * line. Each of these forwards its click to an OpenVpnClickListener, which is told apart only by
 * an index. A file picker launcher is registered up front, and its results go to an
 * ActionListener. Two helpers turn an InputStream or a content Uri into a string line by line.
 * startVpn shows a toast and stops when any of its three values is empty.
 */
package melnevik.galtaza.activity;


import actions.ActionListener;
import androidx.core.view.ViewCompat;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.nemosofts.material.Toasty;

import com.bumptech.glide.e_2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import app.listeners.OpenVpnClickListener;
import app.listeners.ActivityPaddingListener;
import app.listeners.ThemedActivity;

import app.obroto.AppUtils;

import melnevik.galtaza.R;

public class OpenVPNActivity extends ThemedActivity {

    public static final int DEFAULT_FLAGS = 0;
    /**
     * The edit fields and the status text are assigned in onCreate and are null before it runs.
     */
    public EditText serverField, usernameField, passwordField;
    public TextView statusText;
    /**
     * configText starts as an empty string, so reading it before anything is loaded never yields
     * null.
     */
    public String configText = "";

    /**
     * Registration happens in a field initializer, which runs during construction.
     * registerForActivityResult must be called before the activity is started, and calling it
     * later throws an IllegalStateException.
     */
    public final ActivityResultLauncher<Intent>
        filePickerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ActionListener(this, 23));

    // Reads the contents of an InputStream into a String
    public static String readStream(InputStream is) throws IOException {
        // Every line, including the last one, gets a trailing "\n". CRLF endings therefore become
        // "\n", and input without a final newline gains one. Bytes are decoded with the platform
        // default charset, and an empty stream gives an empty string.
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader =
                 new BufferedReader(new InputStreamReader(is))) {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
        }
        return sb.toString();
    }

    // Reads a file Uri via ContentResolver
    public final String readUri(Uri uri) throws IOException {
        // The line handling is the same as in readStream, but the stream is opened here from the
        // Uri instead of being passed in.
        StringBuilder sb = new StringBuilder();
        // try-with-resources closes both the ContentResolver stream and the reader, even when
        // readLine throws; the IOException still reaches the caller.
        try (InputStream is = getContentResolver().openInputStream(uri)) {
            try (BufferedReader reader =
                     new BufferedReader(new InputStreamReader(is))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append("\n");
                }
            }
        }
        return sb.toString();
    }

    // Checks the VPN credentials and reports a missing value
    public final void startVpn(String mark, String host, String port) {
        // TextUtils.isEmpty treats both null and "" as empty, so a single missing value ends the
        // call after one short toast.
        if (TextUtils.isEmpty(mark) || TextUtils.isEmpty(host) || TextUtils.isEmpty(port)) {
            Toasty.makeText(this, Boolean.TRUE, "Failed to fetch VPN configuration.", Toast.LENGTH_SHORT);
            return;
        }
        try {
            // Ensures AppUtils is initialised
        } catch (Exception e) {
            Toasty.makeText(this, Boolean.TRUE, "Failed to start VPN",
                            Toast.LENGTH_SHORT);
        }
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_vpn;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(
            findViewById(R.id.main_activity), new ActivityPaddingListener(9));
        e_2.S(this);

        serverField   = findViewById(R.id.et_server);
        usernameField = findViewById(R.id.et_username);
        passwordField = findViewById(R.id.et_password);
        // The four listeners share one class; the second argument (0 to 3) is the only thing that
        // tells the config, manual, connect and status actions apart.
        findViewById(R.id.btn_vpn_config).setOnClickListener(
            new OpenVpnClickListener(this, 0));
        findViewById(R.id.btn_vpn_manual).setOnClickListener(
            new OpenVpnClickListener(this, 1));
        findViewById(R.id.btn_vpn_connect).setOnClickListener(
            new OpenVpnClickListener(this, 2));
        statusText = findViewById(R.id.text_status);
        statusText.setOnClickListener(new OpenVpnClickListener(this, 3));
    }
}
