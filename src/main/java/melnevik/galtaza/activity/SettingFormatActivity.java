/*
 * Lets the user pick the live stream format with three radio buttons, preselected from the
 * "live_format" int in shared preferences. Each radio button and the settings icon get a
 * SettingFormatClickListener with a distinct code, 0 to 3. The save row gets a ClickDispatcher
 * with code 2 and the AppSettings instance. formatMode is public and starts as the stored value.
 * Back finishes and Home goes home.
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

import app.listeners.SettingFormatClickListener;
import app.listeners.ActivityPaddingListener;
import app.listeners.ThemedActivity;

import app.galtaza.listeners.ClickDispatcher;

import melnevik.galtaza.R;

public class SettingFormatActivity extends ThemedActivity {

    public static final int INITIAL_VALUE = 0;


    /**
     * Holds the stored value: 1 selects MPEG-TS, 2 selects HLS, and any other value selects
     * default.
     */
    public int formatMode = INITIAL_VALUE;

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_setting_formats;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.layout), new ActivityPaddingListener(19));

        e_2.S(this);
        e_2.D(this);
        e_2.E(this);
        findViewById(R.id.layout).setBackgroundResource(ActivityUtils.getBackgroundRes(this));

        findViewById(R.id.iv_setting).setOnClickListener(new SettingFormatClickListener(this, 0));
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.iv_setting).setVisibility(View.GONE);
        }

        AppSettings settings = new AppSettings(this, 9);
        RadioGroup radioGroup = findViewById(R.id.radio_group);
        formatMode = ((SharedPreferences) settings.sharedPreferences).getInt("live_format", 0);
        // A stored 2 checks rb_hls. A stored 7 falls through to rb_default, but formatMode still
        // holds 7.
        if (formatMode == 1) {
            radioGroup.check(R.id.rb_mpegts);
        } else if (formatMode == 2) {
            radioGroup.check(R.id.rb_hls);
        } else {
            radioGroup.check(R.id.rb_default);
        }
        findViewById(R.id.rb_default).setOnClickListener(new SettingFormatClickListener(this, 1));
        findViewById(R.id.rb_mpegts).setOnClickListener(new SettingFormatClickListener(this, 2));
        findViewById(R.id.rb_hls).setOnClickListener(new SettingFormatClickListener(this, 3));
        // The dispatcher receives the same AppSettings instance used to load the format.
        findViewById(R.id.ll_save).setOnClickListener(new ClickDispatcher(2, this, settings));
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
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
