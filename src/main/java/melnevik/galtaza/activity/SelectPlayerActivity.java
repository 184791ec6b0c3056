/*
 * Shows the landscape start screen where the user picks how to load content, and the device's ID,
 * key and app expiration date. onCreate sets up the window, binds the Playlists and Settings
 * buttons, fills the info text from stored preferences and, when online, asks the server for the
 * current expiration date. It then builds the option grid from boolean preferences.
 * updateDeviceInfo rebuilds the info text from preferences and needs infoView to be set first.
 */
package melnevik.galtaza.activity;

import app.prefs.AppSettings;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.core.view.ViewCompat;


import okhttp3.RequestBody;


import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.nemosofts.utils.NetworkUtils;
import androidx.recyclerview.widget.RecyclerView;

import melnevik.galtaza.callback.CallbackDispatcher;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Random;

import utils.ActivityUtils;

import app.listeners.SelectPlayerClickListener;
import app.listeners.ActivityPaddingListener;
import app.listeners.ThemedActivity;
import app.listeners.BackPressCallback;

import app.adapters.PosterAdapter;

import app.iptv.api.ApiTask;

import models.PlayerOption;

import app.obroto.AppUtils;

import device.DeviceIdFormatter;


import actions.ClickListener;

import melnevik.galtaza.R;
import melnevik.galtaza.utils.helper.ApiClient;

public class SelectPlayerActivity extends ThemedActivity {

    /**
     * Set to 0 by the static initializer below; nothing in this class reads it.
     */
    public static final int DEFAULT_VALUE;

