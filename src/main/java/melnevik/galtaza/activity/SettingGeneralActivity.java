/*
 * Edits general preferences: four check boxes (EPG autoplay, category order, splash audio and
 * start on boot), an agent-name field, and two numeric limits. The limits are kept in the public
 * firstValue and secondValue fields, and their text views change only through updateValueViews.
 * The minus and plus buttons get SettingGeneralClickListener codes 1 and 2. The save listener
 * receives the edit field and all four check boxes. Some controls are hidden for "playlist" and
 * "single_stream" logins.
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
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.nemosofts.utils.DeviceUtils;

import com.bumptech.glide.e_2;

import utils.ActivityUtils;

import app.listeners.SettingGeneralClickListener;
import app.listeners.SettingGeneralSaveListener;
import app.listeners.ActivityPaddingListener;
import app.listeners.ThemedActivity;

import melnevik.galtaza.R;
import melnevik.galtaza.utils.helper.AppHelper;

public class SettingGeneralActivity extends ThemedActivity {

    public static final int INITIAL_VALUE = 0;


    public TextView
            firstValueView,
            secondValueView;
    /**
     * Supplies the category-order flag; the other check boxes read the settings' shared
     * preferences directly.
     */
    public AppHelper preferenceHelper;
    public AppSettings
            settings;

    /**
     * Both limits start at 0 and are loaded in onCreate: firstValue from the movie limit and
     * secondValue from the live limit.
     */
    public int
            firstValue = INITIAL_VALUE,
            secondValue = INITIAL_VALUE;

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_setting_general;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.layout), new ActivityPaddingListener(20));

        e_2.S(this);
        e_2.D(this);
        e_2.E(this);
        findViewById(R.id.layout).setBackgroundResource(ActivityUtils.getBackgroundRes(this));

        findViewById(R.id.iv_setting).setOnClickListener(new SettingGeneralClickListener(this, 0));

        boolean tvBox = DeviceUtils.isTvBox(this);
        if (tvBox) {
            findViewById(R.id.iv_setting).setVisibility(View.GONE);
        }

        settings = new AppSettings(this, 9);
        preferenceHelper = new AppHelper(this);

        firstValueView = findViewById(R.id.tv_first_value);
        secondValueView = findViewById(R.id.tv_second_value);

        CheckBox checkBox_autoplay = findViewById(R.id.checkbox_autoplay);
        // Stored defaults: autoplay is off, splash audio is on and start on boot is on.
        checkBox_autoplay.setChecked(((SharedPreferences) settings.sharedPreferences).getBoolean("is_autoplay_epg", false));
        CheckBox checkBox_order = findViewById(R.id.checkbox_order);
        checkBox_order.setChecked(preferenceHelper.isCategoriesOrderEnabled());
        CheckBox checkBox_splash_audio = findViewById(R.id.checkbox_splash_audio);
        checkBox_splash_audio.setChecked(((SharedPreferences) settings.sharedPreferences).getBoolean("splash_audio", true));
        CheckBox checkBox_start_on_boot = findViewById(R.id.checkbox_start_on_boot);
        checkBox_start_on_boot.setChecked(((SharedPreferences) settings.sharedPreferences).getBoolean("auto_start", true));
        EditText et_agent_name = findViewById(R.id.et_agent_name);
        et_agent_name.setText(settings.getAgentName());

        firstValue = settings.getMovieLimit();
        secondValue = settings.getLiveLimit();
        // Shows the loaded limits at once; without this call both text views keep their layout
        // text.
        updateValueViews();
        // "playlist" hides the limit buttons and autoplay. "single_stream" also hides category
        // order. Hidden check boxes keep their loaded state and are still handed to the save
        // listener.
        if (settings.getLoginType().equals("playlist")) {
            findViewById(R.id.bt_minus).setVisibility(View.GONE);
            findViewById(R.id.bt_plus).setVisibility(View.GONE);
            checkBox_autoplay.setVisibility(View.GONE);
        } else if (settings.getLoginType().equals("single_stream")) {
            findViewById(R.id.bt_minus).setVisibility(View.GONE);
            findViewById(R.id.bt_plus).setVisibility(View.GONE);
            checkBox_autoplay.setVisibility(View.GONE);
            checkBox_order.setVisibility(View.GONE);
        }

        // Listeners are attached even when the buttons are GONE; GONE views receive no clicks.
        findViewById(R.id.bt_minus).setOnClickListener(new SettingGeneralClickListener(this, 1));
        findViewById(R.id.bt_plus).setOnClickListener(new SettingGeneralClickListener(this, 2));
        findViewById(R.id.ll_save).setOnClickListener(new SettingGeneralSaveListener(this, et_agent_name, checkBox_autoplay, checkBox_order, checkBox_splash_audio, checkBox_start_on_boot));
        if (tvBox) {
            findViewById(R.id.checkbox_autoplay).requestFocus();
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
     * Writes both ints as decimal text; for example, firstValue 50 shows as "50". Call it after
     * changing either field.
     */
    public final void updateValueViews() {
        firstValueView.setText(String.valueOf(firstValue));
        secondValueView.setText(String.valueOf(secondValue));
    }
}
