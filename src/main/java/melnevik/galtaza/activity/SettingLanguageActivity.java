/*
 * Offers three languages (English, Portuguese and Spanish) as radio buttons, preselected from the
 * "app_language" string, which defaults to "en". The stored value is logged under "LanguageDebug".
 * selectedLanguageIndex mirrors the checked button as 0, 1 or 2. Each button gets a
 * LanguageClickListener with its own code, and the save row a ClickDispatcher with code 3 and the
 * settings object.
 */
package melnevik.galtaza.activity;

import app.prefs.AppSettings;
import androidx.core.view.ViewCompat;


import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;

import androidx.activity.EdgeToEdge;
import androidx.nemosofts.utils.DeviceUtils;

import com.bumptech.glide.e_2;

import utils.ActivityUtils;

import app.listeners.LanguageClickListener;
import app.listeners.ActivityPaddingListener;
import app.listeners.ThemedActivity;

import app.galtaza.listeners.ClickDispatcher;

import melnevik.galtaza.R;

public class SettingLanguageActivity extends ThemedActivity {

    public static final int INITIAL_VALUE = 0;


    /**
     * 0 means English, 1 Portuguese and 2 Spanish. Each button's listener code is this index plus
     * one.
     */
    public int selectedLanguageIndex = INITIAL_VALUE;

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_setting_language;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.layout), new ActivityPaddingListener(21));

        e_2.S(this);
        e_2.D(this);
        e_2.E(this);
        findViewById(R.id.layout).setBackgroundResource(ActivityUtils.getBackgroundRes(this));

        findViewById(R.id.iv_setting).setOnClickListener(new LanguageClickListener(this, 0));

        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.iv_setting).setVisibility(View.GONE);
        }

        AppSettings settings = new AppSettings(this, 9);
        RadioGroup radioGroup = findViewById(R.id.radio_group);

        String currentLang = ((SharedPreferences) settings.sharedPreferences).getString("app_language", "en");
        Log.d("LanguageDebug", "Current lang from SP: " + currentLang);

        // Codes are matched exactly, so "fr" or "PT" selects English with index 0.
        if (currentLang.equals("pt")) {
            radioGroup.check(R.id.rb_pt);
            selectedLanguageIndex = 1;
        } else if (currentLang.equals("es")) {
            radioGroup.check(R.id.rb_es);
            selectedLanguageIndex = 2;
        } else {
            radioGroup.check(R.id.rb_en);
            selectedLanguageIndex = 0;
        }

        findViewById(R.id.rb_en).setOnClickListener(new LanguageClickListener(this, 1));
        findViewById(R.id.rb_pt).setOnClickListener(new LanguageClickListener(this, 2));
        findViewById(R.id.rb_es).setOnClickListener(new LanguageClickListener(this, 3));

        // The dispatcher gets the same AppSettings instance that supplied the stored language.
        findViewById(R.id.ll_save).setOnClickListener(new ClickDispatcher(3, this, settings));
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
