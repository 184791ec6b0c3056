/*
 * Landscape screen of interface toggles: shimmer on home and details, card titles, cast, download,
 * subtitles, VR and snow fall. It also shows a stored blur radius and a four-button theme page
 * picker. onCreate fills each CheckBox from AppSettings or from raw SharedPreferences keys, most
 * of which default to true. It then hides the options that do not apply to the login type or the
 * stored theme number, and passes all the checkboxes to SaveUiSettingsClickListener. Theme buttons
 * go through SettingUIClickListener, which holds this activity; updateTheme stores the choice and
 * recreates the screen, and updatePlayer then highlights the selected page button.
 */
package melnevik.galtaza.activity;

import app.prefs.AppSettings;
import androidx.core.view.ViewCompat;


import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.nemosofts.theme.ColorUtils;
import androidx.nemosofts.theme.ThemeEngine;
import androidx.nemosofts.utils.DeviceUtils;

import com.bumptech.glide.e_2;

import utils.ActivityUtils;

import app.listeners.ActivityPaddingListener;
import app.listeners.SaveUiSettingsClickListener;
import app.listeners.SettingUIClickListener;
import app.listeners.ThemedActivity;

import state.AppState;

import melnevik.galtaza.R;

public class SettingUIActivity extends ThemedActivity {

    public static final int UNSET = 0;

    /**
     * Created in onCreate and kept in a public field, so code holding this activity reaches the
     * same settings instance used to fill the checkboxes.
     */
    public AppSettings prefs;
    /**
     * Must exist before updatePlayer runs, because updatePlayer reads the theme page from it, and
     * updateTheme writes to it.
     */
    public ThemeEngine themeEngine;

    /**
     * Loaded from AppSettings.getBlurRadius and shown in txtCount as text, so any change to the
     * value needs a matching setText to keep the display in step.
     */
    public int intCount = 0; // Keeps track of the number stored
    public TextView txtCount; // Displays the number

