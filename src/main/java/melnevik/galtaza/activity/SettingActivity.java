/*
 * Builds the main settings menu as a four-column grid of labelled icons. Which entries appear
 * depends on the stored login type, the stored "is_oven" flag and whether the device is a TV box.
 * The SignInItem list is built once in onCreate and handed to both the ChannelListHolder adapter
 * and the PlaylistItemTask it receives, so both work on the same list in the same order. Back and
 * Home key presses are handled here. onResume restarts the activity once when the shared
 * AppState.recreateFlag is set.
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

import androidx.activity.EdgeToEdge;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.e_2;

import java.util.ArrayList;

import utils.ActivityUtils;

import app.listeners.ActivityPaddingListener;
import app.listeners.PlaylistItemTask;
import app.listeners.ThemedActivity;

import app.adapters.ChannelListHolder;

import state.AppState;

import app.models.SignInItem;

import melnevik.galtaza.R;

public class SettingActivity extends ThemedActivity {

    public static final int INITIAL_VALUE = 0;

    public RecyclerView recyclerView;
    /**
     * Boxed Boolean set once in onCreate; it is tested with Boolean.TRUE.equals, so a null value
     * counts as false.
     */
    public Boolean isTvBox;
    public AppSettings settings;

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locked to landscape like the other settings screens, which make the same call.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.layout), new ActivityPaddingListener(16));

        e_2.S(this);
        e_2.D(this);
        e_2.E(this);
        findViewById(R.id.layout).setBackgroundResource(ActivityUtils.getBackgroundRes(this));

        isTvBox = DeviceUtils.isTvBox(this);

        // The listener gets this activity and the code 26. On TV boxes the icon is then set to
        // GONE, so it takes no clicks there.
        findViewById(R.id.iv_setting).setOnClickListener(new ActivityClickListener(this, 26));

        if (Boolean.TRUE.equals(isTvBox)) {
            findViewById(R.id.iv_setting).setVisibility(View.GONE);
        }

        settings = new AppSettings(this, 9);

        recyclerView = findViewById(R.id.rv_setting);
        // Four columns; setSpanCount repeats the count given to the constructor.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setSpanCount(4);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);

        // The order of the adds below is the grid order. Because several entries are optional, one
        // entry can sit at different positions. For example, pin_code is the sixth item for a
        // "stream" login but the fifth for "single_stream", where no language entry precedes it.
        ArrayList<SignInItem> items = new ArrayList<>();

        items.add(new SignInItem(getResources().getString(R.string.sign_out), R.drawable.ic_apps_out));

        items.add(new SignInItem(getResources().getString(R.string.general), R.drawable.ic_interface));
        items.add(new SignInItem(getResources().getString(R.string.user_interface), R.drawable.ic_interface));
        items.add(new SignInItem(getResources().getString(R.string.player_settings), R.drawable.ic_play));

        // Language, backup and TMDB key entries are added only for the login types "stream" and
        // "one_ui".
        if (settings.getLoginType().equals("stream") || settings.getLoginType().equals("one_ui")) {
            items.add(new SignInItem(getResources().getString(R.string.language), R.drawable.ic_language));
        }

        items.add(new SignInItem(getResources().getString(R.string.pin_code), R.drawable.ic_lock));
        items.add(new SignInItem(getResources().getString(R.string.clear), R.drawable.ic_clear));

        if (settings.getLoginType().equals("stream") || settings.getLoginType().equals("one_ui")) {
            items.add(new SignInItem(getResources().getString(R.string.backup), R.drawable.ic_backup));
        }

        items.add(new SignInItem(getResources().getString(R.string.support), R.drawable.ss_support));
        items.add(new SignInItem(getResources().getString(R.string.support_mail), R.drawable.ic_drawer_email));
        items.add(new SignInItem(getResources().getString(R.string.speed_test), R.drawable.round_network_wifi_24));
        items.add(new SignInItem(getResources().getString(R.string.licence), R.drawable.ss_key));
        // The app-icon entry is left out on TV boxes; isTvBox is queried again here rather than
        // read from the field.
        if (!DeviceUtils.isTvBox(this)) {
            items.add(new SignInItem(getResources().getString(R.string.change_app_icon), R.drawable.ic_change_app_icon));
        }
        items.add(new SignInItem(getResources().getString(R.string.terms), R.drawable.ic_drawer_doc));
        items.add(new SignInItem(getResources().getString(R.string.privacy), R.drawable.ic_drawer_privacy));
        items.add(new SignInItem(getResources().getString(R.string.about_us), R.drawable.ic_person1));

        if (settings.getLoginType().equals("stream") || settings.getLoginType().equals("one_ui")) {
            items.add(new SignInItem(getResources().getString(R.string.tmdb_key), R.drawable.ic_tmdb_key));
        }
        // Reads "is_oven" from the settings' shared preferences, default false, so the licence-key
        // entry is absent unless that flag was stored as true.
        if (Boolean.TRUE.equals(((SharedPreferences) settings.sharedPreferences).getBoolean("is_oven", false))) {
            items.add(new SignInItem(getResources().getString(R.string.licence_key), R.drawable.ic_activiation));
        }
        items.add(new SignInItem(getResources().getString(R.string.multi_screen), R.drawable.ic_multi_screen));
        // Automation is offered for every login type except "single_stream".
        if (!settings.getLoginType().equals("single_stream")) {
            items.add(new SignInItem(getResources().getString(R.string.automation), R.drawable.baseline_automation));
        }
        items.add(new SignInItem(getResources().getString(R.string.channel_list_order), R.drawable.ic_list_order));
        items.add(new SignInItem(getResources().getString(R.string.live_format), R.drawable.ic_format));
        items.add(new SignInItem(getResources().getString(R.string.time_format), R.drawable.ic_format));
        items.add(new SignInItem(getResources().getString(R.string.set_wallpaper), R.drawable.ic_current_wallpaper));

        // The adapter and the task receive the same list instance, so an item's position means the
        // same entry to both.
        ChannelListHolder mAdapter = new ChannelListHolder(this, items,
                new PlaylistItemTask(INITIAL_VALUE, this, items));
        recyclerView.setAdapter(mAdapter);

        // On TV boxes, focus goes to the grid so D-pad navigation starts inside it.
        if (Boolean.TRUE.equals(isTvBox)) {
            recyclerView.requestFocus();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes this screen and Home calls ActivityUtils.goHome. Both return true to
        // consume the key; any other key goes to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_HOME) {
            ActivityUtils.goHome(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onResume() {
        // Recreate once when a recreate was requested elsewhere
        if (Boolean.TRUE.equals(AppState.recreateFlag)) {
            // The flag is cleared before recreate(), so the new instance's onResume does not
            // recreate again; recreateNeeded is raised in its place.
            AppState.recreateFlag = false;
            AppState.recreateNeeded = true;
            recreate();
        }
        super.onResume();
    }
}
