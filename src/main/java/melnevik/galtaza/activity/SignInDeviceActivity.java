/*
 * Shows a device sign-in screen: a summary of the device ID, the stored key and the app expiration
 * with bold labels, and a list filled from the server. onCreate reads stored settings and draws
 * the summary at once. When online, it sends a get_expiration request and a get_device_user
 * request, each handed to a dispatcher with its own kind number, and the replies go through those
 * dispatchers rather than through this class. updateVisibility picks between the list and a
 * failure panel from items, so items, contentFrame and progressBar must be set before it runs. The
 * back key and the two toolbar buttons go to listeners built with this activity and a mode number.
 */
package melnevik.galtaza.activity;

import app.prefs.AppSettings;
import androidx.recyclerview.widget.DefaultItemAnimator;


import okhttp3.RequestBody;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.core.view.ViewCompat;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.nemosofts.utils.NetworkUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import melnevik.galtaza.callback.CallbackDispatcher;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import utils.ActivityUtils;

import app.listeners.ActivityPaddingListener;
import app.listeners.BackPressCallback;
import app.listeners.DataLoadTask;
import app.listeners.SignInDeviceClickListener;
import app.listeners.ThemedActivity;

import app.iptv.api.ApiTask;

import device.DeviceIdFormatter;


import melnevik.galtaza.R;
import melnevik.galtaza.utils.helper.DatabaseHelper;
import melnevik.galtaza.utils.helper.ApiClient;

public class SignInDeviceActivity extends ThemedActivity {

    /**
     * Passed as the flags argument to each setSpan call in showDeviceInfo.
     */
    public final static int NO_FLAGS = 0;

    public RecyclerView recyclerView;
    public ProgressDialog progressDialog;
    public ApiClient requestHelper;
    public DatabaseHelper appHelper;
    public AppSettings preferences;
    public ProgressBar progressBar;
    public FrameLayout contentFrame;
    public ArrayList items;
    public TextView expirationText;
    /**
     * Holds the formatted device ID sent with get_device_user; onCreate overwrites the N/A default
     * before any request is built.
     */
    public String deviceId = "N/A";

    @Override
    public int getLayoutResId() {
        return R.layout.activity_signin_device;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById( R.id.rlMain ), new ActivityPaddingListener( 28 ) );

        com.bumptech.glide.e_2.S(this);
        com.bumptech.glide.e_2.D(this);
        com.bumptech.glide.e_2.E(this);
        com.bumptech.glide.e_2.F(this);
        findViewById( R.id.rlMain).setBackgroundResource(ActivityUtils.getBackgroundRes( this ));


        progressDialog = new ProgressDialog(this);
        requestHelper = new ApiClient(this);
        preferences = new AppSettings(this, 9 );
        appHelper = DatabaseHelper.getInstance(this);

        deviceId = DeviceIdFormatter.format(DeviceUtils.getDeviceID(this));


        expirationText = findViewById(R.id.tvTextSubscriptionDeviceSignIn);
        // The summary and the expiration request run only when the layout has this TextView,
        // because showDeviceInfo writes to it without checking for null.
        if (expirationText != null) {
            // Shows the stored values at once; the "get_expiration" response is handled separately
            // by the CallbackDispatcher (kind 8).
            showDeviceInfo();
            if (NetworkUtils.isConnected(this) && NetworkUtils.isConnected(this)) {
                String did = DeviceIdFormatter.format(DeviceUtils.getDeviceID(this));
                // The action name goes first and the formatted device ID last; the three middle
                // fields are empty for this call.
                RequestBody request = requestHelper.buildRequest("get_expiration", "", "", "", did);
                new ApiTask((interfaces.ClickListener) new app.listeners.CallbackDispatcher(this, 8), request).execute();

            }
        }
        // These three are assigned before the network check below, because the offline branch
        // calls updateVisibility, which reads all of them.
        items = new ArrayList<>();
        contentFrame = findViewById(R.id.frameContent);
        progressBar = findViewById(R.id.pbSignInDeviceScreen);

