/*
 * Displays account details on a landscape screen: the username, active and maximum connections,
 * the expiry date, the server name, a server message and the account status. All values are read
 * once in onCreate and nothing updates the labels afterwards. Status decides which of two labels
 * is shown. Back closes the screen and Home goes through ActivityUtils.goHome.
 */
package melnevik.galtaza.activity;

import app.prefs.AppSettings;
import androidx.core.view.ViewCompat;

import app.ui.adapters.ActivityClickListener;


import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.nemosofts.utils.FormatUtils;

import com.bumptech.glide.e_2;


import utils.ActivityUtils;

import app.listeners.ActivityPaddingListener;
import app.listeners.ThemedActivity;

import melnevik.galtaza.R;

/**
 * Shows account details read from session.sharedPreferences, which is cast to SharedPreferences on every
 * access.
 */
public class ProfileActivity extends ThemedActivity {

    /**
     * These labels are looked up and filled in once in onCreate.
     */
    public TextView usernameText, connectionsText, expiryText, serverText, messageText;
    public TextView activeLabel, statusLabel;
    /**
     * session is built with the same AppSettings(this, 9) arguments that the playlist screen uses.
     */
    public AppSettings session;

    public static final int DEFAULT_FLAGS = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(
            findViewById(R.id.main_activity), new ActivityPaddingListener(11));
        e_2.S(this);
        e_2.D(this);
        e_2.E(this);

        session = new AppSettings(this, 9);

        findViewById(R.id.main_activity)
            .setBackgroundResource(ActivityUtils.getBackgroundRes(this));

        findViewById(R.id.iv_back).setOnClickListener(
            new ActivityClickListener(this, 25));

        // On TV boxes the back arrow is hidden, and leaving the screen relies on the back key
        // handled in onKeyDown.
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.iv_back).setVisibility(View.GONE);
        }

        usernameText    = findViewById(R.id.tv_username);
        connectionsText = findViewById(R.id.tv_conn);
        expiryText      = findViewById(R.id.tv_exp_date);
        serverText      = findViewById(R.id.tv_server);
        messageText     = findViewById(R.id.tv_server_message);
        activeLabel     = findViewById(R.id.tv_active);
        statusLabel     = findViewById(R.id.tv_exp);

        usernameText.setText(session.getUsername());
        // Shows active_cons and max_connections separated by " / "; when both keys are missing,
        // the label reads just " / ".
        connectionsText.setText(
            ((SharedPreferences) session.sharedPreferences)
                .getString("active_cons", "") +
                " / " +
                ((SharedPreferences) session.sharedPreferences)
                    .getString("max_connections", "")
            );
        // When exp_date is missing it defaults to the string "0". The output uses the full month
        // name, a two-digit day and a four-digit year.
        expiryText.setText(FormatUtils.convertIntToDate(
            ((SharedPreferences) session.sharedPreferences)
                .getString("exp_date", "0"),
            "MMMM dd, yyyy"));
        serverText.setText(session.getAnyName());
        messageText.setText(
            ((SharedPreferences) session.sharedPreferences)
                .getString("message", ""));
        // The status must equal "Active" exactly, including case. Any other value, including the
        // empty default, hides activeLabel and shows statusLabel with the raw status text.
        if (((SharedPreferences) session.sharedPreferences)
                .getString("status", "")
                .equals("Active")) {
            activeLabel.setVisibility(View.VISIBLE);
            statusLabel.setVisibility(View.GONE);
        } else {
            activeLabel.setVisibility(View.GONE);
            statusLabel.setVisibility(View.VISIBLE);
            statusLabel.setText(
                ((SharedPreferences) session.sharedPreferences)
                    .getString("status", ""));
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key down closes only this screen, and Home hands off to ActivityUtils.goHome;
        // both return true so super is not reached.
        if (event.getAction() == KeyEvent.ACTION_DOWN &&
            keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN &&
            keyCode == KeyEvent.KEYCODE_HOME) {
            ActivityUtils.goHome(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_profile;
    }
}
