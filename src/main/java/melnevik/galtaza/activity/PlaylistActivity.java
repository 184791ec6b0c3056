/*
 * Builds the landscape home dashboard: a network-type icon, today's date, the app name joined with
 * the session's name, menu and category tiles, and two shimmer placeholders whose visibility
 * follows a session setting. Every tile sends its click to a PlaylistMenuListener chosen by index.
 * On devices that are not TV boxes it gathers ad consent and preloads rewarded and interstitial
 * ads according to AppState flags. It then asks OneSignal for notification permission and
 * schedules a DeferredActionRunnable 600 ms later. onResume consumes one-shot AppState flags to
 * refresh the shimmers or recreate the screen.
 */
package melnevik.galtaza.activity;

import app.prefs.AppSettings;
import androidx.core.view.ViewCompat;
import ads.AdsConsent;


import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.nemosofts.material.ShimmerEffects;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.nemosofts.utils.NetworkUtils;

import com.bumptech.glide.e_2;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import utils.ActivityUtils;

import app.listeners.PlaylistMenuListener;
import app.listeners.ActivityPaddingListener;
import app.listeners.BackPressCallback;
import app.listeners.DeferredActionRunnable;
import app.listeners.ThemedActivity;

import app.obroto.AppUtils;

import text.StringBuilding;


import state.AppState;

import ads.RewardedLoadCallback;
import ads.InterstitialLoadCallback;

import com.onesignal.Continue;
import com.onesignal.OneSignal;

import melnevik.galtaza.R;

public class PlaylistActivity extends ThemedActivity {

    public static final int             DEFAULT_FLAGS = 0;

    /**
     * Both shimmers are assigned in onCreate before the first updateShimmerVisibility call;
     * onResume may call that method again later.
     */
    public ShimmerEffects primaryShimmer, secondaryShimmer;
    /**
     * session is created in onCreate and read by updateShimmerVisibility, so that method depends
     * on onCreate having run first.
     */
    public AppSettings session;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(
            findViewById(R.id.main_activity), new ActivityPaddingListener(10));
        e_2.S(this);
        e_2.D(this);
        e_2.E(this);

        // The callback is registered with this activity as lifecycle owner, so the dispatcher
        // drops it when the activity is destroyed.
        BackPressCallback backPressedCallback = new BackPressCallback(this, 7);
        getOnBackPressedDispatcher().addCallback(this, backPressedCallback);

        findViewById(R.id.main_activity)
            .setBackgroundResource(ActivityUtils.getBackgroundRes(this));

        session                          = new AppSettings(this, 9);
        ImageView connection_check_image = findViewById(R.id.iv_dash_iv);
        // The disconnected icon is set first, and the chain below can replace it for a mobile,
        // Wi-Fi or Ethernet link, checked in that order. A connection of any other type keeps
        // whatever image the layout defines.
        if (!NetworkUtils.isConnected(this))
            connection_check_image.setImageResource(R.drawable.round_signal_disconnected_24);
        
        if (NetworkUtils.isConnectedMobile(this))
            connection_check_image.setImageResource(R.drawable.round_signal_cellular_alt_24);
        else if (NetworkUtils.isConnectedWifi(this))
            connection_check_image.setImageResource(R.drawable.round_network_wifi_24);
        else if (NetworkUtils.isConnectedEthernet(this))
            connection_check_image.setImageResource(R.drawable.round_lan_24);

        TextView tv_date = findViewById(R.id.home_tv_date);
        try {
            // The pattern gives an abbreviated weekday, the day without a leading zero, an
            // abbreviated month and a four-digit year. Because no Locale is passed, the names come
            // from the device's default locale.
            SimpleDateFormat df = new SimpleDateFormat("EEE, d MMM yyyy");
            tv_date.setText(df.format(Calendar.getInstance().getTime()));
        } catch (Exception e) {
            // Ensures AppUtils is initialised
        }

        TextView tv_app_name = findViewById(R.id.home_tv_app_name);
        try {
            // The app name and session.getAnyName() are joined by a single space; if this throws,
            // the text from the layout stays as it is.
            tv_app_name.setText(getString(R.string.app_name) + " " + session.getAnyName());
        } catch (Exception e) {
            // Ensures AppUtils is initialised
        }

