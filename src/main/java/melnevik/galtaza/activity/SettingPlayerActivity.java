/*
 * Landscape settings screen offering one on/off choice for hardware decoding. That choice is
 * stored under the "hardware_decoding" preference, which defaults to true. onCreate copies the
 * stored value into the public hardwareDecodingEnabled field and checks the matching radio button.
 * Both radio buttons and the save button get listener objects that hold this activity, and the
 * save listener also holds the AppSettings instance. onKeyDown maps back to finish and home to
 * ActivityUtils.goHome.
 */
package melnevik.galtaza.activity;

import app.prefs.AppSettings;
import androidx.core.view.ViewCompat;


import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;

import androidx.activity.EdgeToEdge;
import androidx.nemosofts.utils.DeviceUtils;

import com.bumptech.glide.e_2;

import utils.ActivityUtils;

import app.listeners.ActivityPaddingListener;
import app.listeners.PlayerSettingClickListener;
import app.listeners.ThemedActivity;

import app.galtaza.listeners.ClickDispatcher;

import melnevik.galtaza.R;

public class SettingPlayerActivity extends ThemedActivity {

    public static final int UNSET = 0;

    /**
     * Starts true to match the preference default; onCreate overwrites it from storage before any
     * click listener is attached.
     */
    public boolean hardwareDecodingEnabled = true;

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_setting_player;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.rly_root), new ActivityPaddingListener(23));
        e_2.S(this);
        e_2.D(this);
        e_2.E(this);

        findViewById(R.id.rly_root).setBackgroundResource(ActivityUtils.getBackgroundRes(this));

        findViewById(R.id.rly_setting).setOnClickListener(new PlayerSettingClickListener(this, 0));

        // On TV boxes the rly_setting row is hidden after its listener is set, so the listener
        // stays attached but the row cannot be clicked.
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.rly_setting).setVisibility(View.GONE);
        }

        AppSettings settings = new AppSettings(this, 9);

        RadioGroup radioGroup = findViewById(R.id.principal_radio_group);

        // A missing key yields true, so with nothing stored radio_on is checked.
        hardwareDecodingEnabled = ((SharedPreferences) settings.sharedPreferences).getBoolean("hardware_decoding", true);
        if (hardwareDecodingEnabled) {
            radioGroup.check(R.id.radio_on);
        } else {
            radioGroup.check(R.id.radio_off);
        }

        findViewById(R.id.radio_on).setOnClickListener(new PlayerSettingClickListener(this, 1));
        findViewById(R.id.radio_off).setOnClickListener(new PlayerSettingClickListener(this, 2));
        findViewById(R.id.tv_save).setOnClickListener(new ClickDispatcher(5, this, settings));

    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only ACTION_DOWN events for back or home are consumed here; every other key event goes
        // to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_HOME) {
            ActivityUtils.goHome(this);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
