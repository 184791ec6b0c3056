/*
 * Runs a landscape home screen with tv, movies and series sections, each showing whether a date is
 * stored for it through updateDateLabel. onCreate binds the views and enlarges the layout for TV
 * boxes or screens of 8 inches or more diagonally. It then wires the navigation clicks and starts
 * background work: a channel load, an expiration lookup, ad loading when the device is not a TV
 * box, and progress animations for sections that AppState marks as freshly updated. loadTvContent,
 * loadMoviesContent and loadSeriesContent each start a StreamCatalogSync when online, and
 * otherwise hide that section's progress bar. AppState flags are shared with other screens; this
 * class clears each flag as it consumes it, and onResume uses two of them to refresh the labels or
 * recreate the activity.
 */
package melnevik.galtaza.activity.ui;

import ads.AdsConsent;
import app.listeners.ActivityPaddingListener;


import app.prefs.AppSettings;

import okhttp3.RequestBody;

import androidx.core.view.ViewCompat;

import text.StringBuilding;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.material.ShimmerEffects;
import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.nemosofts.utils.NetworkUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import utils.ActivityUtils;

import app.listeners.ThemedActivity;
import app.listeners.DeferredActionRunnable;
import app.listeners.BackPressCallback;

import app.ui.callbacks.NavClickListener;
import app.ui.callbacks.NavLongClickListener;
import app.ui.callbacks.DataLoadCallback;
import app.ui.callbacks.ProgressRunnable;
import app.ui.callbacks.ApiCallback;
import app.ui.callbacks.ThemeStateTask;

import app.iptv.api.ApiTask;
import app.iptv.api.ChannelLoader;
import app.iptv.api.StreamCatalogSync;

import app.obroto.AppUtils;

import state.AppState;

import utils.ListUtils;

import device.DeviceIdFormatter;

import ads.RewardedLoadCallback;
import ads.InterstitialLoadCallback;

import com.onesignal.Continue;
import com.onesignal.OneSignal;

import melnevik.galtaza.R;
import melnevik.galtaza.utils.helper.DatabaseHelper;
import melnevik.galtaza.utils.helper.ApiClient;
import melnevik.galtaza.utils.helper.AppHelper;

/**
 * Shows three content sections on one screen and keeps each section's icon, label, shimmer and
 * progress views in step with the dates stored in AppSettings.
 */
public class NeoClassicUIActivity extends ThemedActivity {

    public static final int ZERO_VALUE = 0;

    public DatabaseHelper dbHelper;
    public AppSettings prefsManager;

    /**
     * This override is the only place the class names its layout, and onCreate never calls
     * setContentView itself, so every findViewById here relies on the layout this id refers to.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.as_activity_neo_classic_ui;
    }

    public TextView tvTitleText;
    public TextView moviesTitleText;
    public TextView seriesTitleText;
    public  ProgressBar moviesProgress;
    public  ProgressBar tvProgress;
    public  ProgressBar seriesProgress;
    /**
     * All three handlers post to the main looper, so the ProgressRunnable tasks queued on them run
     * on the UI thread and may touch views directly.
     */
    public final Handler tvHandler = new Handler(Looper.getMainLooper());
    public final Handler moviesHandler = new Handler(Looper.getMainLooper());
    public final Handler seriesHandler = new Handler(Looper.getMainLooper());
    /**
     * These per-section counters are reset to 0 in onCreate just before a new ProgressRunnable is
     * posted for that section, so each animation starts from an empty bar.
     */
    public int tvProgressCount = 0;
    public int moviesProgressCount = 0;
    public int seriesProgressCount = 0;
    public ImageView tvIcon;
    public ImageView moviesIcon;
    public ImageView seriesIcon;
    public TextView tvDateLabel;
    public TextView moviesDateLabel;
    public TextView seriesDateLabel;
    public ShimmerEffects tvShimmer;
    public ShimmerEffects moviesShimmer;
    public ShimmerEffects seriesShimmer;