        // Each tile gets its own PlaylistMenuListener, and the integer (0 to 6) is all that tells
        // them apart.
        findViewById(R.id.rl_settings).setOnClickListener(
            new PlaylistMenuListener(this, 3));
        findViewById(R.id.rl_favourites).setOnClickListener(
            new PlaylistMenuListener(this, 1));
        findViewById(R.id.rl_history).setOnClickListener(
            new PlaylistMenuListener(this, 2));
        findViewById(R.id.rl_update).setOnClickListener(
            new PlaylistMenuListener(this, 0));
        findViewById(R.id.card_series).setOnClickListener(
            new PlaylistMenuListener(this, 4));
        findViewById(R.id.card_movies).setOnClickListener(
            new PlaylistMenuListener(this, 6));
        findViewById(R.id.card_live_tv).setOnClickListener(
            new PlaylistMenuListener(this, 5));
        // On TV boxes the movies card takes the first focus, so the remote starts on a content
        // tile.
        if (DeviceUtils.isTvBox(this))
            findViewById(R.id.card_movies).requestFocus();

        primaryShimmer =
            findViewById(R.id.sv_main_category_shimmers);
        secondaryShimmer =
            findViewById(R.id.sv_sub_category_shimmers);

        updateShimmerVisibility();

        // On TV boxes, consent gathering and both ad preloads are skipped entirely.
        if (!DeviceUtils.isTvBox(this)) {
            new AdsConsent(this).gather();
            // The rewarded ad is loaded when any of the five ad flags is set, not only
            // adsEnabledReward. Its request carries no extras bundle, and the load result arrives
            // asynchronously in RewardedLoadCallback.
            if (AppState.adsEnabledBanner ||
                AppState.adsEnabledInterstitial ||
                AppState.adsEnabledNative ||
                AppState.adsEnabledOpen ||
                AppState.adsEnabledReward) {
                AdRequest adRequest =
                    new AdRequest.Builder().build();
                RewardedAd.load(
                    getApplicationContext(),
                    AppState.rewardedAdUnitId, adRequest,
                    new RewardedLoadCallback());
            }
            // The interstitial is loaded when it is enabled. Its request carries the "npa" = "1"
            // extra only when nonPersonalizedAds is exactly TRUE; a null value counts as false.
            if (AppState.adsEnabledInterstitial) {
                Bundle extras = Boolean.TRUE.equals(
                    AppState.nonPersonalizedAds) ?
                    StringBuilding.createBundle("npa", "1") : new Bundle();
                AdRequest adRequest =
                    new AdRequest.Builder()
                        .addNetworkExtrasBundle(
                            AdMobAdapter.class, extras)
                        .build();
                InterstitialAd.load(
                    getApplicationContext(),
                    AppState.interstitialAdUnitId,
                    adRequest,
                    new InterstitialLoadCallback());
            }
        }
        // The permission request passes false and Continue.none(), so its result is not observed
        // here.
        OneSignal
            .getNotifications()
            .requestPermission(false, Continue.none());
        // The runnable is posted to the main looper and so runs on the UI thread about 600 ms
        // after onCreate posts it.
        new Handler(Looper.getMainLooper())
            .postDelayed(
                new DeferredActionRunnable(this, 10),
                600L);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press on key down finishes through ActivityUtils.finishActivity and returns true,
        // bypassing the default key handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityUtils.finishActivity(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onResume() {
        // Boolean.TRUE.equals treats a null flag as false. Each flag is cleared before it is acted
        // on, so each setting triggers one refresh or one recreate. Clearing recreateNeeded before
        // recreate() stops the new instance from recreating itself again in its own onResume.
        if (Boolean.TRUE.equals(AppState.shimmerRefreshPending)) {
            AppState.shimmerRefreshPending = false;
            updateShimmerVisibility();
        }
        if (Boolean.TRUE.equals(AppState.recreateNeeded)) {
            AppState.recreateNeeded = false;
            recreate();
        }
        // super.onResume() is still called here, even after recreate() has been requested above.
        super.onResume();
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_playlist;
    }

    public final void updateShimmerVisibility() {
        // Only an explicit FALSE hides the shimmers; both TRUE and a null setting show both of
        // them.
        if (Boolean.FALSE.equals(session.isShimmerHome())) {
            primaryShimmer.setVisibility(View.GONE);
            secondaryShimmer.setVisibility(View.GONE);
        } else {
            primaryShimmer.setVisibility(View.VISIBLE);
            secondaryShimmer.setVisibility(View.VISIBLE);
        }
    }
}