        findViewById(R.id.ivBack).setOnClickListener(new SignInDeviceClickListener(this, 0));
        findViewById(R.id.ivAddDeviceSignInDeviceScreen).setOnClickListener(new SignInDeviceClickListener(this, 1));
        // The add-device button is shown only when the stored is_oven flag is true; a missing key
        // reads as false, so the button is hidden by default.
        findViewById( R.id.ivAddDeviceSignInDeviceScreen).setVisibility(Boolean.TRUE.equals( Boolean.valueOf(((SharedPreferences) preferences.sharedPreferences).getBoolean("is_oven", false)) ) ? View.VISIBLE : View.GONE);

        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);

        // Offline, no load starts, and the still-empty items list makes updateVisibility show the
        // failure panel. Online, the list is filled through the dispatcher with kind 22.
        if (!NetworkUtils.isConnected(this)) {
            Toasty.makeText(SignInDeviceActivity.this, getString(R.string.plz_connect_to_your_internet), 0);
            updateVisibility();
        } else {
            new DataLoadTask(
                    new CallbackDispatcher(this, 22),
                    requestHelper.buildRequest("get_device_user", "", "", "", deviceId)
            ).execute();
        }

        // Tied to this activity's lifecycle, so the dispatcher drops the callback when the
        // activity is destroyed.
        OnBackPressedCallback callback = new BackPressCallback( this, 12 );
        getOnBackPressedDispatcher().addCallback(this, callback);
    }


    /**
     * Builds three lines (device ID, key, expiration) and then bolds each label. A missing key
     * shows as an empty value. The expiration line is always added and reads Not available when
     * the stored date is empty or fails to parse.
     */
    public void showDeviceInfo() {
        String text = "Device ID: " + DeviceIdFormatter.format(DeviceUtils.getDeviceID(this)) + "\n" +
                "Key: " + ((SharedPreferences) preferences.sharedPreferences).getString("device_key", "");

        String expirationDate = ((SharedPreferences) preferences.sharedPreferences).getString("app_expiration_date", "");
        if (!expirationDate.isEmpty()) {
            try {
                // The stored value must match yyyy-MM-dd HH:mm:ss. It is rewritten as dd-MM-yyyy,
                // so the time part is dropped from the display.
                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = inputFormat.parse(expirationDate);
                SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");
                String formattedDate = outputFormat.format(date);
                text += "\nAPP Expiration: " + formattedDate;
            } catch (ParseException e) {
                text += "\nAPP Expiration: Not available";
            }
        } else {
            text += "\nAPP Expiration: Not available";
        }

        SpannableString spannableString = new SpannableString(text);

        // The labels are shown in bold
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, "Device ID: ".length(), NO_FLAGS);

        // Found by search rather than a fixed offset because the device ID before it varies in
        // length; the span covers the five characters of "Key: ".
        int keyStart = text.indexOf("Key: ");
        int keyEnd = keyStart + "Key: ".length();
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), keyStart, keyEnd, NO_FLAGS);

        int expirationStart = text.indexOf("APP Expiration: ");
        if (expirationStart != -1) {
            int expirationEnd = expirationStart + "APP Expiration: ".length();
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), expirationStart, expirationEnd, NO_FLAGS);
        }

        expirationText.setText(spannableString);
    }

    /**
     * With items, shows the list and hides the spinner and the panel. Without items, hides the
     * spinner and replaces the panel's contents with a fresh failure layout, so repeated calls
     * don't stack copies.
     */
    public void updateVisibility() {
        if (!items.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            contentFrame.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            contentFrame.setVisibility(View.VISIBLE);
            contentFrame.removeAllViews();
            // Inflated with a null parent because it is added to contentFrame by hand just below.
            @SuppressLint("InflateParams") View failedLayout = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.lyt_failed, null);
            failedLayout.findViewById(R.id.tvTryAgainHome).setVisibility(View.GONE); // Hide the "Try Again" button
            contentFrame.addView(failedLayout);
        }
    }

}