    public ApiClient apiClient;
    public TextView expirationText;
    public AppHelper appHelper;
    public ProgressDialog progressDialog;

    /**
     * Converts dp to pixels by multiplying by the screen density and truncating toward zero. At
     * density 2.0, 55 dp gives 110 px; at density 1.5, 7 dp gives 10.5, which is stored as 10.
     */
    public final int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    /**
     * Callers pass true for isLast when the preference for that type is empty. So true means no
     * date is stored yet, and the section shows the download icon and an empty label; false shows
     * the tick icon and a label built by ListUtils.buildDateLabel. Boolean.TRUE.equals makes a
     * null isLast act like false. The type must not be null, because a switch on a null String
     * throws; an unknown type changes no views but still runs the ThemeStateTask at the end.
     */
    public final void updateDateLabel(Boolean isLast, String type, Boolean observeData) {
        String dateLabel;

        switch (type) {
            case "date_movies":
                moviesIcon.setImageResource(Boolean.TRUE.equals(isLast)
                        ? R.drawable.ic_download : R.drawable.ic_tick_green);

                // The label is built only when a date is stored, using the stored key together
                // with the updating_new_content string as the starting text.
                dateLabel = Boolean.TRUE.equals(isLast) ? "" : ListUtils.buildDateLabel(prefsManager, "date_movies", new StringBuilder().append(getString(R.string.updating_new_content)));
                moviesDateLabel.setText(dateLabel);

                // Show progress while loading
                if (Boolean.TRUE.equals(observeData)) {
                    // Progress visibility changes only when observeData is true, so a caller can
                    // update the icon and label without disturbing a bar that is already running.
                    findViewById(R.id.movies_progressbar).setVisibility(
                            Boolean.TRUE.equals(isLast) ? View.VISIBLE : View.GONE
                    );
                }

                // Shimmer only when a date is stored and shimmer is not disabled in settings
                if (!Boolean.TRUE.equals(isLast) && !Boolean.FALSE.equals(prefsManager.isShimmerHome())) {
                    moviesShimmer.setVisibility(View.VISIBLE);
                } else {
                    moviesShimmer.setVisibility(View.GONE);
                }
                break;

            case "date_series":
                seriesIcon.setImageResource(Boolean.TRUE.equals(isLast) ? R.drawable.ic_download : R.drawable.ic_tick_green);
                dateLabel = Boolean.TRUE.equals(isLast) ? "" : ListUtils.buildDateLabel(prefsManager, "date_series", new StringBuilder().append(getString(R.string.updating_new_content)));
                seriesDateLabel.setText(dateLabel);

                if (Boolean.TRUE.equals(observeData)) {
                    findViewById(R.id.series_progressbar).setVisibility(
                            Boolean.TRUE.equals(isLast) ? View.VISIBLE : View.GONE
                    );
                }

                // Shimmer only when a date is stored and shimmer is not disabled in settings
                if (!Boolean.TRUE.equals(isLast) && !Boolean.FALSE.equals(prefsManager.isShimmerHome())) {
                    seriesShimmer.setVisibility(View.VISIBLE);
                } else {
                    seriesShimmer.setVisibility(View.GONE);
                }
                break;

            // The tv case toggles two views, the scan layout and its own progress bar, where the
            // movies and series cases toggle a single progress bar.
            case "date_tv":
                tvIcon.setImageResource(Boolean.TRUE.equals(isLast) ? R.drawable.ic_download : R.drawable.ic_tick_green);
                dateLabel = Boolean.TRUE.equals(isLast) ? "" : ListUtils.buildDateLabel(prefsManager, "date_tv", new StringBuilder().append(getString(R.string.updating_new_content)));
                tvDateLabel.setText(dateLabel);

                if (Boolean.TRUE.equals(observeData)) {
                    int visibility = Boolean.TRUE.equals(isLast) ? View.VISIBLE : View.GONE;
                    findViewById(R.id.tv_scan_layout).setVisibility(visibility);
                    findViewById(R.id.tv_scan_layout_pr_bar).setVisibility(visibility);
                }

                // Shimmer only when a date is stored and shimmer is not disabled in settings
                if (!Boolean.TRUE.equals(isLast) && !Boolean.FALSE.equals(prefsManager.isShimmerHome())) {
                    tvShimmer.setVisibility(View.VISIBLE);
                } else {
                    tvShimmer.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }

        // Runs after whichever branch was taken, including the default, so it follows every call
        // to this method.
        new ThemeStateTask(NeoClassicUIActivity.this, 2).execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is fixed to landscape before any layout measurement, and the TV sizing below
        // assumes this wide arrangement.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);

        // ActivityPaddingListener receives the window insets of the main view, which edge-to-edge
        // mode leaves to the app to handle.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new ActivityPaddingListener(8));

        com.bumptech.glide.e_2.S(this);
        com.bumptech.glide.e_2.D(this);
        com.bumptech.glide.e_2.E(this);

        // These preferences are read only to decide the background, separately from the
        // AppSettings instance created below.
        SharedPreferences sp = this.getSharedPreferences("APPLICATION_ID_sp_streambox5", Context.MODE_PRIVATE);
        sp.edit();
        // The themed background is applied unless the stored is_theme value is exactly 11. A
        // missing key reads as 0, which also gets the background.
        if (sp.getInt("is_theme", 0) != 11) {
            findViewById(R.id.main).setBackgroundResource(ActivityUtils.getBackgroundRes(this));
        }

        // The helpers are created before the view lookups and before the first updateDateLabel
        // call, which reads prefsManager.
        prefsManager = new AppSettings(this, 9);
        dbHelper = DatabaseHelper.getInstance(this);
        appHelper = new AppHelper(this);
        apiClient = new ApiClient(this);
        progressDialog = new ProgressDialog(this);

        tvDateLabel = findViewById(R.id.tv_date_label);
        moviesDateLabel = findViewById(R.id.movies_date_label);
        seriesDateLabel = findViewById(R.id.series_date_label);
        tvIcon = findViewById(R.id.tv_icon);
        moviesIcon = findViewById(R.id.movies_icon);
        seriesIcon = findViewById(R.id.series_icon);
        tvTitleText = findViewById(R.id.tv_title_text);
        moviesTitleText = findViewById(R.id.movies_title_text);
        seriesTitleText = findViewById(R.id.series_title_text);
        tvShimmer = findViewById(R.id.tv_shimmer);
        moviesShimmer = findViewById(R.id.movies_shimmer);
        seriesShimmer = findViewById(R.id.series_shimmer);
        tvProgress = findViewById(R.id.lv_progress);
        moviesProgress = findViewById(R.id.movies_progress);
        seriesProgress = findViewById(R.id.series_progress);

        // Main layout containing the 3 cards
        final LinearLayout mainContainer = (LinearLayout) findViewById(R.id.main_cn);

        // Card titles
        final TextView cardOneTitle = (TextView) findViewById(R.id.card_one_title);
        final TextView cardTwoTitle = (TextView) findViewById(R.id.card_two_title);
        final TextView cardThreeTitle = (TextView) findViewById(R.id.card_three_title);

        // Card icons
        final ImageView imgHomeLiveIcon = (ImageView) findViewById(R.id.img_home_live_icon);
        final ImageView imgHomeMovieIcon = (ImageView) findViewById(R.id.img_home_movie_icon);
        final ImageView imgHomeSeriesIcon = (ImageView) findViewById(R.id.img_home_series_icon);

        final LinearLayout cardLiveStream = (LinearLayout) findViewById(R.id.ll_live_title);
        final LinearLayout cardMovies = (LinearLayout) findViewById(R.id.ll_movies_title);
        final LinearLayout cardSeries = (LinearLayout) findViewById(R.id.ll_series_title);

        final ImageView imgLogoGif = (ImageView) findViewById(R.id.img_logo_gif);
        final TextView txtDateTime = (TextView) findViewById(R.id.txt_date_time);
        expirationText = (TextView) findViewById(R.id.expiration_text);

        // ✅ TV screen detection
        DisplayMetrics metrics = getResources().getDisplayMetrics();

        // Screen size check (High inches = very likely TV)
        int densityDpi = metrics.densityDpi;
        float widthInches = metrics.widthPixels / metrics.xdpi;
        float heightInches = metrics.heightPixels / metrics.ydpi;
        double diagonalInches = Math.sqrt(heightInches * heightInches + widthInches * widthInches);

        boolean isTvLikeScreen = diagonalInches >= 8.0; // Treat 8"+ screen as TV-like for sizing

        // The large-screen sizing applies when either test passes, but the ad loading and the
        // initial focus later in onCreate check only DeviceUtils.isTvBox.
        boolean isTvBoxLike = DeviceUtils.isTvBox(this) || isTvLikeScreen;

        if (isTvBoxLike) {
            // --- Large screen sizing ---
            LinearLayout.LayoutParams mainParams = (LinearLayout.LayoutParams) mainContainer.getLayoutParams();
            // The casts below assume the parent types in the layout: the main container sits in a
            // LinearLayout and the cards' children sit in RelativeLayouts. A different parent
            // would throw ClassCastException here.
            mainParams.topMargin = dpToPx(55);
            mainParams.leftMargin = dpToPx(180);
            mainParams.rightMargin = dpToPx(180);
            mainContainer.setLayoutParams(mainParams);
            // Only the bottom padding is replaced; the other three sides keep whatever values the
            // layout gave them.
            mainContainer.setPadding(mainContainer.getPaddingLeft(), mainContainer.getPaddingTop(), mainContainer.getPaddingRight(), dpToPx(10));

            // Card icons
            RelativeLayout.LayoutParams txtParams1 = (RelativeLayout.LayoutParams) imgHomeLiveIcon.getLayoutParams();
            txtParams1.width = dpToPx(90);
            txtParams1.height = dpToPx(90);
            imgHomeLiveIcon.setLayoutParams(txtParams1);

            RelativeLayout.LayoutParams txtParams2 = (RelativeLayout.LayoutParams) imgHomeMovieIcon.getLayoutParams();
            txtParams2.width = dpToPx(110);
            txtParams2.height = dpToPx(70);
            imgHomeMovieIcon.setLayoutParams(txtParams2);

            RelativeLayout.LayoutParams txtParams3 = (RelativeLayout.LayoutParams) imgHomeSeriesIcon.getLayoutParams();
            txtParams3.width = dpToPx(70);
            txtParams3.height = dpToPx(65);
            imgHomeSeriesIcon.setLayoutParams(txtParams3);

            // Title area bar heights
            RelativeLayout.LayoutParams cardTitleParams1 = (RelativeLayout.LayoutParams) cardLiveStream.getLayoutParams();
            cardTitleParams1.height = dpToPx(30);
            cardLiveStream.setLayoutParams(cardTitleParams1);

            RelativeLayout.LayoutParams cardTitleParams2 = (RelativeLayout.LayoutParams) cardMovies.getLayoutParams();
            cardTitleParams2.height = dpToPx(30);
            cardMovies.setLayoutParams(cardTitleParams2);

            RelativeLayout.LayoutParams cardTitleParams3 = (RelativeLayout.LayoutParams) cardSeries.getLayoutParams();
            cardTitleParams3.height = dpToPx(30);
            cardSeries.setLayoutParams(cardTitleParams3);

            // Date items
            tvDateLabel.setTextSize(9);
            moviesDateLabel.setTextSize(9);
            seriesDateLabel.setTextSize(9);

            // Card titles
            RelativeLayout.LayoutParams txtParams = (RelativeLayout.LayoutParams) cardOneTitle.getLayoutParams();
            txtParams.bottomMargin = dpToPx(7);
            cardOneTitle.setLayoutParams(txtParams);
            cardOneTitle.setTextSize(22);

            RelativeLayout.LayoutParams txtParams4 = (RelativeLayout.LayoutParams) cardTwoTitle.getLayoutParams();
            txtParams4.bottomMargin = dpToPx(7);
            cardTwoTitle.setLayoutParams(txtParams4);
            cardTwoTitle.setTextSize(22);

            RelativeLayout.LayoutParams txtParams5 = (RelativeLayout.LayoutParams) cardThreeTitle.getLayoutParams();
            txtParams5.bottomMargin = dpToPx(7);
            cardThreeTitle.setLayoutParams(txtParams5);
            cardThreeTitle.setTextSize(22);

            // Status icons
            RelativeLayout.LayoutParams txtParams6 = (RelativeLayout.LayoutParams) tvIcon.getLayoutParams();
            txtParams6.width = dpToPx(38);
            txtParams6.height = dpToPx(30);
            txtParams6.setMargins(dpToPx(6), dpToPx(6), dpToPx(6), dpToPx(6));
            tvIcon.setLayoutParams(txtParams6);
            tvIcon.setPadding(dpToPx(6), dpToPx(6), dpToPx(6), dpToPx(6));

            RelativeLayout.LayoutParams txtParams7 = (RelativeLayout.LayoutParams) moviesIcon.getLayoutParams();
            txtParams7.width = dpToPx(38);
            txtParams7.height = dpToPx(30);
            txtParams7.setMargins(dpToPx(6), dpToPx(6), dpToPx(6), dpToPx(6));
            moviesIcon.setLayoutParams(txtParams7);
            moviesIcon.setPadding(dpToPx(6), dpToPx(6), dpToPx(6), dpToPx(6));

            RelativeLayout.LayoutParams txtParams8 = (RelativeLayout.LayoutParams) seriesIcon.getLayoutParams();
            txtParams8.width = dpToPx(38);
            txtParams8.height = dpToPx(30);
            txtParams8.setMargins(dpToPx(6), dpToPx(6), dpToPx(6), dpToPx(6));
            seriesIcon.setLayoutParams(txtParams8);
            seriesIcon.setPadding(dpToPx(6), dpToPx(6), dpToPx(6), dpToPx(6));

            // Logo
            LinearLayout.LayoutParams logoParams = (LinearLayout.LayoutParams) imgLogoGif.getLayoutParams();
            logoParams.width = dpToPx(28);
            logoParams.height = dpToPx(28);
            imgLogoGif.setLayoutParams(logoParams);

            // Time / Expiry
            txtDateTime.setTextSize(16);
            seriesTitleText.setTextSize(10);
            moviesTitleText.setTextSize(10);
            tvTitleText.setTextSize(10);
            expirationText.setTextSize(14);
        }


        // The downloads entry is hidden whenever isDownloading is false, while the radio entry is
        // hidden only on an explicit FALSE, so a null radio setting keeps it visible.
        if (!prefsManager.isDownloading()) {
            findViewById(R.id.downloads_fl).setVisibility(View.GONE);
        }
        if (Boolean.FALSE.equals(prefsManager.isRadioEnabled())) {
            findViewById(R.id.radio_fl).setVisibility(View.GONE);
        }

        ImageView splashLogo = (ImageView) findViewById(R.id.logo_app);
        AppUtils.setupImage(splashLogo, this);
        TextView tvDate = (TextView) findViewById(R.id.tvDate);
        // SimpleDateFormat follows the default locale for day and month names. Any exception,
        // including a null tvDate view, is swallowed so the rest of onCreate still runs.
        try {
            SimpleDateFormat df = new SimpleDateFormat("EEE, d MMM yyyy");
            String date = df.format(Calendar.getInstance().getTime());
            tvDate.setText(date);
        } catch (Exception e) {
            // The date header is optional
        }

        // Each view gets a NavClickListener with its own integer, and the listener uses that
        // integer to pick the action, so each integer must stay paired with its view.
        findViewById(R.id.iv_recently).setOnClickListener(new NavClickListener(this, 5));
        findViewById(R.id.downloads_fl).setOnClickListener(new NavClickListener(this, 6));
        findViewById(R.id.iv_favorites).setOnClickListener(new NavClickListener(this, 7));
        findViewById(R.id.iv_search).setOnClickListener(new NavClickListener(this, 8));
        findViewById(R.id.iv_settings).setOnClickListener(new NavClickListener(this, 9));
        findViewById(R.id.card_live_stream).setOnClickListener(new NavClickListener(this, 10));
        findViewById(R.id.card_movies).setOnClickListener(new NavClickListener(this, 11));
        findViewById(R.id.card_series).setOnClickListener(new NavClickListener(this, 12));
        findViewById(R.id.iv_account).setOnClickListener(new NavClickListener(this, 0));
        findViewById(R.id.radio_fl).setOnClickListener(new NavClickListener(this, 1));
        findViewById(R.id.tv_icon).setOnClickListener(new NavClickListener(this, 2));
        findViewById(R.id.movies_icon).setOnClickListener(new NavClickListener(this, 3));
        findViewById(R.id.series_icon).setOnClickListener(new NavClickListener(this, 4));

        // Long click events
        findViewById(R.id.card_live_stream).setOnLongClickListener(new NavLongClickListener(this, 0));
        findViewById(R.id.card_movies).setOnLongClickListener(new NavLongClickListener(this, 1));
        findViewById(R.id.card_series).setOnLongClickListener(new NavLongClickListener(this, 2));

        // The three sections are drawn from stored state before any network work starts, so the
        // screen is correct even when offline.
        updateDateLabel(ListUtils.readDateFlag(prefsManager, "date_tv"), "date_tv", true);
        updateDateLabel(prefsManager.getStringPref("date_movies").isEmpty(), "date_movies", true);
        updateDateLabel(prefsManager.getStringPref("date_series").isEmpty(), "date_series", true);

        // The channel load runs only when connected; offline, nothing is requested and the stored
        // labels stay as they are.
        if (NetworkUtils.isConnected(NeoClassicUIActivity.this)) {
            String userURL = prefsManager.buildServerUrl();
            RequestBody authURL = AppUtils.buildAuthUrl(prefsManager.getUsername(), prefsManager.getPassword());
            new ChannelLoader(new ApiCallback(this, 1), userURL, authURL).execute();
        }

        // Each updated flag is set back to "0" before the animation starts, so the animation plays
        // once per update, even if the code inside the try then throws.
        if (AppState.liveUpdated.equals("1")) {
            try {
                AppState.liveUpdated = "0";
                tvProgress.setVisibility(View.VISIBLE);
                tvProgressCount = 0;
                tvProgress.setProgress(0);
                findViewById(R.id.tv_scan_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_scan_layout_pr_bar).setVisibility(View.VISIBLE);
                // The first progress tick is posted after 10 ms on that section's handler, and the
                // integer passed to ProgressRunnable tells it which section to advance.
                tvHandler.postDelayed(new ProgressRunnable(NeoClassicUIActivity.this,2), 10);
            } catch (Exception e) {
                // Progress display is best effort
            }
        }

        if (AppState.moviesUpdated.equals("1")) {
            try {
                AppState.moviesUpdated = "0";
                moviesProgress.setVisibility(View.VISIBLE);
                moviesProgressCount = 0;
                moviesProgress.setProgress(0);
                findViewById(R.id.movies_progressbar).setVisibility(View.VISIBLE);
                moviesHandler.postDelayed(new ProgressRunnable( NeoClassicUIActivity.this,3), 10);
            } catch (Exception e) {
                // Progress display is best effort
            }
        }

        if (AppState.seriesUpdated.equals("1")) {
            try {
                AppState.seriesUpdated = "0";
                seriesProgress.setVisibility(View.VISIBLE);
                seriesProgressCount = 0;
                seriesProgress.setProgress(0);
                findViewById(R.id.series_progressbar).setVisibility(View.VISIBLE);
                seriesHandler.postDelayed(new ProgressRunnable(NeoClassicUIActivity.this,4), 10);
            } catch (Exception e) {
                // Progress display is best effort
            }
        }

        // The deferred action runs 600 ms after onCreate on the main thread, which lets the
        // initial layout and the work queued above start first.
        new Handler(Looper.getMainLooper()).postDelayed(
                new DeferredActionRunnable(NeoClassicUIActivity.this, 28),
                600
        );

        // Ads are never requested on TV boxes. Elsewhere, consent gathering is started before any
        // ad load.
        if (!DeviceUtils.isTvBox(this)) {
            AdsConsent adsConsent = new AdsConsent(this);
            adsConsent.gather();
            // A rewarded ad is loaded when any ad type is enabled, not only the rewarded one. The
            // application context is used so the load callback does not hold this activity.
            if (AppState.adsEnabledBanner || AppState.adsEnabledInterstitial || AppState.adsEnabledNative || AppState.adsEnabledOpen || AppState.adsEnabledReward) {
                Context context = getApplicationContext();
                AdRequest adRequest = new AdRequest.Builder().build();
                RewardedAd.load(context, AppState.rewardedAdUnitId, adRequest, new RewardedLoadCallback());
            }
            if (AppState.adsEnabledInterstitial) {
                Context context = getApplicationContext();
                AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                // When nonPersonalizedAds is TRUE, the request carries the npa extra set to 1,
                // which the AdMob adapter reads as a request for non-personalized ads. A null or
                // false value sends an ordinary request.
                if (Boolean.TRUE.equals(AppState.nonPersonalizedAds)) {
                    Bundle extras = StringBuilding.createBundle("npa", "1");
                    adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
                }

                AdRequest adRequest = adRequestBuilder.build();

                InterstitialAd.load(context, AppState.interstitialAdUnitId, adRequest, new InterstitialLoadCallback());
            }
        }

        // The greeting is replaced only for logged-in users; otherwise the layout's own text
        // stays.
        if (prefsManager.isLogged()) {
            TextView username_view =  findViewById(R.id.txt_greetings);
            username_view.setText(AppUtils.getDeviceLabel(this));
        }

        // 🔥 EXPIRY DATE CHECK
        if (NetworkUtils.isConnected(NeoClassicUIActivity.this)) {
            if (NetworkUtils.isConnected(this)) {
                String deviceId = DeviceIdFormatter.format(DeviceUtils.getDeviceID(this));
                RequestBody request = apiClient.buildRequest("get_expiration", "", "", "", deviceId);
                new ApiTask(new DataLoadCallback(this,1), request).execute();
            }
        } else if (!((SharedPreferences) prefsManager.sharedPreferences).getString("app_expiration_date", "").isEmpty()) {
            // Show stored date if available
            updateExpirationText();
        }

        // Continue.none() discards the outcome of the notification permission request, so the
        // screen neither waits for the user's answer nor reacts to it.
        OneSignal.getNotifications().requestPermission(false, Continue.none());
        // A callback registered with the activity as lifecycle owner is removed automatically when
        // the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(NeoClassicUIActivity.this, 22));

        // Initial focus on TV boxes
        if (DeviceUtils.isTvBox(this)) {
            // D-pad navigation needs a focused view to start from, so the first card takes focus
            // on TV boxes.
            findViewById(R.id.card_live_stream).requestFocus();
        }
    }

    /**
     * When offline, this hides only the tv progress bar and shows a toast; no sync starts and the
     * section's icon and label are left unchanged. When online, StreamCatalogSync is started in
     * mode 0 with an ApiCallback.
     */
    public void loadTvContent() {
        if (!NetworkUtils.isConnected(NeoClassicUIActivity.this)){
            tvProgress.setVisibility(View.GONE);
            Toasty.makeText(NeoClassicUIActivity.this, true, getString(R.string.connect_to_internet), 0);
            return;
        }
        new StreamCatalogSync(this,new ApiCallback(this,0), 0).execute();
    }

    /**
     * Same flow as loadTvContent, but it uses mode 1 and a DataLoadCallback and hides the movies
     * bar when offline.
     */
    public void loadMoviesContent() {
        if (!NetworkUtils.isConnected(NeoClassicUIActivity.this)){
            moviesProgress.setVisibility(View.GONE);
            Toasty.makeText(NeoClassicUIActivity.this, true, getString(R.string.connect_to_internet), 0);
            return;
        }
        new StreamCatalogSync(this,new DataLoadCallback(this,0), 1).execute();
    }

    /**
     * Same flow as loadMoviesContent, using mode 2 and hiding the series bar when offline.
     */
    public void loadSeriesContent() {
        if (!NetworkUtils.isConnected(NeoClassicUIActivity.this)){
            seriesProgress.setVisibility(View.GONE);
            Toasty.makeText(NeoClassicUIActivity.this, true, getString(R.string.connect_to_internet), 0);
            return;
        }
        new StreamCatalogSync(this,new DataLoadCallback(this,2), 2).execute();
    }

    /**
     * Shows the expiry only when it is between 0 and 7 whole days away. The stored value must
     * match yyyy-MM-dd HH:mm:ss; a parse failure or an empty value hides the text.
     */
    public final void updateExpirationText() {
        String expiryDate = ((SharedPreferences) prefsManager.sharedPreferences).getString("app_expiration_date", "");
        if (!expiryDate.isEmpty()) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date expiryDateObj = sdf.parse(expiryDate);
                Calendar expiryCal = Calendar.getInstance();
                expiryCal.setTime(expiryDateObj);

                // Check if remaining days are less than or equal to 7 days
                Calendar today = Calendar.getInstance();
                long diffInMillis = expiryCal.getTimeInMillis() - today.getTimeInMillis();
                // Integer division truncates toward zero. An expiry 3 days and 5 hours away gives
                // 3 and is shown, while 8 days and 1 hour gives 8 and is hidden. An expiry 12
                // hours in the past gives -43,200,000 ms / 86,400,000, which truncates to 0, so it
                // is still shown; one 2 days past gives -2 and is hidden.
                int diffInDays = (int) (diffInMillis / 86400000L);

                if (diffInDays >= 0 && diffInDays <= 7) {
                    // Show only date in dd-MM-yyyy format
                    SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MM-yyyy");
                    String formattedDate = displayFormat.format(expiryDateObj);
                    expirationText.setText("APP Expiration: " + formattedDate);
                    expirationText.setVisibility(View.VISIBLE);
                } else {
                    expirationText.setVisibility(View.GONE);
                }
            } catch (ParseException e) {
                expirationText.setVisibility(View.GONE);
            }
        } else {
            expirationText.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onDestroy() {
        try {
            if(dbHelper!=null) {
                dbHelper.close();
            }
        } catch (Exception e) {
            // Closing the database is best effort
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        // Each flag is cleared before it is acted on, so later resumes do nothing until another
        // screen sets it again. This refresh checks isEmpty for all three keys, including date_tv.
        if (Boolean.TRUE.equals(AppState.dateRefreshNeeded)) {
            AppState.dateRefreshNeeded = false;
            updateDateLabel(prefsManager.getStringPref("date_tv").isEmpty(), "date_tv", true);
            updateDateLabel(prefsManager.getStringPref("date_movies").isEmpty(), "date_movies", true);
            updateDateLabel(prefsManager.getStringPref("date_series").isEmpty(), "date_series", true);
        }
        // recreate runs after any label refresh, and super.onResume is still called afterwards in
        // this pass.
        if (Boolean.TRUE.equals(AppState.recreateNeeded)) {
            AppState.recreateNeeded = false;
            recreate();
        }
        super.onResume();
    }
}
