/*
 * Shows a trial-account screen. It builds a device code from the device ID, displays it, and, when
 * online, sends a get_trial request with that code to a dispatcher with kind 23. showTrialResult
 * then writes a success or failure message and reveals the action area. Offline, only a toast is
 * shown, and the action area keeps whatever visibility the layout gives it.
 */
package melnevik.galtaza.activity;

import app.prefs.AppSettings;
import app.listeners.ActivityPaddingListener;


import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.view.ViewCompat;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.nemosofts.utils.NetworkUtils;

import melnevik.galtaza.callback.CallbackDispatcher;

import utils.ActivityUtils;

import app.listeners.ThemedActivity;
import common.TrialClickListener;

import app.iptv.api.ApiTask;

import melnevik.galtaza.R;
import melnevik.galtaza.utils.helper.DatabaseHelper;
import melnevik.galtaza.utils.helper.ApiClient;

public class TrialAccountActivity extends ThemedActivity {

    public ProgressDialog progressDialog;
    public ApiClient requestHelper;
    public DatabaseHelper appHelper;
    public AppSettings preferences;
    public String deviceCode = "N/A";

    public TextView statusText, messageText, deviceCodeText;
    public LinearLayout actionLayout;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_trial_account;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById( R.id.rlMain ), new ActivityPaddingListener( 0 ) );

        com.bumptech.glide.e_2.S(this);
        com.bumptech.glide.e_2.D(this);
        com.bumptech.glide.e_2.E(this);
        com.bumptech.glide.e_2.F(this);
        findViewById( R.id.rlMain).setBackgroundResource(ActivityUtils.getBackgroundRes( this ));

        progressDialog = new ProgressDialog(this);
        requestHelper = new ApiClient(this);
        preferences = new AppSettings(this, 9 );
        appHelper = DatabaseHelper.getInstance(this);

        findViewById(R.id.ivBack).setOnClickListener(new TrialClickListener(this, 0));

        // A fixed prefix plus the upper-cased raw device ID; unlike the other screens, this value
        // does not go through DeviceIdFormatter.
        deviceCode = "WIXOS" + DeviceUtils.getDeviceID(this).toUpperCase();

        TextView trialDevice = findViewById(R.id.tvDeviceCodeTrialAccountLysApk);
        trialDevice.setText(deviceCode);

        statusText = findViewById(R.id.tvTrialStatusTrialAccountLysApk);
        messageText = findViewById(R.id.tvMessageTrialAccountLysApk);
        actionLayout = findViewById(R.id.llActionTrialAccountLysApk);
        deviceCodeText = findViewById(R.id.tvTrialTimeTrialAccountLysApk);

        if (!NetworkUtils.isConnected(this)) {
            Toasty.makeText(TrialAccountActivity.this, getString(R.string.plz_connect_to_your_internet), 0);
        } else {
            // The device code goes in the second field here and the last field is empty, the
            // reverse of the device-ID requests on the sign-in screen.
            new ApiTask(new CallbackDispatcher(this, 23), requestHelper.buildRequest("get_trial", deviceCode, "", "", "")).execute();
        }
    }

    /**
     * Static and given the activity, so a caller holding only the activity can report the outcome;
     * onCreate must already have set messageText and actionLayout. Both outcomes reveal the action
     * area and give it the same listener, mode 1.
     */
    public static void showTrialResult(TrialAccountActivity activity, boolean success) {
        if (success) {
            activity.messageText.setText(activity.getString(R.string.trial_activated));
        } else {
            activity.messageText.setText(activity.getString(R.string.trial_failed));
        }
        activity.actionLayout.setVisibility(View.VISIBLE);
        activity.actionLayout.setOnClickListener(new TrialClickListener(activity, 1));
    }
}
