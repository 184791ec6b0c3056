/*
 * Shows a landscape screen with a two-column grid filled by a ScreenLoadTask, plus four buttons
 * that share one listener class. It also sets an icon for the network type, schedules a delayed
 * action, and, on devices that are not TV boxes, gathers ad consent and preloads rewarded and
 * interstitial ads according to flags in AppState. updateVisibility switches between the grid and
 * a failure panel based on items. The database helper is closed when the activity is destroyed.
 * onResume recreates the activity once whenever AppState asks for it.
 */
package melnevik.galtaza.activity;

import android.annotation.SuppressLint;
import androidx.recyclerview.widget.DefaultItemAnimator;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.core.view.ViewCompat;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.nemosofts.utils.NetworkUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;


import java.util.ArrayList;

import utils.ActivityUtils;

import app.listeners.ActivityPaddingListener;
import app.listeners.BackPressCallback;
import app.listeners.DeferredActionRunnable;
import app.listeners.ScreenLoadTask;
import app.listeners.SingleStreamClickListener;
import app.listeners.ThemedActivity;

import ads.AdsConsent;

import state.AppState;

import text.StringBuilding;

import com.onesignal.Continue;
import com.onesignal.OneSignal;

import ads.RewardedLoadCallback;
import ads.InterstitialLoadCallback;

import melnevik.galtaza.R;
import melnevik.galtaza.utils.helper.DatabaseHelper;

public class SingleStreamActivity extends ThemedActivity {

    public static final int NO_FLAGS = 0;

    public FrameLayout frameLayout;
    public RecyclerView recyclerView;
    public DatabaseHelper appHelper;
    public ArrayList items;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_single_stream;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById( R.id.rlMain ), new ActivityPaddingListener( 29 ) );

        com.bumptech.glide.e_2.S(this);
        com.bumptech.glide.e_2.D(this);
        com.bumptech.glide.e_2.E(this);

        // Tied to this activity's lifecycle, so the dispatcher drops the callback when the
        // activity is destroyed.
        OnBackPressedCallback callback = new BackPressCallback( this, 13 );
        getOnBackPressedDispatcher().addCallback(this, callback);

        findViewById( R.id.rlMain).setBackgroundResource(ActivityUtils.getBackgroundRes( this ));


        appHelper = DatabaseHelper.getInstance(this);

        // items, frameLayout and recyclerView are set before the load task starts, since
        // updateVisibility reads all three.
        items = new ArrayList<>();
        frameLayout = findViewById(R.id.frameContent);
        recyclerView = findViewById(R.id.recyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        gridLayoutManager.setSpanCount(2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        new ScreenLoadTask(this, 9).execute();

        // All four buttons use the same listener class; the number passed with each one, 0 to 3,
        // tells the instances apart.
        findViewById(R.id.ivAddSingleStreamScreen).setOnClickListener(new SingleStreamClickListener(this, 0));
        findViewById(R.id.ivAddFileSingleStreamScreen).setOnClickListener(new SingleStreamClickListener(this, 1));
        findViewById(R.id.llDownloadListSingleStreamScreen).setOnClickListener(new SingleStreamClickListener(this, 2));
        findViewById(R.id.ivExit).setOnClickListener(new SingleStreamClickListener(this, 3));

        ImageView connectionCheck = findViewById(R.id.ivNetworkCheck);

        // A later check that reports a connection type replaces this disconnected icon, and the
        // first match wins in the order mobile, Wi-Fi, Ethernet.
        if (!NetworkUtils.isConnected(this)) {
            connectionCheck.setImageResource(R.drawable.ic_wifi);
        }

        if (NetworkUtils.isConnectedMobile(this)) {
            connectionCheck.setImageResource(R.drawable.mobileflag24x29);
        } else if (NetworkUtils.isConnectedWifi(this)) {
            connectionCheck.setImageResource(R.drawable.ic_wifi_connect);
        } else if (NetworkUtils.isConnectedEthernet(this)) {
            connectionCheck.setImageResource(R.drawable.ic_ethernet);
        }

        // Runs the deferred action (mode 24) on the main thread 600 ms after onCreate posts it.
        new Handler(Looper.getMainLooper()).postDelayed(new DeferredActionRunnable( this, 24 ),600);


        // Consent gathering and both ad preloads are skipped entirely on TV boxes.
        if (!DeviceUtils.isTvBox(this)) {
            AdsConsent consentManager = new AdsConsent(this);
            consentManager.gather();

            // A rewarded ad is preloaded when any of the five ad-type flags is on, not only the
            // reward flag, and its request carries no non-personalised extras.
            if (AppState.adsEnabledBanner || AppState.adsEnabledInterstitial || AppState.adsEnabledNative || AppState.adsEnabledOpen || AppState.adsEnabledReward) {
                AdRequest adRequest = new AdRequest.Builder().build();
                RewardedAd.load(getApplicationContext(), AppState.rewardedAdUnitId, adRequest, new RewardedLoadCallback());
            }

            if (AppState.adsEnabledInterstitial) {
                AdRequest.Builder requestBuilder = new AdRequest.Builder();
                // When non-personalised ads are required, the npa=1 extras bundle is attached for
                // the AdMob adapter before the request is built.
                if (Boolean.TRUE.equals(AppState.nonPersonalizedAds)) {
                    Bundle extras = StringBuilding.createBundle("npa","1");
                    requestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
                }
                AdRequest request = requestBuilder.build();
                InterstitialAd.load(getApplicationContext(), AppState.interstitialAdUnitId, request, new InterstitialLoadCallback());
            }

        }
        // Asks for notification permission on every device type. The false argument turns off the
        // fallback to the settings screen, and Continue.none() ignores the result.
        OneSignal.getNotifications().requestPermission(false, Continue.none());
    }

    public void updateVisibility() {
        if (!items.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            frameLayout.setVisibility(View.GONE);

        } else {
            // On TV boxes, focus moves to the exit button so the remote still has a target while
            // the grid is hidden.
            if (DeviceUtils.isTvBox(this)){
                findViewById(R.id.ivExit).requestFocus();
            }
            recyclerView.setVisibility(View.GONE);
            frameLayout.setVisibility(View.VISIBLE);
            // Old contents are cleared first so that repeated calls leave a single failure layout.
            frameLayout.removeAllViews();
            @SuppressLint("InflateParams") View failedLayout = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.lyt_failed, null);
            failedLayout.findViewById(R.id.tvTryAgainHome).setVisibility(View.GONE); // Hide the "Try Again" button
            frameLayout.addView(failedLayout);
        }

    }

    @Override
    protected void onDestroy() {
        try {
            appHelper.close();
        } catch (Exception e) {
            // Failures while closing the database are ignored
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key-down and routes it to ActivityUtils.finishActivity, as the back
        // callback (mode 13) does, instead of the default finish.
        if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_BACK)) {
            ActivityUtils.finishActivity(SingleStreamActivity.this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // The flag is cleared before recreate() so the new instance does not recreate again in its
        // own onResume.
        if (Boolean.TRUE.equals( AppState.recreateNeeded )) {
            AppState.recreateNeeded = Boolean.FALSE;
            recreate();
        }
        super.onResume();
    }
}
