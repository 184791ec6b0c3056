/*
 * Lists local video files in a two-column grid. onCreate binds views and search buttons, registers
 * a back callback and posts DeferredActionRunnable after 600 ms. On non-TV devices it gathers ad
 * consent and preloads rewarded and interstitial ads, then asks for notification permission.
 * ScreenLoadTask starts only if storage permission is already granted; otherwise
 * permissionLauncher asks and PermissionResultHandler gets the answer. updateEmptyState switches
 * between the grid and an empty layout based on videoList, and onResume recreates the screen when
 * AppState.recreateNeeded is set.
 */
package melnevik.neoplayer.activity;

import app.ui.adapters.MultiItemAdapter;

import androidx.core.view.ViewCompat;

import android.Manifest;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.onesignal.Continue;
import com.onesignal.OneSignal;

import androidx.recyclerview.widget.DefaultItemAnimator;

import java.util.ArrayList;

import utils.ActivityUtils;
import com.bumptech.glide.e_2;

import ads.AdsConsent;

import app.listeners.ActivityPaddingListener;
import app.listeners.BackPressCallback;
import app.listeners.CallbackDispatcher;
import app.listeners.DeferredActionRunnable;
import app.listeners.LocalStorageClickListener;
import app.listeners.PermissionResultHandler;
import app.listeners.ScreenLoadTask;
import app.listeners.ThemedActivity;

import state.AppState;


import ads.InterstitialLoadCallback;
import ads.RewardedLoadCallback;

import melnevik.neoplayer.R;

public class LocalStorageActivity extends ThemedActivity {

    public RecyclerView recyclerView;
    public FrameLayout emptyView;
    public ArrayList videoList;
    public MultiItemAdapter storageReader;
    public ProgressDialog progressDialog;
    /**
     * Both launchers are registered in field initializers, which run before onCreate, as the
     * Activity Result API requires.
     */
    public final ActivityResultLauncher permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
            new PermissionResultHandler(this));
    public final ActivityResultLauncher pickerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new CallbackDispatcher(this, 3));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);

        View mainContainer = findViewById(R.id.main_container);
        ViewCompat.setOnApplyWindowInsetsListener(mainContainer, new ActivityPaddingListener(4));

        e_2.S(this);
        e_2.D(this);
        e_2.E(this);

        findViewById(R.id.main_container).setBackgroundResource(ActivityUtils.getBackgroundRes(this));

        progressDialog = new ProgressDialog(this);
        videoList = new ArrayList<>();

        findViewById(R.id.local_search_btn).setOnClickListener(new LocalStorageClickListener(this, 1));
        findViewById(R.id.file_search).setOnClickListener(new LocalStorageClickListener(this, 0));

        emptyView = findViewById(R.id.empty_view);
        recyclerView = findViewById(R.id.recycler_view);

        GridLayoutManager manager = new GridLayoutManager(this, 2);
        manager.setSpanCount(2);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Registered with this activity as lifecycle owner, so the dispatcher drops the callback
        // when the activity is destroyed.
        BackPressCallback callback = new BackPressCallback(this, 6);
        getOnBackPressedDispatcher().addCallback(this, callback);

        // Post a delayed runnable
        new Handler(Looper.getMainLooper()).postDelayed(
                new DeferredActionRunnable(this, 1), 600);

        // Ad loading is skipped entirely on TV boxes.
        if (!DeviceUtils.isTvBox(this)) {

            // Initialize Ads SDK
            AdsConsent admob = new AdsConsent(this);
            admob.gather();

            // Set RewardedAd if enabled
            if (AppState.adsEnabledBanner || AppState.adsEnabledInterstitial || AppState.adsEnabledNative || AppState.adsEnabledOpen || AppState.adsEnabledReward) {
                Context context = getApplicationContext();
                AdRequest adRequest = new AdRequest.Builder().build();
                RewardedAd.load(context, AppState.rewardedAdUnitId, adRequest, new RewardedLoadCallback());
            }

            // Set InterstitialAd if enabled
            if (AppState.adsEnabledInterstitial) {
                Context context = getApplicationContext();
                Bundle extras = new Bundle();
                // With nonPersonalizedAds true the AdMob extras carry npa set to 1, which requests
                // non-personalized ads; otherwise the bundle stays empty.
                if (Boolean.TRUE.equals(AppState.nonPersonalizedAds)) {
                    extras.putString("npa", "1");
                }
                AdRequest adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
                InterstitialAd.load(context, AppState.interstitialAdUnitId, adRequest, new InterstitialLoadCallback());
            }
        }

        // Asks for notification permission with fallbackToSettings false, so a denied prompt does
        // not open the system settings.
        OneSignal.getNotifications().requestPermission(false, Continue.none());

        // Check and request permission if needed
        if (checkStoragePermission()) {
            ScreenLoadTask task = new ScreenLoadTask(this, 7);
            task.execute();
        }
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_offline_files;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back on ACTION_DOWN is routed to ActivityUtils.finishActivity; other keys use the
            // default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Handle back button event
                ActivityUtils.finishActivity(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onResume() {
        // The flag is reset before recreate so the new instance does not recreate again; recreate
        // is requested before super.onResume runs.
        if (Boolean.TRUE.equals(AppState.recreateNeeded)) {
            AppState.recreateNeeded = false;
            recreate();
        }
        super.onResume();
    }

    public static final int defaultRequestCode = 0;

    /**
     * Picks the permission by API level: 33 and up READ_MEDIA_VIDEO, 29 to 32
     * READ_EXTERNAL_STORAGE, below 29 WRITE_EXTERNAL_STORAGE. For example API 31 asks for
     * READ_EXTERNAL_STORAGE. Returns true only when already granted; otherwise it launches the
     * request and returns false.
     */
    public final Boolean checkStoragePermission() {

        String permission;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permission = Manifest.permission.READ_MEDIA_VIDEO;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        } else {
            permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }

        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionLauncher.launch(permission);
            return false;
        } else {
            return true;
        }
    }

    public final void updateEmptyState() {
        // The empty layout is inflated fresh each time with its empty_user part hidden; on a TV
        // box a non-empty grid takes focus for remote navigation.
        if (videoList.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.removeAllViews();

            View emptyLayout = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.empty_channels, null);
            emptyLayout.findViewById(R.id.empty_user).setVisibility(View.GONE);
            emptyView.addView(emptyLayout);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            if (DeviceUtils.isTvBox(this)) {
                recyclerView.requestFocus();
            }
        }
    }
}