    /**
     * Assigned in onCreate just before updatePlayer, which dereferences all four; calling
     * updatePlayer before these assignments would throw a NullPointerException.
     */
    public TextView theme0View, theme2View, theme1View, theme3View;

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_setting_ui;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.rly_root), new ActivityPaddingListener(25));
        e_2.S(this);
        e_2.D(this);
        e_2.E(this);

        findViewById(R.id.rly_root).setBackgroundResource(ActivityUtils.getBackgroundRes(this));

        themeEngine = new ThemeEngine(this);

        findViewById(R.id.rly_setting).setOnClickListener(new SettingUIClickListener(this, 0));

        // As in the other settings screens, rly_setting is hidden on TV boxes while its listener
        // remains set.
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.rly_setting).setVisibility(View.GONE);
        }

        prefs = new AppSettings(this, 9);

        CheckBox isHome = findViewById(R.id.switch_shimmer_home);
        CheckBox isDetails = findViewById(R.id.switch_shimmer_details);

        isHome.setChecked(prefs.isShimmerHome());
        isDetails.setChecked(prefs.isShimmerDetails());

        CheckBox swCardTitle = findViewById(R.id.switch_card_title);
        swCardTitle.setChecked(((SharedPreferences) prefs.sharedPreferences).getBoolean("ui_card_title", true));

        CheckBox swShowCast = findViewById(R.id.switch_show_cast);
        swShowCast.setChecked(((SharedPreferences) prefs.sharedPreferences).getBoolean("ui_cast", true));
        CheckBox swShowDownload = findViewById(R.id.switch_show_download);
        swShowDownload.setChecked(((SharedPreferences) prefs.sharedPreferences).getBoolean("ui_download", true));
        // The download toggle is hidden when AppSettings.isDownloading is false, and hidden again
        // below for playlist and single_stream logins.
        if (!prefs.isDownloading()){
            swShowDownload.setVisibility(View.GONE);
        }

        // Stored theme number, default 0. It decides both the snow-fall toggle, which shows only
        // for 6, and the theme picker row below.
        int isTheme = ((SharedPreferences) prefs.sharedPreferences).getInt("is_theme", 0);
        CheckBox switchSnowFall = findViewById(R.id.switch_snow_fall);
        switchSnowFall.setChecked(((SharedPreferences) prefs.sharedPreferences).getBoolean("switch_snow_fall", true));
        if (isTheme == 6) {
            switchSnowFall.setVisibility(View.VISIBLE);
        } else {
            switchSnowFall.setVisibility(View.GONE);
        }

        CheckBox swPlayerSubtitle = findViewById(R.id.switch_player_subtitle);
        CheckBox swPlayerVR = findViewById(R.id.switch_vr);
        swPlayerSubtitle.setChecked(((SharedPreferences) prefs.sharedPreferences).getBoolean("ui_player_subtitle", true));
        swPlayerVR.setChecked(((SharedPreferences) prefs.sharedPreferences).getBoolean("ui_player_vr", true));

        txtCount = findViewById(R.id.txt_count);
        // Retrieve stored number
        intCount = prefs.getBlurRadius();
        txtCount.setText(String.valueOf(intCount));

        findViewById(R.id.tv_reset).setOnClickListener(new SettingUIClickListener(this, 1));
        // The save listener gets the CheckBox objects themselves, so it can read their state at
        // click time. Hidden checkboxes are passed too and keep the state loaded above.
        findViewById(R.id.tv_save).setOnClickListener(new SaveUiSettingsClickListener(this, swCardTitle, swShowDownload, swShowCast, isHome, isDetails, swPlayerSubtitle, swPlayerVR, switchSnowFall));

        // equals is called on the login type, so it is expected to be non-null. Both restricted
        // types hide details shimmer, cast, download and reset, and single_stream also hides the
        // card title toggle.
        if (prefs.getLoginType().equals("playlist")) {
            isDetails.setVisibility(View.GONE);
            swShowCast.setVisibility(View.GONE);
            swShowDownload.setVisibility(View.GONE);
            findViewById(R.id.tv_reset).setVisibility(View.GONE);
        } else if (prefs.getLoginType().equals("single_stream")) {
            isDetails.setVisibility(View.GONE);
            swShowCast.setVisibility(View.GONE);
            swShowDownload.setVisibility(View.GONE);
            swCardTitle.setVisibility(View.GONE);
            findViewById(R.id.tv_reset).setVisibility(View.GONE);
        }

        // Theme numbers 1 and 4 through 10 show the picker and give it focus. Any other value,
        // including the default 0 and also 2 or 3, hides it and asks for focus on the card title
        // toggle. Example: is_theme 6 shows both the picker and the snow-fall toggle.
        if (isTheme == 1 || isTheme == 4 || isTheme == 5 || isTheme == 6 || isTheme == 7 || isTheme == 8 || isTheme == 9 || isTheme == 10) {
            findViewById(R.id.rly_theme).setVisibility(View.VISIBLE);
            findViewById(R.id.rly_theme).requestFocus();
        } else {
            findViewById(R.id.rly_theme).setVisibility(View.GONE);
            findViewById(R.id.switch_card_title).requestFocus();
        }

        theme0View = findViewById(R.id.theme_0);
        theme2View = findViewById(R.id.theme_2);
        theme1View = findViewById(R.id.theme_1);
        theme3View = findViewById(R.id.theme_3);

        // The listener indexes follow the click order rather than the view number: theme_0 gets 2,
        // theme_2 gets 3, theme_3 gets 4 and theme_1 gets 5.
        theme0View.setOnClickListener(new SettingUIClickListener(this, 2));
        theme2View.setOnClickListener(new SettingUIClickListener(this, 3));
        theme3View.setOnClickListener(new SettingUIClickListener(this, 4));
        theme1View.setOnClickListener(new SettingUIClickListener(this, 5));

        updatePlayer();
    }

    /**
     * Highlights the button for the current ThemeEngine page with btn_focus and white text, and
     * gives the other three btn_unfocus_edt_light and the title color. Page 1 maps to theme1View
     * and page 2 to theme2View. A page outside 0 to 3 leaves the layout's own backgrounds and
     * colors in place.
     */
    private void updatePlayer() {

        int page = themeEngine.getThemePage();
        if (page == 0) {
            theme0View.setBackgroundResource(R.drawable.btn_focus);
            theme2View.setBackgroundResource(R.drawable.btn_unfocus_edt_light);
            theme3View.setBackgroundResource(R.drawable.btn_unfocus_edt_light);
            theme1View.setBackgroundResource(R.drawable.btn_unfocus_edt_light);

            theme0View.setTextColor(ColorUtils.colorWhite(this));
            theme2View.setTextColor(ColorUtils.colorTitle(this));
            theme3View.setTextColor(ColorUtils.colorTitle(this));
            theme1View.setTextColor(ColorUtils.colorTitle(this));
        } else if (page == 1) {
            theme0View.setBackgroundResource(R.drawable.btn_unfocus_edt_light);
            theme2View.setBackgroundResource(R.drawable.btn_unfocus_edt_light);
            theme3View.setBackgroundResource(R.drawable.btn_unfocus_edt_light);
            theme1View.setBackgroundResource(R.drawable.btn_focus);

            theme0View.setTextColor(ColorUtils.colorTitle(this));
            theme2View.setTextColor(ColorUtils.colorTitle(this));
            theme3View.setTextColor(ColorUtils.colorTitle(this));
            theme1View.setTextColor(ColorUtils.colorWhite(this));
        } else if (page == 2) {
            theme0View.setBackgroundResource(R.drawable.btn_unfocus_edt_light);
            theme2View.setBackgroundResource(R.drawable.btn_focus);
            theme3View.setBackgroundResource(R.drawable.btn_unfocus_edt_light);
            theme1View.setBackgroundResource(R.drawable.btn_unfocus_edt_light);

            theme0View.setTextColor(ColorUtils.colorTitle(this));
            theme2View.setTextColor(ColorUtils.colorWhite(this));
            theme3View.setTextColor(ColorUtils.colorTitle(this));
            theme1View.setTextColor(ColorUtils.colorTitle(this));
        } else if (page == 3) {
            theme0View.setBackgroundResource(R.drawable.btn_unfocus_edt_light);
            theme2View.setBackgroundResource(R.drawable.btn_unfocus_edt_light);
            theme3View.setBackgroundResource(R.drawable.btn_focus);
            theme1View.setBackgroundResource(R.drawable.btn_unfocus_edt_light);

            theme0View.setTextColor(ColorUtils.colorTitle(this));
            theme2View.setTextColor(ColorUtils.colorTitle(this));
            theme3View.setTextColor(ColorUtils.colorWhite(this));
            theme1View.setTextColor(ColorUtils.colorTitle(this));
        }

    }

    /**
     * Writes mode and page to the engine before recreate(), so the rebuilt screen reads the new
     * page in updatePlayer. AppState.recreateFlag is raised as well.
     */
    public final void updateTheme(Boolean isthemeDark1, int theme) {
        themeEngine.setThemeMode(isthemeDark1);
        themeEngine.setThemePage(theme);
        AppState.recreateFlag = Boolean.TRUE;
        recreate();
    }

}
