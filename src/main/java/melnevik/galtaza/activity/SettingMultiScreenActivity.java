/*
 * Shows the multi-screen setting: a check box from the "is_screen" preference, default true, and a
 * layout preview chosen from the "screen_data" int, default 5. updateScreenImage reads the
 * preference on every call, so calling it after the stored value changes refreshes the preview.
 * The change button's listener gets this activity with code 1. The save row gets a ClickDispatcher
 * with code 4 and the check box.
 */
package melnevik.galtaza.activity;

import app.prefs.AppSettings;
import androidx.core.view.ViewCompat;


import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.activity.EdgeToEdge;
import androidx.nemosofts.utils.DeviceUtils;

import com.bumptech.glide.e_2;

import utils.ActivityUtils;

import app.listeners.MultiScreenClickListener;
import app.listeners.ActivityPaddingListener;
import app.listeners.ThemedActivity;

import app.galtaza.listeners.ClickDispatcher;

import melnevik.galtaza.R;

public class SettingMultiScreenActivity extends ThemedActivity {

    public static final int INITIAL_VALUE = 0;


    /**
     * Must be assigned before updateScreenImage runs, because that method writes to it.
     */
    public ImageView screenImage;
    public AppSettings settings;

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_setting_multi_screen;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.layout), new ActivityPaddingListener(22));

        e_2.S(this);
        e_2.D(this);
        e_2.E(this);
        findViewById(R.id.layout).setBackgroundResource(ActivityUtils.getBackgroundRes(this));

        findViewById(R.id.iv_setting).setOnClickListener(new MultiScreenClickListener(this, 0));

        boolean tvBox = DeviceUtils.isTvBox(this);
        if (tvBox) {
            findViewById(R.id.iv_setting).setVisibility(View.GONE);
        }

        // Assigned before updateScreenImage, which reads "screen_data" through it.
        settings = new AppSettings(this, 9);

        screenImage = findViewById(R.id.iv_2);

        CheckBox checkBox_screen = findViewById(R.id.checkbox_screen);
        checkBox_screen.setChecked(((SharedPreferences) settings.sharedPreferences).getBoolean("is_screen", true));

        findViewById(R.id.button_change).setOnClickListener(new MultiScreenClickListener(this, 1));
        // The save dispatcher receives the check box view itself.
        findViewById(R.id.ll_save).setOnClickListener(new ClickDispatcher(4, this, checkBox_screen));

        // Runs after screenImage and settings are set; calling it earlier in onCreate would
        // dereference null fields.
        updateScreenImage();
        if (tvBox) {
            checkBox_screen.requestFocus();
        }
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

    /**
     * Maps 1 to 5 onto the ic_1x1 to ic_5x5 previews, so the default 5 shows ic_5x5. Any other
     * value, such as 0, matches no case and leaves the current image unchanged.
     */
    public final void updateScreenImage() {
        int screenData = ((SharedPreferences) settings.sharedPreferences).getInt("screen_data", 5);

        switch (screenData) {
            case 1:
                screenImage.setImageResource(R.drawable.ic_1x1);
                break;
            case 2:
                screenImage.setImageResource(R.drawable.ic_2x2);
                break;
            case 3:
                screenImage.setImageResource(R.drawable.ic_3x3);
                break;
            case 4:
                screenImage.setImageResource(R.drawable.ic_4x4);
                break;
            case 5:
                screenImage.setImageResource(R.drawable.ic_5x5);
                break;
        }
    }

}
