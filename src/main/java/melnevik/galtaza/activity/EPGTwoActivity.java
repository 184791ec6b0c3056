package melnevik.galtaza.activity;

import app.prefs.AppSettings;


import app.wrapper.TaggedWrapper;

import app.tasks.DelayedAction;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.view.ViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.okhttp.OkHttpDataSource;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.dash.DashMediaSource;
import androidx.media3.exoplayer.dash.DefaultDashChunkSource;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.smoothstreaming.DefaultSsChunkSource;
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.upstream.DefaultAllocator;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;
import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.nemosofts.utils.EncrypterUtils;
import androidx.nemosofts.utils.NetworkUtils;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rubensousa.dpadrecyclerview.DpadRecyclerView;
import com.rubensousa.dpadrecyclerview.ParentAlignment;
import com.rubensousa.dpadrecyclerview.layoutmanager.PivotLayoutManager;

import app.listeners.ActivityPaddingListener;

import recycler.RecyclerScrollListener;


import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import okhttp3.OkHttpClient;

import utils.ActivityUtils;

import app.listeners.EpgKeyListener;
import app.listeners.EpgDpadListener;
import app.listeners.EpgScrollRunnable;
import app.listeners.EpgSearchTouchListener;
import app.listeners.EpgSearchWatcher;
import app.listeners.ScrollLimitListener;
import app.listeners.DataLoadTask;
import app.listeners.ThemedActivity;
import app.listeners.ScreenLoadTask;
import app.listeners.EditorActionListener;
import app.listeners.FocusChangeListener;
import app.listeners.EpgSearchClickListener;
import app.listeners.PlaceholderClickListener;
import app.listeners.EpgNavigationListener;
import app.listeners.TouchClickListener;

import app.adapters.CategoryNavigator;
import app.adapters.SelectableTrackAdapter;
import app.adapters.DpadItemAdapter;

import playback.PlayerStateListener;

import receivers.LiveBroadcastReceiver;

import state.AppState;

import app.iptv.api.ApiTask;

import app.obroto.AppUtils;

import models.CategoryItem2;
import app.models.ChannelItem;
import models.EpgEntry;
import models.SectionItem;

import melnevik.galtaza.R;
import melnevik.galtaza.utils.helper.DatabaseHelper;
import melnevik.galtaza.utils.helper.AppHelper;
import melnevik.galtaza.utils.helper.ApiClient;
import melnevik.galtaza.callback.CallbackDispatcher;

/**
 * Every findViewById call in onCreate expects the content view to exist once super.onCreate
 * returns; if the layout from getLayoutResId were not in place, the lookups would return null and
 * the first getLayoutParams call would throw.
 */
public class EPGTwoActivity extends ThemedActivity {

    /**
     * Static, so every instance of this screen shares one manager. onCreate installs it as the
     * process-wide CookieHandler default whenever a different handler is current.
     */
    public static final CookieManager cookieManager = new CookieManager(); // Cookie manager for streaming
    public DpadRecyclerView categoryList;
    public SelectableTrackAdapter menuAdapter; // Combined menu/category adapter
    /**
     * Raw list that holds ChannelItem objects, as the cast in onResume shows. onCreate creates it
     * empty. playChannel finds a channel in it with indexOf, and onResume finds one by matching
     * streamId.
     */
    public ArrayList channelList; // EPG channel list
    public DpadItemAdapter liveAdapter; // Live items adapter
    public ProgressBar loadingBar; // Loading indicator
    public TextView epgTitleView;
    public TextView epgTimeView;
    public TextView channelNameView;
    public ImageView channelLogo;
    public ChannelItem currentChannel;
    public TextView descriptionView;
    public View firstActionButton;
    public View secondActionButton;
    public View thirdActionButton;
    public View fourthActionButton;
    public ExoPlayer player; // Media player instance
    public DefaultBandwidthMeter bandwidthMeter; // For streaming bandwidth tracking
    public DefaultDataSource.Factory httpDataFactory; // Factory for HTTP requests
    public ImageView prevButton;
    public ImageView nextButton;
    public View searchClearButton;
    public View searchIconView;
    public EditText channelSearchField;
    public EditText categorySearchField;
    public TextView headerTitle;
    public AppSettings userSession; // User session data
    public AppHelper settingsHelper;
    public DatabaseHelper favoritesHelper;
    public DpadRecyclerView liveList;
    /**
     * Starts as "0" but onCreate overwrites it with the "cat_id" intent extra, which is null when
     * the extra is absent.
     */
    public String categoryId = "0";
    /**
     * Holds CategoryItem2 entries; onResume treats index 1 as the favourites row and index 2 as
     * the recent row and writes their counts only when the list is long enough.
     */
    public final ArrayList menuItems = new ArrayList<>(); // Combined menu and category list
    /**
     * Maps a category key to an Integer list position; onResume reads the entry for
     * selectedCategoryKey and uses 0 when no entry exists.
     */
    public final HashMap scrollPositions = new HashMap<>(); // Store scroll positions
    /**
     * Field initialisers run in declaration order, so this copies categoryId while it is still
     * "0"; the intent extra read later in onCreate does not change it.
     */
    public String selectedCategoryKey = categoryId; // Tracks current selected category key
    /**
     * playChannel empties this list when a new channel starts, and showEpgListings swaps out its
     * "listings" entries and hands the whole list to a fresh adapter.
     */
    public final ArrayList sections = new ArrayList<>(); // New list for adapter
    /**
     * playChannel sets it to the channel's position, or 0 if the channel is missing from
     * channelList; onResume sets it to -1 while it searches by stream ID.
     */
    public int currentIndex = 0; // Current channel index
    public String currentStreamId = ""; // Current stream ID for matching
    public boolean pendingLoad = true;
    /**
     * loadCategory sets this to 1–4 for the keys "01"–"04" and to 0 for any other key; onResume
     * reloads the category when it is 1 or 2.
     */
    public int loadStage = 0; // 0: none, 1: fav_live, 2: recent_live
    /**
     * Set to true by loadCategory each time a category load starts.
     */
    public boolean epgLoading = false;
    public boolean mediaReady = false;
    public ArrayList pendingChannels = new ArrayList<>();
    public boolean searchMode = false;
    /** List position of the chosen category (ClickDispatcher 12, ChannelSelectCallback). */
    public int categoryPosition = 0;
    /** Shown in place of the channel list when a category has no channels (DataLoadTask 2). */
    public View emptyView;
    /** True while the "All" list (loadStage 4) is shown (DataLoadTask 2). */
    public boolean keyHandled = false;
    /**
     * Created during field initialisation, before onCreate has bound any views; the second
     * argument, 0 or 1, tells the two watcher instances apart.
     */
    public final EpgSearchWatcher leftSearchWatcher = new EpgSearchWatcher(this, 0);
    public final EpgSearchWatcher rightSearchWatcher = new EpgSearchWatcher(this, 1);