    /**
     * Set in onCreate; holds the shared preferences that supply the option flags, the device key
     * and the stored expiration date.
     */
    public AppSettings preferences;
    public ApiClient apiClient;
    /**
     * Can be null if the layout has no select_info_text view; onCreate then skips both the info
     * text and the expiration request.
     */
    public TextView infoView;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Forces landscape before the window insets listener and the layout views are set up.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        View rootView = findViewById(R.id.main_layout);
        ActivityPaddingListener paddingListener = new ActivityPaddingListener(14);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, paddingListener);

        com.bumptech.glide.e_2.S(this);
        preferences = new AppSettings(this, 9);
        apiClient = new ApiClient(this);

        com.bumptech.glide.e_2.D(this);
        com.bumptech.glide.e_2.E(this);

        findViewById(R.id.main_layout).setBackgroundResource(ActivityUtils.getBackgroundRes(this));

        // The same listener class serves both buttons; the second argument (0 or 1) picks which
        // action runs.
        findViewById(R.id.layout_playlists).setOnClickListener(new SelectPlayerClickListener(this, 0));
        findViewById(R.id.layout_settings).setOnClickListener(new SelectPlayerClickListener(this, 1));

        infoView = findViewById(R.id.select_info_text);
        if (infoView != null) {
            Random random = AppUtils.random;
            // Shows the values already stored in preferences right away, so the text is filled
            // before any server reply arrives.
            updateDeviceInfo();
            ((SharedPreferences) preferences.sharedPreferences).getString("app_expiration_date", "");
            // Ask the server for the current expiration date of this device
            if (NetworkUtils.isConnected(this) && NetworkUtils.isConnected(this)) {
                String deviceId = DeviceIdFormatter.format(DeviceUtils.getDeviceID(this));
                // Only the action name and the formatted device ID are sent; the three middle
                // fields are empty strings.
                RequestBody request = apiClient.buildRequest("get_expiration", "", "", "", deviceId);
                // The reply goes to CallbackDispatcher with mode 19, which gets this activity; the
                // request runs only when the network check passes.
                new ApiTask((interfaces.ClickListener) new CallbackDispatcher(this, 19), request).execute();
            }
        }

        // Used twice below: to hide the local-storage option on TV boxes and to give the grid
        // focus for D-pad use.
        boolean isTV = DeviceUtils.isTvBox(this);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // Two columns, so options fill rows left to right in the order they are added to the list.
        androidx.recyclerview.widget.GridLayoutManager gridLayoutManager = new androidx.recyclerview.widget.GridLayoutManager(this, 2);
        gridLayoutManager.setSpanCount(2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The shrunk build named an app decoration class that is not in this source; the plain
        // RecyclerView.ItemDecoration adds no offsets.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {});

        // Each option flag that is TRUE adds one entry, in this fixed order; a missing or false
        // flag skips it. For example, a phone with only select_stream, select_single and
        // is_local_storage set gets player, Xtream, settings and local storage, which is two rows
        // of two.
        ArrayList<PlayerOption> playerOptionsArray = new ArrayList<>();
        if (Boolean.TRUE.equals(preferences.getBooleanPref("select_xui"))) {
            playerOptionsArray.add(new PlayerOption(R.drawable.ic_sel_refresh, getString(R.string.select_xui), false));
        }
        if (Boolean.TRUE.equals(preferences.getBooleanPref("select_stream"))) {
            playerOptionsArray.add(new PlayerOption(R.drawable.ic_sel_link, getString(R.string.select_player), false));
        }
        if (Boolean.TRUE.equals(preferences.getBooleanPref("select_playlist"))) {
            playerOptionsArray.add(new PlayerOption(R.drawable.ic_sel_file, getString(R.string.select_file), false));
        }
        if (Boolean.TRUE.equals(preferences.getBooleanPref("select_device_id"))) {
            playerOptionsArray.add(new PlayerOption(R.drawable.ic_sel_server, getString(R.string.select_empty_server), false));
        }
        if (Boolean.TRUE.equals(preferences.getBooleanPref("select_activation_code"))) {
            playerOptionsArray.add(new PlayerOption(R.drawable.ic_sel_xtream, getString(R.string.select_server), false));
        }
        if (Boolean.TRUE.equals(preferences.getBooleanPref("select_single"))) {
            playerOptionsArray.add(new PlayerOption(R.drawable.ic_sel_link_bookmark, getString(R.string.select_xtream), false));
        }
        // Settings is always added, so the grid is never empty; it and local storage are the only
        // entries built with true as the third argument.
        playerOptionsArray.add(new PlayerOption(R.drawable.ic_sel_settings, getString(R.string.select_settings), true));
        if (Boolean.TRUE.equals(preferences.getBooleanPref("is_local_storage")) && !isTV) {
            playerOptionsArray.add(new PlayerOption(R.drawable.ic_sel_folder, getString(R.string.select_local_storage), true));
        }

        // The click listener gets the same list as the adapter, so a clicked position maps to the
        // option at that index.
        PosterAdapter adapter = new PosterAdapter(playerOptionsArray, new ClickListener(29, this, playerOptionsArray), 3);
        recyclerView.setAdapter(adapter);

        if (isTV) {
            recyclerView.requestFocus();
        }

        // Back presses go to BackPressCallback with mode 9, tied to this activity's lifecycle.
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 9));
    }

    /**
     * Builds three lines: device ID, key and expiration. A missing device_key shows as an empty
     * value after "Key: ".
     */
    public final void updateDeviceInfo() {
        String deviceId = DeviceIdFormatter.format(DeviceUtils.getDeviceID(this));
        String key = ((SharedPreferences) preferences.sharedPreferences).getString("device_key", "");
        String expDate = ((SharedPreferences) preferences.sharedPreferences).getString("app_expiration_date", "");
        String infoText = "Device ID: " + deviceId + "\nKey: " + key;
        Random random = AppUtils.random;

        // The stored value must match yyyy-MM-dd HH:mm:ss. It is shown as dd-MM-yyyy, so the time
        // part is dropped.
        if (!expDate.isEmpty()) {
            try {
                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                java.util.Date date = inputFormat.parse(expDate);
                SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");
                infoText += "\nAPP Expiration: " + outputFormat.format(date);
            } catch (java.text.ParseException e) {
                e.getMessage();
                Random randomRef = AppUtils.random;
                // A value that cannot be parsed is shown the same way as a missing one.
                infoText += "\nAPP Expiration: Not available";
            }
        } else {
            infoText += "\nAPP Expiration: Not available";
        }

        // Bold the label at the start of each line
        SpannableString spannable = new SpannableString(infoText);
        // "Device ID: " always starts at index 0, so only its length is needed. The other labels
        // are found with indexOf, and the span flags are 0.
        spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, "Device ID: ".length(), 0);
        int keyIndex = infoText.indexOf("Key: ");
        spannable.setSpan(new StyleSpan(Typeface.BOLD), keyIndex, keyIndex + "Key: ".length(), 0);
        int expIndex = infoText.indexOf("APP Expiration: ");
        // Every branch above adds this label, so the check only guards against indexOf returning
        // -1.
        if (expIndex != -1) {
            spannable.setSpan(new StyleSpan(Typeface.BOLD), expIndex, expIndex + "APP Expiration: ".length(), 0);
        }

        infoView.setText(spannable);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Action 0 is a key press down and code 4 is the back key. Returning true consumes the
        // event, so the default back handling does not also run.
        if ((event.getAction() == 0) && (keyCode == 4)) {
            // Same as the back callback (mode 9).
            ActivityUtils.finishActivity(this);
            return true;
        }
        // Code 3 is the home key; a key-down on it exits the whole app instead of just finishing
        // this screen.
        if ((event.getAction() == 0) && (keyCode == 3)) {
            ActivityUtils.exitApp(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final int getLayoutResId() {
        // ThemedActivity asks for this layout, so the view IDs used in onCreate must exist in
        // activity_select.
        return R.layout.activity_select;
    }

}