    static {
        // Configure cookie manager for streaming
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Steps run in a fixed order: super.onCreate, then forced landscape, then view sizing, then
     * the list and search wiring, then the player. ScreenLoadTask starts only at the end, when
     * every view and the player it may touch already exist.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @SuppressWarnings("deprecation")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to landscape, which the SuppressLint annotation above acknowledges.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // Initialize activity resources and components
        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.playerContainer), new ActivityPaddingListener(25));
        com.bumptech.glide.e_2.S(this);
        com.bumptech.glide.e_2.D(this);
        com.bumptech.glide.e_2.E(this);

        // The background resource comes from ActivityUtils and is applied to the same
        // playerContainer root that receives the inset padding listener.
        int bg = ActivityUtils.getBackgroundRes(this);
        View mainLayout = findViewById(R.id.playerContainer);
        mainLayout.setBackgroundResource(bg);

        // Apply device-specific configurations
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int densityDpi = metrics.densityDpi;
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        // Physical size comes from pixels divided by the true dpi per axis; for example, 1920×1080
        // pixels at 160 dpi on both axes gives 12 × 6.75 inches and a diagonal of about 13.8
        // inches.
        float screenWidthInches = screenWidth / metrics.xdpi;
        float screenHeightInches = screenHeight / metrics.ydpi;
        double diagonalInches = Math.sqrt(screenWidthInches * screenWidthInches + screenHeightInches * screenHeightInches);
        // Any screen whose diagonal is at least 8 inches takes the TV branch of the sizing tables,
        // even when it is not a TV box.
        boolean isDevice4Inch = diagonalInches >= 8.0;
        boolean isTv = DeviceUtils.isTvBox(this) || isDevice4Inch;

        // Initialize layout parameters for responsive design
        int rlTopHeightDp = 0, btnTopSizeDp = 0, searchIconSizeDp = 0, searchPaddingDp = 0, searchTextSizeDp = 0;
        float columnWeight = 0, fontSmall = 0, fontLarge = 0;

        // Each table splits on density: below DENSITY_HIGH (240 dpi), below DENSITY_400 (400 dpi),
        // and everything else. A 320 dpi device therefore takes the middle set of values.
        if (isTv) {
            // TV-specific layout
            if (densityDpi < DisplayMetrics.DENSITY_HIGH) {
                rlTopHeightDp = 7;
                btnTopSizeDp = 69;
                searchPaddingDp = 4;
                searchTextSizeDp = 8;
                searchIconSizeDp = 33;
                columnWeight = 1.1f;
                fontSmall = 14.0f;
                fontLarge = 17.0f;
            } else if (densityDpi < DisplayMetrics.DENSITY_400) {
                rlTopHeightDp = 6;
                btnTopSizeDp = 68;
                searchPaddingDp = 3;
                searchTextSizeDp = 7;
                searchIconSizeDp = 32;
                columnWeight = 1.1f;
                fontSmall = 13.0f;
                fontLarge = 16.0f;
            } else {
                rlTopHeightDp = 5;
                btnTopSizeDp = 65;
                searchPaddingDp = 3;
                searchTextSizeDp = 7;
                searchIconSizeDp = 30;
                columnWeight = 1.1f;
                fontSmall = 12.0f;
                fontLarge = 15.0f;
            }
        } else {
            // Mobile device layout
            if (densityDpi < DisplayMetrics.DENSITY_HIGH) {
                rlTopHeightDp = 26;
                btnTopSizeDp = 100;
                searchPaddingDp = 5;
                searchTextSizeDp = 13;
                searchIconSizeDp = 56;
                columnWeight = 1.1f;
                fontSmall = 24.0f;
                fontLarge = 26.0f;
            } else if (densityDpi < DisplayMetrics.DENSITY_400) {
                rlTopHeightDp = 24;
                btnTopSizeDp = 93;
                searchPaddingDp = 4;
                searchTextSizeDp = 9;
                searchIconSizeDp = 52;
                columnWeight = 1.1f;
                fontSmall = 22.0f;
                fontLarge = 24.0f;
            } else {
                rlTopHeightDp = 21;
                btnTopSizeDp = 75;
                searchPaddingDp = 3;
                searchTextSizeDp = 7;
                searchIconSizeDp = 45;
                columnWeight = 1.2f;
                fontSmall = 16.0f;
                fontLarge = 18.0f;
            }
        }

        // Header and EPG section sizes
        int topSizeDp = 0, topSize = 0, itemSize = 0, mediumSize = 0, textSize = 0, buttonSpacing = 0;
        float fontSmallSp = 0, fontSp = 0, fontMedium = 0;
        if (isTv) {
            if (densityDpi < DisplayMetrics.DENSITY_HIGH) {
                topSizeDp = 230;
                topSize = 44;
                itemSize = 25;
                mediumSize = 37;
                textSize = 7;
                buttonSpacing = 5;
                fontSmallSp = 10;
                fontSp = 10;
                fontMedium = 11;
            } else if (densityDpi < DisplayMetrics.DENSITY_400) {
                topSizeDp = 230;
                topSize = 42;
                itemSize = 24;
                mediumSize = 34;
                textSize = 6;
                buttonSpacing = 4;
                fontSmallSp = 10;
                fontSp = 10;
                fontMedium = 11;
            } else {
                topSizeDp = 230;
                topSize = 38;
                itemSize = 22;
                mediumSize = 32;
                textSize = 5;
                buttonSpacing = 3;
                fontSmallSp = 9;
                fontSp = 9;
                fontMedium = 10;
            }
        } else {
            if (densityDpi < DisplayMetrics.DENSITY_HIGH) {
                topSizeDp = 290;
                topSize = 65;
                itemSize = 40;
                mediumSize = 57;
                textSize = 7;
                buttonSpacing = 6;
                fontSmallSp = 14;
                fontSp = 14;
                fontMedium = 16;
            } else if (densityDpi < DisplayMetrics.DENSITY_400) {
                topSizeDp = 210;
                topSize = 55;
                itemSize = 29;
                mediumSize = 45;
                textSize = 6;
                buttonSpacing = 4;
                fontSmallSp = 11;
                fontSp = 11;
                fontMedium = 12;
            } else {
                topSizeDp = 160;
                topSize = 44;
                itemSize = 23;
                mediumSize = 38;
                textSize = 6;
                buttonSpacing = 4;
                fontSmallSp = 9;
                fontSp = 9;
                fontMedium = 10;
            }
        }

        // Apply RelativeLayout height
        RelativeLayout llTop = findViewById(R.id.ll_top);
        LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) llTop.getLayoutParams();
        // dpToPx truncates, so on a density of 1.5 a 7 dp height becomes 10 px rather than 11.
        topParams.height = dpToPx(rlTopHeightDp);
        llTop.setLayoutParams(topParams);

        // Update button layouts (consolidated)
        View[] buttonIds = {
                (View) (firstActionButton = findViewById(R.id.btnCatchup)),
                (View) (secondActionButton = findViewById(R.id.btnFavorite)),
                (View) (thirdActionButton = findViewById(R.id.btnTv)),
                (View) (fourthActionButton = findViewById(R.id.btnSearch))
        };
        View[] buttons = buttonIds;
        int buttonSizeDp = btnTopSizeDp; // Use calculated value
        for (View button : buttons) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
            params.width = dpToPx(buttonSizeDp);
            params.height = dpToPx(buttonSizeDp);
            // Keeps each button's existing left, top and bottom margins and only replaces the
            // right margin with 10 dp of spacing.
            params.setMargins(params.leftMargin, params.topMargin, dpToPx(10), params.bottomMargin);
            button.setLayoutParams(params);
        }
        // Set click listeners
        firstActionButton.setOnClickListener(new EpgNavigationListener(this, 0));
        // The second button gets a PlaceholderClickListener instead of an EpgNavigationListener;
        // it is also the button set selected and focused further down.
        secondActionButton.setOnClickListener(new PlaceholderClickListener(0));
        thirdActionButton.setOnClickListener(new EpgNavigationListener(this, 1));
        fourthActionButton.setOnClickListener(new EpgNavigationListener(this, 2));

        LinearLayout llInfo = findViewById(R.id.ll_info);
        llInfo.requestLayout(); // Force layout update to apply changes

        // Force bounds and layout re-evaluation
        llInfo.invalidate(); // Force redraw
        llTop.requestLayout();
        llTop.invalidate();

        // Diagnostic logging
        Log.d("EPGTwoActivity", "Computed rlTopHeightDp: " + rlTopHeightDp + ", btnTopSizeDp: " + btnTopSizeDp + ", isTv: " + isTv + ", dpi: " + densityDpi);

        // Post a re-layout after the initial measure
        llTop.post(new DelayedAction(16, this, llTop));

        // Btn text color
        TextView textView;
        LinearLayout linearLayout;
        RelativeLayout relativeLayout;
        // Each button must be a RelativeLayout whose first child is a LinearLayout whose first
        // child is a TextView; any other structure in the layout makes these casts throw
        // ClassCastException.
        relativeLayout = (RelativeLayout) firstActionButton;
        linearLayout = (LinearLayout) relativeLayout.getChildAt(0);
        textView = (TextView) linearLayout.getChildAt(0);
        textView.setTextColor(getResources().getColor(R.color.btn_layout_color_selected));
        relativeLayout = (RelativeLayout) secondActionButton;
        linearLayout = (LinearLayout) relativeLayout.getChildAt(0);
        textView = (TextView) linearLayout.getChildAt(0);
        // The second button's label gets btn_layout_color_select while the other three get
        // btn_layout_color_selected, which sets its label apart from the others.
        textView.setTextColor(getResources().getColor(R.color.btn_layout_color_select));
        relativeLayout = (RelativeLayout) thirdActionButton;
        linearLayout = (LinearLayout) relativeLayout.getChildAt(0);
        textView = (TextView) linearLayout.getChildAt(0);
        textView.setTextColor(getResources().getColor(R.color.btn_layout_color_selected));
        relativeLayout = (RelativeLayout) fourthActionButton;
        linearLayout = (LinearLayout) relativeLayout.getChildAt(0);
        textView = (TextView) linearLayout.getChildAt(0);
        textView.setTextColor(getResources().getColor(R.color.btn_layout_color_selected));

        // Update search fields and divider layouts
        // Update left_linear_layout and right_linear_layout weights
        LinearLayout leftLinearLayout = findViewById(R.id.left_ll_list);
        LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams) leftLinearLayout.getLayoutParams();
        // Both columns get the same weight, so they split the space that LinearLayout shares out
        // by weight equally between them.
        leftParams.weight = columnWeight;
        leftLinearLayout.setLayoutParams(leftParams);
        LinearLayout rightLinearLayout = findViewById(R.id.right_ll_list);
        LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) rightLinearLayout.getLayoutParams();
        rightParams.weight = columnWeight;
        rightLinearLayout.setLayoutParams(rightParams);

        // Update channel search field and icons
        EditText channelSearch = findViewById(R.id.left_search_box);
        // With TYPE_NULL, no soft keyboard on focus and no clicking, this box can still take focus
        // and key events, but no input method opens over the player.
        channelSearch.setInputType(InputType.TYPE_NULL);
        channelSearch.setCursorVisible(false);
        channelSearch.setTextIsSelectable(false);
        channelSearch.setClickable(false);
        channelSearch.setShowSoftInputOnFocus(false);

        channelSearch.setPadding(dpToPx(searchTextSizeDp), dpToPx(searchTextSizeDp), dpToPx(searchTextSizeDp), dpToPx(searchTextSizeDp));
        channelSearch.setTextSize(fontSmall);
        ImageView leftCatLeft = findViewById(R.id.left_cat_left);
        LinearLayout.LayoutParams leftCatLeftParams = (LinearLayout.LayoutParams) leftCatLeft.getLayoutParams();
        leftCatLeftParams.width = dpToPx(searchIconSizeDp);
        leftCatLeftParams.height = dpToPx(searchIconSizeDp);
        leftCatLeft.setLayoutParams(leftCatLeftParams);
        leftCatLeft.setPadding(dpToPx(searchPaddingDp), dpToPx(searchPaddingDp), dpToPx(searchPaddingDp), dpToPx(searchPaddingDp));
        ImageView leftNewResetIcon = findViewById(R.id.left_new_reset_icon);
        LinearLayout.LayoutParams leftNewResetParams = (LinearLayout.LayoutParams) leftNewResetIcon.getLayoutParams();
        leftNewResetParams.width = dpToPx(searchIconSizeDp);
        leftNewResetParams.height = dpToPx(searchIconSizeDp);
        leftNewResetIcon.setLayoutParams(leftNewResetParams);
        leftNewResetIcon.setPadding(dpToPx(searchPaddingDp), dpToPx(searchPaddingDp), dpToPx(searchPaddingDp), dpToPx(searchPaddingDp));
        findViewById(R.id.left_tvDivider);
        EditText categorySearch = findViewById(R.id.right_search_box);
        categorySearch.setInputType(InputType.TYPE_NULL);
        categorySearch.setCursorVisible(false);
        categorySearch.setTextIsSelectable(false);
        categorySearch.setClickable(false);
        categorySearch.setShowSoftInputOnFocus(false);

        categorySearch.setPadding(dpToPx(searchTextSizeDp), dpToPx(searchTextSizeDp), dpToPx(searchTextSizeDp), dpToPx(searchTextSizeDp));
        categorySearch.setTextSize(fontSmall);
        ImageView rightCatLeft = findViewById(R.id.right_cat_left);
        LinearLayout.LayoutParams rightCatLeftParams = (LinearLayout.LayoutParams) rightCatLeft.getLayoutParams();
        rightCatLeftParams.width = dpToPx(searchIconSizeDp);
        rightCatLeftParams.height = dpToPx(searchIconSizeDp);
        rightCatLeft.setLayoutParams(rightCatLeftParams);
        rightCatLeft.setPadding(dpToPx(searchPaddingDp), dpToPx(searchPaddingDp), dpToPx(searchPaddingDp), dpToPx(searchPaddingDp));
        ImageView rightNewResetIcon = findViewById(R.id.right_new_reset_icon);
        LinearLayout.LayoutParams rightNewResetParams = (LinearLayout.LayoutParams) rightNewResetIcon.getLayoutParams();
        rightNewResetParams.width = dpToPx(searchIconSizeDp);
        rightNewResetParams.height = dpToPx(searchIconSizeDp);
        rightNewResetIcon.setLayoutParams(rightNewResetParams);
        rightNewResetIcon.setPadding(dpToPx(searchPaddingDp), dpToPx(searchPaddingDp), dpToPx(searchPaddingDp), dpToPx(searchPaddingDp));
        findViewById(R.id.right_tvDivider);
        // Update managePopup ImageView
        ImageView managePopup = findViewById(R.id.managePopup);
        RelativeLayout.LayoutParams managePopupParams = (RelativeLayout.LayoutParams) managePopup.getLayoutParams();
        // The popup anchor is shrunk to 1 dp square, yet it still receives the search padding.
        managePopupParams.width = dpToPx(1);
        managePopupParams.height = dpToPx(1);
        managePopup.setLayoutParams(managePopupParams);
        managePopup.setPadding(dpToPx(searchPaddingDp), dpToPx(searchPaddingDp), dpToPx(searchPaddingDp), dpToPx(searchPaddingDp));
        // Post-setup adjustments
        findViewById(R.id.btnFavorite).setSelected(true);
        firstActionButton = findViewById(R.id.btnCatchup);
        secondActionButton = findViewById(R.id.btnFavorite);
        thirdActionButton = findViewById(R.id.btnTv);
        fourthActionButton = findViewById(R.id.btnSearch);
        // D-pad down from the first two buttons goes to the category list, and from the third and
        // fourth to the left and right reset icons.
        firstActionButton.setNextFocusDownId(R.id.categoryList);
        secondActionButton.setNextFocusDownId(R.id.categoryList);
        thirdActionButton.setNextFocusDownId(R.id.left_new_reset_icon);
        fourthActionButton.setNextFocusDownId(R.id.right_new_reset_icon);

        Intent idCat = getIntent();

        // getStringExtra returns null when "cat_id" is missing, so any later use of categoryId
        // must allow for null.
        categoryId = idCat.getStringExtra("cat_id");

        settingsHelper = new AppHelper(this);
        userSession = new AppSettings(this, 9);
        favoritesHelper = DatabaseHelper.getInstance(this);
        channelList = new ArrayList<>();
        // These text and image views must be looked up before the header sizing below, which reads
        // their layout params and sets their text sizes.
        epgTitleView = findViewById(R.id.epg_title);
        epgTimeView = findViewById(R.id.epg_time);
        channelNameView = findViewById(R.id.channel_name);
        channelLogo = findViewById(R.id.channel_logo);
        descriptionView = findViewById(R.id.description_short);

        headerTitle = findViewById(R.id.image_desc);
        headerTitle.setTextSize(fontLarge);
        // Update play button size and margins
        View btnPlay = findViewById(R.id.btnPlay);
        RelativeLayout.LayoutParams playParams = (RelativeLayout.LayoutParams) btnPlay.getLayoutParams();
        playParams.width = dpToPx(mediumSize);
        playParams.height = dpToPx(mediumSize);
        playParams.setMarginEnd(dpToPx(textSize));
        playParams.bottomMargin = dpToPx(textSize);
        btnPlay.setLayoutParams(playParams);
        btnPlay.setPadding(dpToPx(buttonSpacing), dpToPx(buttonSpacing), dpToPx(buttonSpacing), dpToPx(buttonSpacing));

        // Update header and EPG section layouts
        // Update epgLayout height
        LinearLayout epgLayout = findViewById(R.id.ll_header);
        RelativeLayout.LayoutParams epgLayoutParams = (RelativeLayout.LayoutParams) epgLayout.getLayoutParams();
        epgLayoutParams.height = dpToPx(topSize);
        epgLayout.setLayoutParams(epgLayoutParams);

        // Update channelLogo size
        LinearLayout.LayoutParams channelLogoParams = (LinearLayout.LayoutParams) channelLogo.getLayoutParams();
        channelLogoParams.width = dpToPx(itemSize);
        channelLogoParams.height = dpToPx(itemSize);
        channelLogo.setLayoutParams(channelLogoParams);

        channelNameView.setTextSize(fontMedium);
        epgTitleView.setTextSize(fontSmallSp);
        epgTimeView.setTextSize(fontSp);

        // Update rl_header_bottom height
        RelativeLayout rlHeaderBottom = findViewById(R.id.epgContainer);
        RelativeLayout.LayoutParams rlHeaderBottomParams = (RelativeLayout.LayoutParams) rlHeaderBottom.getLayoutParams();
        rlHeaderBottomParams.height = dpToPx(topSizeDp);
        rlHeaderBottom.setLayoutParams(rlHeaderBottomParams);
        // Set initial focus
        findViewById(R.id.btnFavorite).requestFocus();

        // Initialize loading indicator and category list
        loadingBar = findViewById(R.id.loadingBar);
        emptyView = findViewById(R.id.empty_view);
        categoryList = findViewById(R.id.categoryList);
        // Focus up goes to the left reset icon
        categoryList.setNextFocusUpId(R.id.left_new_reset_icon);

        // Turning off focus in touch mode means a touch does not move focus into the list; focus
        // arrives there only through D-pad navigation.
        categoryList.setFocusableInTouchMode(false);
        // Initialize list with focus-based scrolling
        // Basic Setup
        PivotLayoutManager categoryLayoutManager = (PivotLayoutManager) categoryList.getLayoutManager();
        // Fixed size tells RecyclerView that adapter changes do not resize the list, so item
        // updates skip a full re-measure of the list.
        categoryList.setHasFixedSize(true); // Improve performance
        categoryList.setNestedScrollingEnabled(false);
        categoryList.setItemAnimator(null); // Disable for speed

        // Focus Configuration
        categoryList.setSmoothFocusChangesEnabled(true); // DpadRecyclerView feature
        // Offset 0 with ratio 0.5 keeps the focused item's pivot at the vertical middle of the
        // list, and MIN_MAX lets the first and last items rest against the list edges instead of
        // being centred.
        categoryList.setParentAlignment(new ParentAlignment(ParentAlignment.Edge.MIN_MAX, 0, 0.5f, true, false));

        // Layout manager focus and scroll flags: focus may leave through the front only
        categoryList.setFocusOutAllowed(true, false);
        categoryList.setFocusOutSideAllowed(false, false);
        // Both lists get an EpgDpadListener; argument 1 marks the category list here and argument
        // 0 marks the live list further down.
        categoryList.setOnKeyListener(new EpgDpadListener(this, 1));

        // Setup for live items list
        liveList = findViewById(R.id.liveList);
        // Focus up goes to the right reset icon
        liveList.setNextFocusUpId(R.id.right_new_reset_icon);
        // No focus in touch mode
        liveList.setFocusableInTouchMode(false);
        liveList.setHasFixedSize(true);

        // Keeps up to 20 off-screen item views ready, so D-pad scrolling back and forth rebinds
        // fewer rows.
        liveList.setItemViewCacheSize(20);

        // Focus Configuration
        PivotLayoutManager lay = (PivotLayoutManager) liveList.getLayoutManager();
        liveList.setNestedScrollingEnabled(false);
        liveList.setItemAnimator(null); // Disable for speed
        liveList.setSmoothFocusChangesEnabled(true); // DpadRecyclerView feature
        liveList.setParentAlignment(new ParentAlignment(ParentAlignment.Edge.MIN_MAX, 0, 0.5f, true, false));

        // Prefetching
        liveList.setItemPrefetchEnabled(true);
        // The first five items beyond the visible area are prefetched when the nested layout
        // prefetch starts.
        liveList.setInitialPrefetchItemCount(5);

        // A one-element array gives ScrollLimitListener a mutable flag it shares with this
        // method's scope, because a local boolean could not be changed from another object.
        final boolean[] isAtEdge = {false};

        liveList.setOnFlingListener(new ScrollLimitListener(this, isAtEdge));

        liveList.addOnScrollListener(new RecyclerScrollListener(this, 1));

        // Initialize search fields
        channelSearchField = findViewById(R.id.left_search_box);
        // Make search fields non-editable (view-only)
        channelSearchField.setInputType(InputType.TYPE_NULL);
        channelSearchField.setCursorVisible(false);
        channelSearchField.setTextIsSelectable(false);
        channelSearchField.setClickable(false);
        channelSearchField.setShowSoftInputOnFocus(false);
        channelSearchField.setOnEditorActionListener(new EditorActionListener(this, 0));
        channelSearchField.setOnFocusChangeListener(new FocusChangeListener());

        categorySearchField = findViewById(R.id.right_search_box);
        // Make search fields non-editable (view-only)
        categorySearchField.setInputType(InputType.TYPE_NULL);
        categorySearchField.setCursorVisible(false);
        categorySearchField.setTextIsSelectable(false);
        categorySearchField.setClickable(false);
        categorySearchField.setShowSoftInputOnFocus(false);
        categorySearchField.setOnEditorActionListener(new EditorActionListener(this, 1));
        categorySearchField.setOnFocusChangeListener(new FocusChangeListener());

        ImageView leftNewCatIcon = findViewById(R.id.left_new_reset_icon);
        leftNewCatIcon.setOnClickListener(new EpgSearchClickListener(this, leftNewCatIcon, 0));
        // The key listener gets the matching reset icon, so key handling in the search box can act
        // on that icon directly.
        channelSearchField.setOnKeyListener(new EpgKeyListener(0, this, leftNewCatIcon));

        ImageView rightNewCatIcon = findViewById(R.id.right_new_reset_icon);
        rightNewCatIcon.setOnClickListener(new EpgSearchClickListener(this, rightNewCatIcon, 1));
        prevButton = findViewById(R.id.left_cat_left);
        nextButton = findViewById(R.id.right_cat_left);
        searchClearButton = findViewById(R.id.right_tvDivider);
        searchIconView = findViewById(R.id.left_tvDivider);
        categorySearchField.setOnKeyListener(new EpgKeyListener(1, this, rightNewCatIcon));

        // Set key listener for the live list
        liveList.setOnKeyListener(new EpgDpadListener(this, 0));

        channelSearchField.setFocusableInTouchMode(true);
        channelSearchField.setFocusable(true);
        categorySearchField.setFocusable(true);
        categorySearchField.setFocusableInTouchMode(true);

        // setOnEditorActionListener keeps only one listener per view, so this replaces the
        // listener with index 1 set earlier on categorySearchField.
        categorySearchField.setOnEditorActionListener(new EditorActionListener(this, 2));
        // The touch listeners are crossed: the right box uses index 0 and the left box uses index
        // 1, each paired with its own side's reset icon.
        categorySearchField.setOnTouchListener(new EpgSearchTouchListener(this, rightNewCatIcon, 0));
        channelSearchField.setOnTouchListener(new EpgSearchTouchListener(this, leftNewCatIcon, 1));

        prevButton.setOnClickListener(new EpgSearchClickListener(this, leftNewCatIcon, 2));
        nextButton.setOnClickListener(new EpgSearchClickListener(this, rightNewCatIcon, 3));

        // The previous/next arrows and the play button each get a TouchClickListener with a
        // distinct index next to their click listeners.
        nextButton.setOnTouchListener(new TouchClickListener(0));
        prevButton.setOnTouchListener(new TouchClickListener(1));

        // Initialize bandwidth meter and data source; the initial estimates per network type come
        // from the builder (country tables, 1000000 for an unknown network type)
        bandwidthMeter = new DefaultBandwidthMeter.Builder(this.getApplicationContext()).build();
        // Create DataSourceFactory
        httpDataFactory = createDataSourceFactory(true);
        // createDataSourceFactory has just installed its own new CookieManager as the default, so
        // this check finds a different handler and puts the shared static manager back in its
        // place.
        CookieHandler currentHandler = CookieHandler.getDefault();
        if (currentHandler != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }

        // Configure player buffers and controller
        // Buffers: min 2000 ms, max 30000 ms, 1000 ms to start, 2000 ms after a rebuffer
        DefaultAllocator allocator = new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE);
        DefaultLoadControl bufferConfig = new DefaultLoadControl.Builder()
                .setAllocator(allocator)
                .setBufferDurationsMs(2000, 30000, 1000, 2000)
                .build();
        ExoPlayer.Builder builder = new ExoPlayer.Builder(this);
        builder.setLoadControl(bufferConfig);
        // The player is built with the custom load control only; every other component uses the
        // ExoPlayer.Builder defaults.
        player = builder.build();

        PlayerView playerView = findViewById(R.id.playerView);
        playerView.setPlayer(player);
        playerView.setUseController(true);
        playerView.requestFocus();
        // RESIZE_MODE_FILL stretches the video to the view bounds and ignores the video's aspect
        // ratio.
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        // PlayerStateListener gets both the activity and the view, so it can react to playback
        // state changes on either one.
        player.addListener(new PlayerStateListener(this, playerView));

        // Play/pause toggle
        ImageView exoPlay = findViewById(R.id.btnPlay);
        exoPlay.setOnClickListener(new EpgSearchClickListener(this, exoPlay, 4));
        exoPlay.setOnTouchListener(new TouchClickListener(2));

        // Load screen configuration
        new ScreenLoadTask(this, 5).execute();

        LinearLayout bottomLayout = findViewById(R.id.ll_bottom);
        // The banner is loaded into the bottom bar from the layout configuration held in AppState.
        new ApiClient(this).loadBanner(bottomLayout, AppState.layoutConfig);
    }

    // Convert dp to pixels
    public final int dpToPx(int dp) {
        // Scales by the display density and truncates, so 25 dp on a density of 2.0 gives 50 px,
        // and 7 dp on 1.5 gives 10 px.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    // Load category data from API
    public final void loadCategory(String categoryId) {
        // Start data loading task
        epgLoading = true;
        // The fixed menu entries 01-04 are the stages (favourites, recent, parental, all)
        loadStage = categoryId.matches("0[1-4]") ? Integer.parseInt(categoryId) : 0;
        // The load runs in DataLoadTask; this method only records the stage and marks loading as
        // started.
        new DataLoadTask(this, categoryId).execute();
    }

    // Display EPG listings in category list
    public static void showEpgListings(EPGTwoActivity activity, ArrayList<EpgEntry> epgItemList) {
        // Walks backwards so each removal shifts only elements already visited, leaving every
        // older "listings" section removed while all other sections keep their order.
        ArrayList<SectionItem> targetList = activity.sections;
        for (int i = targetList.size() - 1; i >= 0; i--) {
            if ("listings".equals(targetList.get(i).type)) {
                targetList.remove(i);
            }
        }

        ArrayList<EpgEntry> filteredList = new ArrayList<>();
        if (epgItemList != null && !epgItemList.isEmpty()) {
            // The current time is read once, so every entry is compared against the same moment.
            long currentTime = System.currentTimeMillis();

            for (EpgEntry entry : epgItemList) {
                try {
                    // Start times arrive as epoch seconds in a string; for example "60" becomes
                    // 60000 ms, which lies before now, so that entry is dropped and only
                    // programmes that have not started yet are kept.
                    long entryStartTime = Long.parseLong(entry.startTime) * 1000L; // Convert seconds to milliseconds
                    if (entryStartTime > currentTime) {
                        filteredList.add(entry); // Add only if start time is after current time
                    }
                } catch (NumberFormatException e) {
                    // An entry whose start time is not a number is kept rather than dropped, so
                    // unusual rows still show up.
                    filteredList.add(entry); // Fallback: add invalid entries
                }
            }
        }
        SectionItem listingsSection = new SectionItem("listings");

        if (!filteredList.isEmpty()) {
            listingsSection.items = filteredList;
            // Update time data
            activity.loadShortEpg();
        } else {
            ArrayList<EpgEntry> placeholder = new ArrayList<>();
            // With nothing upcoming, the section holds a single entry whose title is the
            // Base64-encoded text "No Data Found" and whose other two fields are empty.
            placeholder.add(new EpgEntry(EncrypterUtils.toBase64("No Data Found"), "", ""));
            listingsSection.items = placeholder;

            // Default time values when no EPG data is found
            activity.epgTitleView.setText(R.string.time_placeholder);
            activity.epgTimeView.setText("-");
        }

        // The new listings section always goes last, after any sections of other types kept from
        // before.
        targetList.add(listingsSection);

        RecyclerView recyclerView = activity.findViewById(R.id.rv_epg);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity)); // vertical
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Each call builds a new adapter on the whole sections list, passing the user's
        // time-format setting as a Boolean.
        CategoryNavigator epgAdapter = new CategoryNavigator(activity, Boolean.valueOf(activity.userSession.isTimeFormat()), targetList);

        // After the adapter is set, the list scrolls to the last index, which holds the section
        // just added; with one other section kept, size 2 leads to position 1.
        recyclerView.setAdapter(epgAdapter);
        // Scroll to last item
        recyclerView.scrollToPosition(targetList.size() - 1);
    }

    // Filter out hidden channels
    public static ArrayList<ChannelItem> filterHiddenChannels(EPGTwoActivity activity, ArrayList<ChannelItem> inputList) {
        // With no adult password set, no filtering takes place and the caller gets back the very
        // list it passed in.
        if (activity.userSession.getAdultPassword().isEmpty()) {
            return inputList;
        }

        // The hidden category set is read again on every call through a new AppHelper.
        HashSet hiddenSet = new AppHelper(activity).getHiddenLiveCategories();
        ArrayList<ChannelItem> filteredList = new ArrayList<>();
        for (ChannelItem item : inputList) {
            // A channel is dropped if its category is hidden or if its name is restricted; either
            // condition alone removes it.
            if (!hiddenSet.contains(item.categoryId) && !AppUtils.isRestricted(item.name)) {
                filteredList.add(item);
            }
        }
        return filteredList;
    }

    // Create data source factory for streaming
    public final DefaultDataSource.Factory createDataSourceFactory(boolean useBandwidthMeter) {
        // With false, no transfer listener is attached, so loads through the returned factory do
        // not feed the bandwidth estimate.
        DefaultBandwidthMeter bandwidthMeterToUse = useBandwidthMeter ? bandwidthMeter : null;
        // Every call installs a fresh CookieManager as the process-wide default, replacing
        // whatever handler was there before.
        CookieManager cookieManager1 = new CookieManager();
        cookieManager1.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
        CookieHandler.setDefault(cookieManager1);
        OkHttpClient httpDataSourceFactory = AppUtils.createHttpClient();

        OkHttpDataSource.Factory dataSourceFactory = new OkHttpDataSource.Factory(httpDataSourceFactory);
        // A saved agent name, when not empty, takes priority; otherwise the library builds a user
        // agent string from the app name.
        String userAgent = userSession.getAgentName().isEmpty() ? Util.getUserAgent(this, getString(R.string.app_name)) : userSession.getAgentName();
        dataSourceFactory.setUserAgent(userAgent);
        dataSourceFactory.setTransferListener(bandwidthMeterToUse);
        // DefaultDataSource sends network URIs to the OkHttp factory and serves local schemes such
        // as file, asset and content itself.
        return new DefaultDataSource.Factory(this, dataSourceFactory);
    }

    // Play channel with media source
    public final void playChannel(ChannelItem channel) {
        // sections is captured before the null check because it is cleared near the end of this
        // method, just before the programme table is requested.
        ArrayList<SectionItem> targetList = sections;
        if (channel == null) {
            Log.w("EPGTwoActivity", "Channel is null, cannot set media source");
            return;
        }
        // The progressBar view is hidden as soon as a channel is accepted, before any stream
        // loading starts.
        findViewById(R.id.progressBar).setVisibility(View.GONE);

        // Update currentIndex to match the channel's position
        currentIndex = channelList.indexOf(channel);
        // indexOf compares with equals, so a channel object that is not in channelList falls back
        // to position 0, and the fallback is logged.
        if (currentIndex == -1) {
            currentIndex = 0; // Fallback
            Log.w("EPGTwoActivity", "Channel not found in main list, using fallback position 0");
        }

        // Build media URL
        String format = ".m3u8";
        // live_format 1 chooses a ".ts" stream; 0 or any other value keeps ".m3u8".
        if (((SharedPreferences) userSession.sharedPreferences).getInt("live_format", 0) == 1) {
            format = ".ts";
        }

        String streamUrl;
        // is_xui defaults to true when it has never been saved.
        boolean isXui = ((SharedPreferences) userSession.sharedPreferences).getBoolean("is_xui", true);
        String baseUrl = userSession.buildUrl("");
        String server = userSession.getUsername();
        String userPass = userSession.getPassword();
        // With username "u", password "p", stream "42" and ".m3u8", the URL is base +
        // "u/p/42.m3u8" in the first form and base + "live/u/p/42.m3u8" in the second.
        if (Objects.equals(Boolean.valueOf(isXui), true)) {
            streamUrl = baseUrl + server + "/" + userPass + "/" + channel.streamId + format;
        } else {
            streamUrl = baseUrl + "live/" + server + "/" + userPass + "/" + channel.streamId + format;
        }

        Uri mediaUri = Uri.parse(streamUrl);
        DefaultDataSource.Factory dataSourceFactory = httpDataFactory;
        // Detect stream type
        int contentType = Util.inferContentType(mediaUri);
        MediaItem mediaItem = MediaItem.fromUri(mediaUri);
        MediaSource mediaSource;
        // The case numbers are the type returned above and select DASH, SmoothStreaming, HLS or
        // the extractor-based source in that order. Any other value, RTSP (3) included since no
        // RTSP source module is present, throws and nothing is handed to the player.
        switch (contentType) {
            case 0 -> {
                DefaultDashChunkSource.Factory dashChunkSourceFactory = new DefaultDashChunkSource.Factory(dataSourceFactory);
                // For DASH and SmoothStreaming, segments load through the metered httpDataFactory
                // while the manifest loads through a new unmetered factory; building that factory
                // also replaces the default cookie handler again.
                DefaultDataSource.Factory mediaDataSourceFactory = createDataSourceFactory(false);
                mediaSource = new DashMediaSource.Factory(dashChunkSourceFactory, mediaDataSourceFactory).createMediaSource(mediaItem);
            }
            case 1 -> {
                DefaultSsChunkSource.Factory ssChunkSourceFactory = new DefaultSsChunkSource.Factory(dataSourceFactory);
                DefaultDataSource.Factory mediaDataSourceFactory = createDataSourceFactory(false);
                mediaSource = new SsMediaSource.Factory(ssChunkSourceFactory, mediaDataSourceFactory).createMediaSource(mediaItem);
            }
            case 2 -> {
                mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
            }
            case 4 -> {
                // The factory resolves the DRM session manager from the item's DRM config.
                DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(mediaItem);
            }
            default -> throw new IllegalStateException("Unsupported type: " + contentType);
        }
        // setMediaSource replaces whatever was playing. With playWhenReady set after prepare,
        // playback starts once the load control's start buffer is filled.
        player.setMediaSource(mediaSource);
        player.prepare();
        player.setPlayWhenReady(true);

        // Set play button to "pause" icon (since it's now playing)
        ImageView exoPlay = findViewById(R.id.btnPlay);
        // The play button shows the pause icon and description at once, even before playback has
        // actually started.
        exoPlay.setImageResource(R.drawable.ms_pause);
        exoPlay.setContentDescription(getString(R.string.pause_video));

        // Update UI with channel info
        if (channelNameView != null) {
            channelNameView.setText(channel.name);
        }
        if (channelLogo != null && channel.streamIcon != null && !channel.streamIcon.isEmpty()) {
            // The logo is scaled down to fit within 300×300 without fading, and the logo
            // background colour is used both while loading and on error.
            RequestCreator firstItem = Picasso.get().load(channel.streamIcon);
            firstItem.resize(300, 300);
            firstItem.centerInside();
            firstItem.noFade();
            firstItem.placeholder(R.color.channel_logo_bg);
            firstItem.error(R.color.channel_logo_bg);
            firstItem.into(channelLogo, null);
        } else if (channelLogo != null) {
            // Without a usable icon URL, the bundled placeholder is shown so the previous
            // channel's logo does not stay on screen.
            channelLogo.setImageResource(R.drawable.channel_placeholder);
        }

        // Reset EPG sections for the new channel
        if (!targetList.isEmpty()) {
            // Emptying sections here removes every section from the previous channel before the
            // new table request is sent.
            targetList.clear();
        }

        // Load EPG data for the channel
        loadShortEpg(channel);
    }

    /**
     * currentChannel is set before playback because loadShortEpg() reads that field to pick the
     * stream whose short guide it requests.
     */
    public final void selectChannel(ChannelItem channel) {
        if (channel == null) return;

        // Update UI
        currentChannel = channel;
        playChannel(channel);
        loadShortEpg(channel);

        channelNameView.setText(channel.name);
        // onResume later matches channelList entries against this ID to find the list position to
        // reselect.
        currentStreamId = channel.streamId;
    }

    // Load timeline data
    public final void loadShortEpg() {
        // With no current channel, the header shows the placeholder texts and no request is sent.
        if (currentChannel == null) {
            epgTitleView.setText(R.string.time_placeholder);
            epgTimeView.setText("-");
            Log.d("EPGTwoActivity", "loadTimeData skipped: currentChannel null");
            return;
        }

        // The short-guide request carries the stream ID and the saved credentials; the
        // TaggedWrapper handles the response.
        if (NetworkUtils.isConnected(this)) {
            // Request timeline data
            new ApiTask(this, new TaggedWrapper(this, 28), AppUtils.buildRequest("get_short_epg", "stream_id", currentChannel.streamId, userSession.getUsername(), userSession.getPassword())).execute();
            return;
        }
        // When offline, only a toast is shown and the header text is left as it was.
        Toasty.makeText(this, getString(R.string.connect_to_the_internet), 0);
    }

    // Load the full EPG table for a channel
    public final void loadShortEpg(ChannelItem channel) {
        // This overload takes an explicit channel and requests "get_simple_data_table", with the
        // response going to CallbackDispatcher; the no-argument one requests "get_short_epg" for
        // currentChannel.
        if (channel == null) {
            Log.w("EPGTwoActivity", "Channel is null in getEpgDataFromItem");
            return;
        }

        if (NetworkUtils.isConnected(this)) {
            // Request EPG table data
            new ApiTask(this, new CallbackDispatcher(this, 10), AppUtils.buildRequest("get_simple_data_table", "stream_id", channel.streamId, userSession.getUsername(), userSession.getPassword())).execute();
            return;
        }
        Toasty.makeText(this, getString(R.string.connect_to_the_internet), 0);
    }

    /**
     * The keyboard is hidden through the focused view's window token; when no view has focus,
     * nothing happens.
     */
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are intercepted; key-up events, and keys pressed while nothing has
        // focus, go straight to the default dispatch at the end.
        int keyCode = event.getKeyCode();
        int action = event.getAction();

        if (action == KeyEvent.ACTION_DOWN) {
            View currentFocus = getCurrentFocus();
            if (currentFocus != null) {
                // Handle DPAD_RIGHT from category -> force to liveList (Y-position nearest)
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // Climbs from the focused view through its ancestors to see whether focus is
                    // somewhere inside the category list, including inside nested item views.
                    View focusedChild = categoryList;
                    View candidate = currentFocus;
                    while (candidate != null) {
                        if (candidate == focusedChild) {
                            // Intercept globally for categories
                            // Get current focused item in categories
                            View currentFocusOnCat = categoryList.getFocusedChild();
                            if (currentFocusOnCat == null) {
                                return true; // Consume event if no focus
                            }
                            int catPos = categoryList.getChildAdapterPosition(currentFocusOnCat);
                            if (catPos == RecyclerView.NO_POSITION) {
                                return true; // Consume if invalid
                            }
                            // Get Y position of focused category item
                            int[] catLocation = new int[2];
                            currentFocusOnCat.getLocationOnScreen(catLocation);
                            // Positions are compared by the vertical centre of each view in screen
                            // coordinates, so the two lists can be compared even when they scroll
                            // separately.
                            int catY = catLocation[1] + currentFocusOnCat.getHeight() / 2;

                            // Find nearest child in liveList by Y position
                            View nearestView = null;
                            // Picks the attached live row whose centre is closest; with a category
                            // centre at 500 and row centres at 420, 520 and 620, the distances are
                            // 80, 20 and 120, so the row at 520 wins. A tie keeps the earlier
                            // child.
                            int minDistance = Integer.MAX_VALUE;
                            for (int i = 0; i < liveList.getChildCount(); i++) {
                                View child = liveList.getChildAt(i);
                                int[] childLocation = new int[2];
                                child.getLocationOnScreen(childLocation);
                                int childY = childLocation[1] + child.getHeight() / 2;
                                int distance = Math.abs(childY - catY);
                                if (distance < minDistance) {
                                    minDistance = distance;
                                    nearestView = child;
                                }
                            }

                            if (nearestView != null) {
                                nearestView.requestFocus();

                                int childPos = liveList.getChildAdapterPosition(nearestView);
                                if (childPos != RecyclerView.NO_POSITION) {
                                    // The centred alignment is set again before scrolling, so the
                                    // newly focused row is pulled to the middle of the list.
                                    liveList.setParentAlignment(new ParentAlignment(ParentAlignment.Edge.MIN_MAX, 0, 0.5f, true, false));
                                    liveList.scrollToPosition(childPos);
                                }
                                return true; // We handled it
                            }

                            // If no child found, fallback (e.g., focus first item)
                            if (liveList.getChildCount() > 0) {
                                View firstChild = liveList.getChildAt(0);
                                firstChild.requestFocus();

                                int firstPos = liveList.getChildAdapterPosition(firstChild);
                                if (firstPos != RecyclerView.NO_POSITION) {
                                    liveList.setParentAlignment(new ParentAlignment(ParentAlignment.Edge.MIN_MAX, 0, 0.5f, true, false));
                                    liveList.scrollToPosition(firstPos);
                                }
                                return true;
                            }

                            // If liveList is empty, consume to prevent shifting
                            Log.d("EPGTwoActivity", "Global no children in live for fallback - consuming event");
                            // Even an empty live list consumes the key, so the framework's own
                            // focus search cannot move focus off the category list.
                            return true;
                        }
                        ViewParent parent = candidate.getParent();
                        // The climb stops at the root, because the top view's parent is not a
                        // View; focus outside the category list therefore falls through to the
                        // check below.
                        candidate = (parent instanceof View) ? (View) parent : null;
                    }
                }

                // Mirrors the right-key handling in the other direction, from the live list to the
                // nearest category row by vertical centre.
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    View focusedChild = liveList;
                    View candidate = currentFocus;
                    while (candidate != null) {
                        if (candidate == focusedChild) {
                            // Intercept global
                            Log.d("EPGTwoActivity", "Global DPAD_LEFT intercepted from live");

                            // Get current focused item in live
                            View currentFocusOnLive = liveList.getFocusedChild();
                            if (currentFocusOnLive == null) {
                                return true; // Consume event if no focus
                            }
                            int livePos = liveList.getChildAdapterPosition(currentFocusOnLive);
                            if (livePos == RecyclerView.NO_POSITION) {
                                return true; // Consume if invalid
                            }

                            // Get Y position of focused live item
                            int[] liveLocation = new int[2];
                            currentFocusOnLive.getLocationOnScreen(liveLocation);
                            int liveY = liveLocation[1] + currentFocusOnLive.getHeight() / 2;

                            // Find nearest child in categories by Y position
                            View nearestView = null;
                            int minDistance = Integer.MAX_VALUE;
                            for (int i = 0; i < categoryList.getChildCount(); i++) {
                                View child = categoryList.getChildAt(i);
                                int[] childLocation = new int[2];
                                child.getLocationOnScreen(childLocation);
                                int childY = childLocation[1] + child.getHeight() / 2;
                                int distance = Math.abs(childY - liveY);
                                if (distance < minDistance) {
                                    minDistance = distance;
                                    nearestView = child;
                                }
                            }

                            if (nearestView != null) {
                                nearestView.requestFocus();

                                int childPos = categoryList.getChildAdapterPosition(nearestView);
                                if (childPos != RecyclerView.NO_POSITION) {
                                    categoryList.setParentAlignment(new ParentAlignment(ParentAlignment.Edge.MIN_MAX, 0, 0.5f, true, false));
                                    categoryList.scrollToPosition(childPos);
                                }
                                Log.d("EPGTwoActivity", "Global custom focus: From live to nearest in categories (Y diff: " + minDistance + ")");
                                return true; // We handled it
                            }

                            // If no child found, fallback (focus first item)
                            if (categoryList.getChildCount() > 0) {
                                View firstChild = categoryList.getChildAt(0);
                                firstChild.requestFocus();

                                int firstPos = categoryList.getChildAdapterPosition(firstChild);
                                if (firstPos != RecyclerView.NO_POSITION) {
                                    categoryList.setParentAlignment(new ParentAlignment(ParentAlignment.Edge.MIN_MAX, 0, 0.5f, true, false));
                                    categoryList.scrollToPosition(firstPos);
                                }
                                return true;
                            }

                            // If categories empty, consume to prevent shifting
                            Log.d("EPGTwoActivity", "Global no children in categories for fallback - consuming event");
                            // As on the right key, the event is consumed when the category list
                            // has no rows, so focus stays where it is.
                            return true;
                        }
                        ViewParent parent = candidate.getParent();
                        candidate = (parent instanceof View) ? (View) parent : null;
                    }
                }
            }
        }

        // Any key not handled above, including a left or right press outside the two lists, goes
        // to the normal dispatch.
        return super.dispatchKeyEvent(event);
    }

    // Release player on activity destruction
    @Override
    public final void onDestroy() {
        // The player is stopped and released after super.onDestroy. The field is then set to null,
        // so any later null check skips the player, and any failure during release is swallowed.
        super.onDestroy();
        try {
            if (player != null) {
                player.stop();
                player.release();
                player = null;
            }
        } catch (Exception e) {
            // Ignore release failures
        }

        // Clear remaining resources
        if (channelList != null) channelList.clear();
        if (pendingChannels != null) pendingChannels.clear();
        if (menuItems != null) menuItems.clear();
        if (scrollPositions != null) scrollPositions.clear();
        if (sections != null) sections.clear();
        // Drop adapter references
        if (liveAdapter != null) {
            liveAdapter = null;
        }
        if (menuAdapter != null) {
            menuAdapter = null;
        }

        Log.d("EPGTwoActivity", "Cleared resources in onDestroy");
    }

    // Handle back and home keys
    @Override
    public final boolean onKeyDown(int i, KeyEvent event) {
        // Back finishes the activity and Home calls ActivityUtils.goHome. After either one, the
        // key is still passed to super and its result returned, like every other key.
        if (i == KeyEvent.KEYCODE_BACK) {
            finish();
        } else if (i != KeyEvent.KEYCODE_HOME) {
            return super.onKeyDown(i, event);
        } else {
            ActivityUtils.goHome(this);
        }
        return super.onKeyDown(i, event);
    }

    // Pause playback on stop
    @Override
    public final void onStop() {
        // Only playWhenReady is cleared; the player keeps its media and position, so onResume can
        // continue from the same point.
        super.onStop();
        try {
            // Stop playback if player exists
            if (player == null) return;
            player.setPlayWhenReady(false);
        } catch (Exception e) {
            // Ignore playback state failures
        }
    }

    // Pause playback on activity pause
    @Override
    public final void onPause() {
        // onPause applies the same pause as onStop, so playback halts as soon as the screen loses
        // the foreground.
        super.onPause();
        try {
            // Check if player is initialized
            if (player == null) return;
            player.setPlayWhenReady(false);
        } catch (Exception e) {
            // Ignore playback state failures
        }
    }

    // Register limits receiver, restore the selected channel and refresh counts
    @SuppressWarnings("deprecation")
    @Override
    public final void onResume() {
        // onResume registers a new receiver for "live_limits_updated" on the local broadcaster
        // each time it runs, and passes that receiver and the broadcaster to a DelayedAction
        // posted one second later.
        super.onResume();
        // Listen for live limit updates
        LocalBroadcastManager localBroadcaster = LocalBroadcastManager.getInstance(this);
        LiveBroadcastReceiver deletionReceiver = new LiveBroadcastReceiver(this, 8);
        IntentFilter filter = new IntentFilter("live_limits_updated");
        localBroadcaster.registerReceiver(deletionReceiver, filter);

        // Delayed receiver action after 1 second
        new Handler().postDelayed(new DelayedAction(15, localBroadcaster, deletionReceiver), 1000L);

        // Resume playback if player exists
        if (player != null) {
            // play() here is later overridden by the setPlayWhenReady call below, so the saved
            // paused flag decides the final state.
            player.play();
        }

        // The restore happens only when AppState holds a position inside its own list bounds, so a
        // position of -1 or one past the end is skipped.
        if (AppState.channelPosition >= 0 && !AppState.channelList.isEmpty() && AppState.channelPosition < AppState.channelList.size()) {
            // Update channel from AppState
            ChannelItem selectedChannel = (ChannelItem) AppState.channelList.get(AppState.channelPosition);
            currentChannel = selectedChannel;
            currentStreamId = currentChannel.streamId;

            // playChannel clears sections and requests the programme table; the two loadShortEpg
            // calls that follow send the table request again and then the short-guide request for
            // the restored channel.
            playChannel(currentChannel);

            channelNameView.setText(currentChannel.name);
            loadShortEpg(currentChannel);
            loadShortEpg();
            // Reset currentIndex
            currentIndex = -1;

            // The match is made by stream ID rather than by object, so a copy of the channel still
            // matches: with IDs "7", "9", "42" and currentStreamId "42", currentIndex becomes 2.
            for (int i = 0; i < channelList.size(); i++) {
                if (((ChannelItem) channelList.get(i)).streamId.equals(currentStreamId)) {
                    currentIndex = i;
                    break;
                }
            }

            // Scroll to position if valid
            if (currentIndex != -1 && liveAdapter != null && currentIndex < channelList.size()) {
                liveAdapter.setSelectedPosition(currentIndex);
                liveAdapter.notifyItemChanged(currentIndex);

                // The scroll runs 200 ms later in EpgScrollRunnable, after the item change above
                // has been posted to the list.
                liveList.postDelayed(new EpgScrollRunnable(this, 0), 200L);
            } else {
                Log.w("EPGTwoActivity", "No valid position for scroll after resume: " + currentIndex);
            }
        }

        // Resume player if it was playing and user hasn't paused
        boolean shouldPlay = !((SharedPreferences) userSession.sharedPreferences).getBoolean("player_paused", false);
        // The flag defaults to false, so playback resumes unless a true value was saved before
        // this resume.
        try {
            // Check if player is initialized
            if (player != null) {
                player.setPlayWhenReady(shouldPlay);
            }
        } catch (Exception e) {
            // Ignore playback state failures
        }

        // Consume the flag after resuming
        SharedPreferences.Editor editor = (SharedPreferences.Editor) userSession.editor;
        // The flag is removed once it has been read, so a pause request affects only the next
        // resume.
        editor.remove("player_paused");
        editor.apply();

        // 1. Update Favorites (index 1)
        int favCount = favoritesHelper.countItems("fav_live", null);
        // The favourites count goes into menu row 1 only when that row exists; the adapter is told
        // about position 1 in either case.
        if (menuItems.size() > 1) {
            ((CategoryItem2) menuItems.get(1)).count = favCount;
        }
        if (menuAdapter != null) {
            menuAdapter.notifyItemChanged(1);
        }
        // If the favourites list is the one on screen, it is reloaded so a change made elsewhere
        // shows up right away.
        if (loadStage == 1) {
            loadCategory("01");
        }
        // Update the map
        HashMap<String, Integer> categoryCounts = userSession.getLiveCatCounts();
        // The counts map stores favourites under "01" and recent under "02", the same keys that
        // loadCategory maps to stages 1 and 2.
        categoryCounts.put("01", favCount);
        userSession.saveLiveCatCounts(categoryCounts);

        // 2. Update Recent (index 2)
        ArrayList<ChannelItem> recentList = new ArrayList<>(favoritesHelper.getChannels("recent_live", settingsHelper.getBoolean("live_order").booleanValue()));
        // With an adult password set, recent channels are filtered by restricted category name
        // only, whereas filterHiddenChannels checks the channel name and the hidden category set.
        if (!userSession.getAdultPassword().isEmpty()) {
            ArrayList<ChannelItem> filteredList = new ArrayList<>();
            for (ChannelItem item : recentList) {
                if (!AppUtils.isRestricted(item.categoryName))
                    filteredList.add(item);
            }
            recentList = filteredList;
        }
        // The count is taken after filtering, so restricted channels are not included in the
        // recent badge.
        int recentCount = recentList.size();
        if (menuItems.size() > 2) {
            ((CategoryItem2) menuItems.get(2)).count = recentCount;
        }
        if (menuAdapter != null) {
            menuAdapter.notifyItemChanged(2);
        }
        // The recent list is reloaded only when it is the stage on screen, using the key that maps
        // to stage 2.
        if (loadStage == 2) {
            loadCategory("02");
        }
        // Update the map
        categoryCounts = userSession.getLiveCatCounts();
        categoryCounts.put("02", recentCount);
        userSession.saveLiveCatCounts(categoryCounts);
        // 3. Apply Saved Scroll Position
        Integer savedPosition = (Integer) scrollPositions.get(selectedCategoryKey);
        // With no saved position for the current key, index 0 is selected.
        int valueFloat = savedPosition != null ? savedPosition : 0;
        if (menuAdapter != null) {
            // The menu adapter gets the saved index both as its selection and as the row to
            // redraw.
            menuAdapter.setSelectedIndex(valueFloat);
            menuAdapter.notifyItemChanged(valueFloat);
        }
    }

    @Override
    public final int getLayoutResId() {
        // Supplies the layout whose IDs every findViewById in this activity expects.
        return R.layout.activity_epg_list_2;
    }
}
