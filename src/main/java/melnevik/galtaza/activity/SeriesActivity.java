/*
 * Shows a landscape grid of series beside a category list, with a search box and a row of numbered
 * page buttons. onCreate sizes the top bar, search controls and home button by whether the device
 * counts as a TV and by its density bucket. It then wires listeners, builds both RecyclerViews,
 * registers a local "series_cache_updated" receiver and posts SeriesTask 1 to the main looper.
 * startLoading cancels any running ContentPageLoader and starts one from the shared requestPage,
 * sortKey, filterType and totalCount fields. updatePagination and resetLayout move the grid into
 * or out of a wrapper that also holds the page buttons, which rebuildPageButtons fills from
 * pageIndex and pageCount.
 */
package melnevik.galtaza.activity;

import androidx.core.view.ViewCompat;



import app.adapters.CardGridAdapter;
import app.adapters.CategoryAdapter;


import androidx.recyclerview.widget.DefaultItemAnimator;

import app.iptv.api.ContentPageLoader;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import melnevik.galtaza.callback.CallbackDispatcher;

import app.obroto.AppUtils;

import app.listeners.ActivityPaddingListener;
import app.listeners.DeferredActionRunnable;
import app.listeners.KeyNavigationListener;
import app.listeners.PaginationScrollListener;
import app.listeners.PlaceholderClickListener;
import app.listeners.SearchKeyListener;
import app.listeners.SearchTextWatcher;
import app.listeners.SearchTouchListener;
import app.listeners.SeriesCallbacks;
import app.listeners.SeriesNavClickListener;
import app.listeners.SeriesSearchToggleListener;
import app.listeners.SeriesTask;
import app.listeners.ThemedActivity;
import app.listeners.TouchClickListener;

import models.CategoryItem2;

import app.prefs.AppSettings;

import app.constraints.ActionReceiver;


import app.ui.adapters.ItemClickListener;

import utils.ActivityUtils;


import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.widget.NestedScrollView;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;

import melnevik.galtaza.R;
import melnevik.galtaza.utils.helper.ApiClient;
import melnevik.galtaza.utils.helper.AppHelper;
import melnevik.galtaza.utils.helper.DatabaseHelper;

/**
 * Nearly all state is held in public fields, which lets the listener, task and callback objects
 * that are constructed with this reach the same values this class reads and writes.
 */
public class SeriesActivity extends ThemedActivity {
    public ApiClient networkHelper;
    public AppHelper sessionHelper;
    public DatabaseHelper settingsHelper;
    public AppSettings dataManager;

    public RecyclerView seriesGrid;
    public CardGridAdapter dataHolder;
    public FrameLayout emptyContainer;
    public ProgressDialog progressDialog;
    public ProgressBar loadingBar;
    public TextView pageInfo;
    public LinearLayout pageButtonRow;

    public RecyclerView horizontalList;
    public CategoryAdapter loader;
    /**
     * Decides empty versus populated in updateEmptyState and gates the pager in updatePagination;
     * an empty list always collapses the pager.
     */
    public ArrayList displayedItems;
    /**
     * playSelected reads elements of this list as CategoryItem2 at selectedIndex, so anything
     * stored here must be of that type.
     */
    public ArrayList episodes;
    public Boolean isBusy = false;
    public SearchTextWatcher searchHandler;

    public boolean isLoading = false;
    public boolean pendingReload = false;
    /**
     * Page number handed to the next ContentPageLoader; resetLayout sets it back to 1, and for
     * filter types 2 and 3 it is checked against totalCount before any load starts.
     */
    public int requestPage = 1;
    /**
     * startLoading passes a category set only for "", "02" or "03", so with this starting value of
     * "0" the loader receives null until the key changes.
     */
    public String sortKey = "0";
    /**
     * Replaced in onCreate only when the launching intent carries "cat_id"; otherwise it stays
     * "0".
     */
    public String categoryId = "0";
    public int filterType = 0;
    public int selectedIndex = 0;
    /**
     * pageIndex is the page shown as current and pageCount the total; the pager appears only when
     * pageCount is above 1, and both return to 1 in resetLayout.
     */
    public int pageIndex = 1;
    public int pageCount = 1;
    public boolean pendingRefresh = false;
    /**
     * Loaded from AppSettings.getMovieLimit in onCreate and used as the item ceiling when filter
     * types 2 and 3 are paged in steps of 50.
     */
    public int totalCount;
    /**
     * Stays -1 until the first startLoading call copies requestPage into it.
     */
    public int lastRequestedPage = -1;
    public static final int DEFAULT_FLAG = 0;
    public final String defaultSortKey = "";
    public String previousSortKey = "";
    /**
     * Set in startLoading to the inverse of loadingPaused, just before a new loader is created.
     */
    public boolean canLoadMore = true;
    public ContentPageLoader loadTask;

    public NestedScrollView scrollContainer;
    public HorizontalScrollView pagerScroll;
    public LinearLayout gridWrapper;

    public ActionReceiver cacheReceiver;
    /**
     * Kept in a field so resetLayout can detach this exact instance before attaching a
     * replacement; without it the grid would carry two pagination listeners.
     */
    private PaginationScrollListener paginationListener;


    /** Opens FilterCategoriesActivity (the side bar's hide-categories control); RESULT_OK recreates the list. */
    public final ActivityResultLauncher<Intent> hideCategoriesLauncher;

    public SeriesActivity() {
        // Registration happens in the constructor because registerForActivityResult must be called
        // before the activity reaches STARTED; registering later throws.
        hideCategoriesLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SeriesCallbacks(this, 3));
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_series;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        // The screen is fixed to landscape and drawn edge to edge, and the root view's insets are
        // handed to ActivityPaddingListener.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_layout), new ActivityPaddingListener(15));
        com.bumptech.glide.e_2.S(this);
        Intent intent = getIntent();
        // Without a "cat_id" extra the field keeps its default "0".
        if (intent.hasExtra("cat_id")) {
            categoryId = intent.getStringExtra("cat_id");
        }
        com.bumptech.glide.e_2.D(this);
        com.bumptech.glide.e_2.E(this);
        findViewById(R.id.root_layout).setBackgroundResource(ActivityUtils.getBackgroundRes(this));
        // The root view can take focus in both key and touch mode.
        findViewById(R.id.root_layout).setFocusable(true);
        findViewById(R.id.root_layout).setFocusableInTouchMode(true);

        // The physical diagonal comes from pixel counts divided by the real x and y dpi; for
        // example, 1920x1080 at 160 dpi gives 12 by 6.75 inches, so the diagonal is about 13.8
        // inches, and because that is 8 or more the device takes the TV sizes.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int dpi = metrics.densityDpi;
        float widthInches = metrics.widthPixels / metrics.xdpi;
        float heightInches = metrics.heightPixels / metrics.ydpi;
        double diagonalInches = Math.sqrt(widthInches * widthInches + heightInches * heightInches);
        // Large screens are laid out like TV boxes
        boolean isTV = DeviceUtils.isTvBox(this) || diagonalInches >= 8.0;

        // Each size set is picked by the TV test and then by density bucket: below 240, below 400,
        // or 400 and above. A 440 dpi phone, for example, takes the last non-TV row, with a 21 dp
        // top bar and 75 dp buttons.
        int rlTopHeightDp, btnTopSizeDp, searchButtonSizeDp, searchPaddingDp, homeMarginDp, txtCatSpDp;
        float tvWeight, pageInfoTextSizeSp, txtCatSp;

        if (isTV) {
            if (dpi < 240) {
                rlTopHeightDp = 7; btnTopSizeDp = 69; tvWeight = 1.1f; pageInfoTextSizeSp = 17.0f; searchButtonSizeDp = 33; searchPaddingDp = 8; homeMarginDp = 33; txtCatSp = 14; txtCatSpDp = 4;
            } else if (dpi < 400) {
                rlTopHeightDp = 6; btnTopSizeDp = 68; tvWeight = 1.1f; pageInfoTextSizeSp = 16.0f; searchButtonSizeDp = 32; searchPaddingDp = 7; homeMarginDp = 32; txtCatSp = 13; txtCatSpDp = 3;
            } else {
                rlTopHeightDp = 5; btnTopSizeDp = 65; tvWeight = 1.1f; pageInfoTextSizeSp = 15.0f; searchButtonSizeDp = 30; searchPaddingDp = 7; homeMarginDp = 30; txtCatSp = 12; txtCatSpDp = 3;
            }
        } else {
            if (dpi < 240) {
                rlTopHeightDp = 26; btnTopSizeDp = 100; tvWeight = 1.6f; pageInfoTextSizeSp = 26.0f; searchButtonSizeDp = 56; searchPaddingDp = 13; homeMarginDp = 56; txtCatSp = 24; txtCatSpDp = 5;
            } else if (dpi < 400) {
                rlTopHeightDp = 24; btnTopSizeDp = 93; tvWeight = 1.6f; pageInfoTextSizeSp = 24.0f; searchButtonSizeDp = 52; searchPaddingDp = 9; homeMarginDp = 54; txtCatSp = 22; txtCatSpDp = 4;
            } else {
                rlTopHeightDp = 21; btnTopSizeDp = 75; tvWeight = 1.6f; pageInfoTextSizeSp = 18.0f; searchButtonSizeDp = 45; searchPaddingDp = 7; homeMarginDp = 47; txtCatSp = 16; txtCatSpDp = 3;
            }
        }

        // Assumes rl_top's parent is a LinearLayout whose second child is also a LinearLayout; any
        // other structure makes these casts throw. That child gets layout weight 2.
        LinearLayout secondColumn = (LinearLayout) ((LinearLayout) findViewById(R.id.rl_top).getParent()).getChildAt(1);
        LinearLayout.LayoutParams secondColumnParams = (LinearLayout.LayoutParams) secondColumn.getLayoutParams();
        secondColumnParams.weight = 2.0f;
        secondColumn.setLayoutParams(secondColumnParams);

        RelativeLayout topbar_static_layout = findViewById(R.id.rl_top);
        LinearLayout.LayoutParams topbarParams = (LinearLayout.LayoutParams) topbar_static_layout.getLayoutParams();
        // The top bar height and the four square top buttons below are all set in pixels through
        // dpToPx, so they scale with density.
        topbarParams.height = dpToPx(rlTopHeightDp);
        topbar_static_layout.setLayoutParams(topbarParams);

        RelativeLayout pagerTouchView = findViewById(R.id.rl_launch_op);
        LinearLayout.LayoutParams pagerParams = (LinearLayout.LayoutParams) pagerTouchView.getLayoutParams();
        pagerParams.width = dpToPx(btnTopSizeDp);
        pagerParams.height = dpToPx(btnTopSizeDp);
        // Only the right margin changes, to 10 dp; the other margins are copied from the existing
        // params.
        pagerParams.setMargins(pagerParams.leftMargin, pagerParams.topMargin, dpToPx(10), pagerParams.bottomMargin);
        pagerTouchView.setLayoutParams(pagerParams);
        pagerTouchView.setOnClickListener(new SeriesNavClickListener(this, 3));

        RelativeLayout menuBtn = findViewById(R.id.rl_launch_op1);
        LinearLayout.LayoutParams menuParams = (LinearLayout.LayoutParams) menuBtn.getLayoutParams();
        menuParams.width = dpToPx(btnTopSizeDp);
        menuParams.height = dpToPx(btnTopSizeDp);
        menuBtn.setLayoutParams(menuParams);
        menuBtn.setOnClickListener(new SeriesNavClickListener(this, 4));

        RelativeLayout playlistBtn = findViewById(R.id.rl_launch_op2);
        LinearLayout.LayoutParams playlistParams = (LinearLayout.LayoutParams) playlistBtn.getLayoutParams();
        playlistParams.width = dpToPx(btnTopSizeDp);
        playlistParams.height = dpToPx(btnTopSizeDp);
        playlistBtn.setLayoutParams(playlistParams);
        playlistBtn.setOnClickListener(new SeriesNavClickListener(this, 5));

        RelativeLayout dropdownControl = findViewById(R.id.rl_launch_op3);
        LinearLayout.LayoutParams dropdownParams = (LinearLayout.LayoutParams) dropdownControl.getLayoutParams();
        dropdownParams.width = dpToPx(btnTopSizeDp);
        dropdownParams.height = dpToPx(btnTopSizeDp);
        dropdownParams.setMargins(dropdownParams.leftMargin, dropdownParams.topMargin, dpToPx(10), dropdownParams.bottomMargin);
        dropdownControl.setLayoutParams(dropdownParams);
        // Unlike the other three top buttons, this one gets a PlaceholderClickListener instead of
        // a SeriesNavClickListener.
        dropdownControl.setOnClickListener(new PlaceholderClickListener(2));

        LinearLayout topbar_layout = findViewById(R.id.topbar_layout);
        // Layout params were changed in place, so both bars are asked to lay out and redraw again.
        // The runnable posted at the end runs on the top bar after that layout request is queued.
        topbar_layout.requestLayout();
        topbar_layout.invalidate();
        topbar_static_layout.requestLayout();
        topbar_static_layout.invalidate();
        Log.d("SeriesActivity", "Computed rlTopHeightDp: " + rlTopHeightDp + ", btnTopSizeDp: " + btnTopSizeDp + ", isTv: " + isTV + ", dpi: " + dpi); topbar_static_layout.post(new DeferredActionRunnable(topbar_static_layout, 12));

        ((TextView) ((LinearLayout) pagerTouchView.getChildAt(0)).getChildAt(0)).setTextColor(getResources().getColor(R.color.iptvapppro_white));
        ((TextView) ((LinearLayout) menuBtn.getChildAt(0)).getChildAt(0)).setTextColor(getResources().getColor(R.color.iptvapppro_white));
        ((TextView) ((LinearLayout) playlistBtn.getChildAt(0)).getChildAt(0)).setTextColor(getResources().getColor(R.color.iptvapppro_white));
        ((TextView) ((LinearLayout) dropdownControl.getChildAt(0)).getChildAt(0)).setTextColor(getResources().getColor(R.color.iptvapppro_accent));

        LinearLayout rightSideContainer = findViewById(R.id.ll_right_side);
        LinearLayout.LayoutParams rightSideParams = (LinearLayout.LayoutParams) rightSideContainer.getLayoutParams();
        // The right side weight is 1.1 for TV layouts and 1.6 otherwise.
        rightSideParams.weight = tvWeight;
        rightSideContainer.setLayoutParams(rightSideParams);

        // Posting to the top bar delays SeriesTask 0 until after the view's pending work,
        // including the layout requested above.
        topbar_static_layout.post(new SeriesTask(this, 0));

        final EditText searchInput = findViewById(R.id.et_search);
        // Input type 0 (TYPE_NULL), together with the following flags, stops the system keyboard
        // and text cursor from appearing on this field. The key and touch listeners attached below
        // receive its events.
        searchInput.setInputType(0);
        searchInput.setCursorVisible(false);
        searchInput.setTextIsSelectable(false);
        searchInput.setClickable(false);
        searchInput.setShowSoftInputOnFocus(false);
        searchInput.setPadding(dpToPx(searchPaddingDp), dpToPx(searchPaddingDp),
                dpToPx(searchPaddingDp), dpToPx(searchPaddingDp));
        // The text size is given as a float, so it is read as sp.
        searchInput.setTextSize(txtCatSp);

        final ImageView closeButton = findViewById(R.id.iv_search_close);
        LinearLayout.LayoutParams closeButtonParams = (LinearLayout.LayoutParams) closeButton.getLayoutParams();
        closeButtonParams.width = dpToPx(searchButtonSizeDp);
        closeButtonParams.height = dpToPx(searchButtonSizeDp);
        closeButton.setLayoutParams(closeButtonParams);
        closeButton.setPadding(dpToPx(txtCatSpDp), dpToPx(txtCatSpDp),
                dpToPx(txtCatSpDp), dpToPx(txtCatSpDp));

        final ImageView searchButton = findViewById(R.id.iv_search);
        LinearLayout.LayoutParams searchButtonParams = (LinearLayout.LayoutParams) searchButton.getLayoutParams();
        searchButtonParams.width = dpToPx(searchButtonSizeDp);
        searchButtonParams.height = dpToPx(searchButtonSizeDp);
        searchButton.setLayoutParams(searchButtonParams);
        searchButton.setPadding(dpToPx(txtCatSpDp), dpToPx(txtCatSpDp),
                dpToPx(txtCatSpDp), dpToPx(txtCatSpDp));

        final View searchIconRipple = findViewById(R.id.view_search_ripple);
        RelativeLayout relative11 = findViewById(R.id.rl_launch_op);
        RelativeLayout relative22 = findViewById(R.id.rl_launch_op1);

        // The search icon and the close icon share one listener class and the same set of views,
        // and differ only in the final mode argument.
        searchButton.setOnClickListener(new SeriesSearchToggleListener(this, searchInput, searchButton, closeButton, searchIconRipple, relative11, relative22, 0));

        closeButton.setOnClickListener(new SeriesSearchToggleListener(this, searchInput, searchButton, closeButton, searchIconRipple, relative11, relative22, 1));

        searchHandler = new SearchTextWatcher(this, searchInput, DEFAULT_FLAG + 1);
        searchInput.setOnKeyListener(new SearchKeyListener(this, searchInput, searchButton, closeButton, searchIconRipple, relative11, relative22, DEFAULT_FLAG + 1));
        searchInput.setOnTouchListener(new SearchTouchListener(this, searchInput, searchButton, DEFAULT_FLAG + 1));
        // The close icon also gets a touch listener on top of the click listener set above.
        closeButton.setOnTouchListener(new TouchClickListener(5));

        loadingBar = findViewById(R.id.pb_loading);
        emptyContainer = findViewById(R.id.empty_state_container);

        seriesGrid = findViewById(R.id.rv_series);
        horizontalList = findViewById(R.id.rv_category);
        pageInfo = findViewById(R.id.rl_status_bar_bottom);
        // The bottom page label uses the size picked for the device class above.
        pageInfo.setTextSize(pageInfoTextSizeSp);

        ImageView homeButton = findViewById(R.id.rl_go_home);
        RelativeLayout.LayoutParams homeLayoutParams = (RelativeLayout.LayoutParams) homeButton.getLayoutParams();
        homeLayoutParams.width = dpToPx(homeMarginDp);
        homeLayoutParams.height = dpToPx(homeMarginDp);
        homeButton.setLayoutParams(homeLayoutParams);
        homeButton.setPadding(dpToPx(txtCatSpDp), dpToPx(txtCatSpDp),
                dpToPx(txtCatSpDp), dpToPx(txtCatSpDp));

        // The scroll container fills the viewport and does not clip its children. The grid keeps
        // nested scrolling on while it is the container's direct child; updatePagination turns it
        // off when the grid moves into the wrapper.
        scrollContainer = findViewById(R.id.securitydns);
        scrollContainer.setFillViewport(true);
        scrollContainer.setClipChildren(false);
        seriesGrid.setNestedScrollingEnabled(true);

        progressDialog = new ProgressDialog(this);
        // The API client is handed a SeriesCallbacks bound to this activity as its callback.
        networkHelper = new ApiClient(this, new SeriesCallbacks(this, 4));
        displayedItems = new ArrayList();
        episodes = new ArrayList();
        sessionHelper = new AppHelper(this);
        settingsHelper = DatabaseHelper.getInstance(this);
        dataManager = new AppSettings(this, 9);

        // The grid is created with one span and then set to 5 columns, or 6 on a TV box. Only
        // DeviceUtils.isTvBox decides this, so a large tablet that passes the 8-inch test above
        // still gets 5 columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        int spanCount = 5;
        if (DeviceUtils.isTvBox(this)) {
            spanCount = 6;
        }
        gridLayoutManager.setSpanCount(spanCount);
        seriesGrid.setLayoutManager(gridLayoutManager);
        // Up to 20 off-screen item views are kept without rebinding.
        seriesGrid.setItemViewCacheSize(20);
        seriesGrid.setItemAnimator(new DefaultItemAnimator());
        paginationListener = new PaginationScrollListener(this, gridLayoutManager, DEFAULT_FLAG + 4);
        seriesGrid.addOnScrollListener(paginationListener);

        // The category list is laid out vertically.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        horizontalList.setLayoutManager(linearLayoutManager);
        horizontalList.setItemAnimator(new DefaultItemAnimator());
        horizontalList.setOnKeyListener(new KeyNavigationListener(this, DEFAULT_FLAG + 2));

        findViewById(R.id.rl_go_home).setOnClickListener(new SeriesNavClickListener(this, 2));
        // The filter screen is opened with type "series"; its result goes to the launcher's
        // SeriesCallbacks registered in the constructor.
        findViewById(R.id.side_controls_layout_settings).setOnClickListener(v -> hideCategoriesLauncher.launch(new Intent(this, FilterCategoriesActivity.class).putExtra("type", "series")));

        cacheReceiver = new ActionReceiver(this, 10);
        // This registration is paired with the unregister call in onDestroy, so the receiver does
        // not outlive the activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(cacheReceiver, new IntentFilter("series_cache_updated"));

        // The limit is read before SeriesTask 1 is posted, so it is already set when that task
        // runs.
        totalCount = dataManager.getMovieLimit();
        // A zero delay still defers the task until after onCreate has returned and the current
        // message is done.
        new Handler(Looper.getMainLooper()).postDelayed(new SeriesTask(this, 1), 0);
    }

    /**
     * endReached is set by startLoading once the stored limit is passed; loadingPaused is inverted
     * into canLoadMore.
     */
    public Boolean endReached = false;
    public Boolean loadingPaused = false;


    @Override
    public final void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // cancelled first.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(cacheReceiver);
        super.onDestroy();
    }


    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // BACK finishes the activity at once and consumes the event, so the superclass never
        // handles back presses. HOME goes to ActivityUtils.goHome, and all other keys pass through
        // to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return true;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_HOME) {
            ActivityUtils.goHome(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Records the request being made (page and sort key), then either starts a new loader or marks
     * the end. The loader gets a CallbackDispatcher for its results.
     */
    public final void startLoading() {
        pendingRefresh = true;
        lastRequestedPage = requestPage;
        previousSortKey = sortKey;

        // The category filter is passed only when an adult password is set and sortKey is "" (all),
        // "02" or "03". In every other case null is passed to the loader.
        HashSet<String> allowedGenres = (dataManager.getAdultPassword().isEmpty()
                || !("".equals(sortKey) || "02".equals(sortKey) || "03".equals(sortKey)))
                ? null
                : sessionHelper.getHiddenSeriesCategories();

        // Any loader still running is cancelled before loadTask is replaced, so the field refers
        // only to the newest request.
        if (loadTask != null) loadTask.cancel();
        canLoadMore = !loadingPaused;

        // Filter types 2 and 3 are paged in steps of 50 up to the stored limit
        if ((filterType != 2 && filterType != 3) || (requestPage - 1) * 50 < totalCount) {
            loadTask = new ContentPageLoader(this, requestPage, sortKey, filterType, allowedGenres, new CallbackDispatcher(this, 20));
            loadTask.execute();
        } else {
            endReached = true;
        }
    }

    public final void playSelected() {
        // selectedIndex must be a valid index into episodes. A category whose name fails the check
        // skips the PIN prompt (ActivityUtils.requestAccess) and posts SeriesTask 2 instead.
        if (AppUtils.isAdult(((CategoryItem2) episodes.get(selectedIndex)).name)) {
            // The selected index and a SeriesCallbacks bound to this activity are passed to the
            // access prompt.
            ActivityUtils.requestAccess(this, selectedIndex, new SeriesCallbacks(this, 1));
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(new SeriesTask(this, DEFAULT_FLAG + 2), 0);
        }
    }

    /**
     * Reverses updatePagination. It hides and discards the pager, puts the grid back as the scroll
     * container's only child, and resets all page counters to 1. It returns at once when no pager
     * exists, so calling it again is cheap.
     */
    public final void resetLayout() {
        if (pagerScroll == null) return;

        pagerScroll.setVisibility(View.GONE);
        pagerScroll.requestLayout();
        pagerScroll.invalidate();
        scrollContainer.requestLayout();

        seriesGrid.setNestedScrollingEnabled(true);
        pageCount = 1;
        pageIndex = 1;
        requestPage = 1;

        // The grid is moved back only when the wrapper is currently inside the scroll container.
        // gridWrapper itself is kept and reused by the next updatePagination.
        if (gridWrapper != null && gridWrapper.getParent() == scrollContainer) {
            scrollContainer.removeView(gridWrapper);
            if (seriesGrid.getParent() == gridWrapper) {
                gridWrapper.removeView(seriesGrid);
            }
            if (seriesGrid.getParent() != scrollContainer) {
                scrollContainer.removeAllViews();
                scrollContainer.addView(seriesGrid);
            }
        }

        // Nulling the row and pager makes the next updatePagination build them again from scratch.
        if (pageButtonRow != null) {
            pageButtonRow.removeAllViews();
            pageButtonRow = null;
        }
        if (pagerScroll != null) {
            pagerScroll.removeAllViews();
            pagerScroll = null;
        }

        // The old pagination listener is removed and a new one is attached to the same layout
        // manager, so only one listener stays on the grid.
        GridLayoutManager layoutManager = (GridLayoutManager) seriesGrid.getLayoutManager();
        if (paginationListener != null) {
            seriesGrid.removeOnScrollListener(paginationListener);
        }
        paginationListener = new PaginationScrollListener(this, layoutManager, 4);
        seriesGrid.addOnScrollListener(paginationListener);
    }

    /**
     * When the list is empty, the container is cleared before no_data_found is inflated, so
     * repeated calls leave one copy of that view, not several.
     */
    public final void updateEmptyState() {
        if (!displayedItems.isEmpty()) {
            seriesGrid.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        } else {
            seriesGrid.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            emptyContainer.removeAllViews();
            View emptyView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.no_data_found, null);
            emptyContainer.addView(emptyView);
        }
    }

    /**
     * Has three outcomes. With at most one page or no items, it resets the layout. With a pager
     * already built, it only refreshes the buttons. Otherwise it builds the hierarchy
     * scrollContainer, then gridWrapper, then the grid and pagerScroll, with pageButtonRow inside
     * pagerScroll.
     */
    public final void updatePagination() {
        // Nothing is changed on an activity that is finishing or already destroyed.
        if (isFinishing() || isDestroyed()) return;

        // For example, pageCount 1 with ten items, or pageCount 4 with no items, both go back to
        // the plain grid layout.
        if (pageCount <= 1 || displayedItems.isEmpty()) {
            resetLayout();
            return;
        }

        // A pager that already exists is reused; only its buttons are rebuilt for the current
        // pageIndex.
        if (pagerScroll != null) {
            pagerScroll.setVisibility(View.VISIBLE);
            rebuildPageButtons();
            pagerScroll.requestLayout();
            pagerScroll.invalidate();
            return;
        }

        try {
            if (gridWrapper == null) {
                gridWrapper = new LinearLayout(this);
                gridWrapper.setOrientation(LinearLayout.VERTICAL);
                gridWrapper.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }

            // Each view is detached from any current parent before addView, because adding a view
            // that already has a parent throws IllegalStateException.
            if (seriesGrid.getParent() == scrollContainer) {
                scrollContainer.removeView(seriesGrid);
            }
            if (seriesGrid.getParent() != null) {
                ((ViewGroup) seriesGrid.getParent()).removeView(seriesGrid);
            }
            if (seriesGrid.getParent() != gridWrapper) {
                gridWrapper.addView(seriesGrid);
            }

            if (pageButtonRow == null) {
                pageButtonRow = new LinearLayout(this);
                pageButtonRow.setId(View.generateViewId());
                pageButtonRow.setOrientation(LinearLayout.HORIZONTAL);
                pageButtonRow.setGravity(Gravity.CENTER);
                pageButtonRow.setPadding(0, dpToPx(16), 0, dpToPx(16));
            }

            if (pagerScroll == null) {
                pagerScroll = new HorizontalScrollView(this);
                pagerScroll.setHorizontalScrollBarEnabled(false);
                pagerScroll.setFillViewport(true);
                LinearLayout.LayoutParams pagerParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                pagerScroll.setLayoutParams(pagerParams);
            }

            if (pageButtonRow.getParent() != null) {
                ((ViewGroup) pageButtonRow.getParent()).removeView(pageButtonRow);
            }
            if (pageButtonRow.getParent() != pagerScroll) {
                pagerScroll.addView(pageButtonRow);
            }
            pagerScroll.setVisibility(View.VISIBLE);

            if (pagerScroll.getParent() != null) {
                ((ViewGroup) pagerScroll.getParent()).removeView(pagerScroll);
            }
            if (pagerScroll.getParent() != gridWrapper) {
                gridWrapper.addView(pagerScroll);
            }

            if (gridWrapper.getParent() != null) {
                ((ViewGroup) gridWrapper.getParent()).removeView(gridWrapper);
            }
            if (gridWrapper.getParent() != scrollContainer) {
                // The scroll container is emptied first, because a NestedScrollView accepts only
                // one direct child.
                scrollContainer.removeAllViews();
                scrollContainer.addView(gridWrapper);
            }

            rebuildPageButtons();
            // Nested scrolling stays off while the grid sits in the wrapper; resetLayout turns it
            // back on.
            seriesGrid.setNestedScrollingEnabled(false);
            scrollContainer.requestLayout();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Colours the button whose number equals pageIndex with the accent colour and all others
     * white. The "<" and ">" buttons fail to parse as numbers, so they stay white.
     */
    public final void highlightCurrentPage() {
        if (pageButtonRow == null) return;

        for (int i = 0; i < pageButtonRow.getChildCount(); i++) {
            TextView button = (TextView) pageButtonRow.getChildAt(i);
            try {
                int pageNumber = Integer.parseInt(button.getText().toString());
                if (pageNumber == pageIndex) {
                    button.setTextColor(getResources().getColor(R.color.iptvapppro_accent));
                } else {
                    button.setTextColor(getResources().getColor(R.color.iptvapppro_white));
                }
            } catch (NumberFormatException e) {
                button.setTextColor(getResources().getColor(R.color.iptvapppro_white));
            }
        }
    }

    /**
     * Clears the row and adds an optional "<", a window of numbered pages and an optional ">", all
     * sized by TV-box status and density bucket. Unlike onCreate, only DeviceUtils.isTvBox decides
     * the TV case here.
     */
    public final void rebuildPageButtons() {
        if (pageButtonRow == null) return;
        pageButtonRow.removeAllViews();

        int horizontalMarginDp, paginationButtonDp;
        float paginationTextSize;
        int dpi = getResources().getDisplayMetrics().densityDpi;
        if (DeviceUtils.isTvBox(this)) {
            if (dpi < 240) {
                paginationButtonDp = 29;
                horizontalMarginDp = 5;
                paginationTextSize = 14.0f;
            } else if (dpi < 400) {
                paginationButtonDp = 27;
                horizontalMarginDp = 3;
                paginationTextSize = 13.0f;
            } else {
                paginationButtonDp = 25;
                horizontalMarginDp = 3;
                paginationTextSize = 12.0f;
            }
        } else {
            if (dpi < 240) {
                paginationButtonDp = 58;
                horizontalMarginDp = 6;
                paginationTextSize = 25.0f;
            } else if (dpi < 400) {
                paginationButtonDp = 55;
                horizontalMarginDp = 5;
                paginationTextSize = 23.0f;
            } else {
                paginationButtonDp = 45;
                horizontalMarginDp = 4;
                paginationTextSize = 18.0f;
            }
        }

        // "<" appears only after page 1, and ">" only before the last page.
        if (pageIndex > 1) {
            TextView prevButton = new TextView(this);
            prevButton.setId(View.generateViewId());
            prevButton.setText("<");
            prevButton.setTextSize(paginationTextSize);
            prevButton.setTextColor(getResources().getColor(R.color.iptvapppro_white));
            prevButton.setBackgroundResource(R.drawable.ripple_grid);
            prevButton.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams prevParams = new LinearLayout.LayoutParams(
                    dpToPx(paginationButtonDp), dpToPx(paginationButtonDp));
            prevParams.setMargins(dpToPx(horizontalMarginDp), 0, dpToPx(horizontalMarginDp), 0);
            prevButton.setLayoutParams(prevParams);
            prevButton.setFocusable(true);
            prevButton.setClickable(true);
            prevButton.setOnClickListener(new SeriesNavClickListener(this, 0));
            pageButtonRow.addView(prevButton);
        }

        // Show a window of up to five page numbers around the current page
        int startPage = Math.max(1, pageIndex - 2);
        int endPage = Math.min(pageCount, pageIndex + 2);
        // Worked examples with 10 pages: pageIndex 1 gives 1 to 3, which widens to 1 to 5;
        // pageIndex 9 gives 7 to 10, which shifts to 6 to 10; pageIndex 5 keeps 3 to 7, since that
        // already spans five pages.
        if (endPage - startPage < 4) {
            if (startPage == 1) {
                endPage = Math.min(5, pageCount);
            } else if (endPage == pageCount) {
                startPage = Math.max(1, pageCount - 4);
            }
        } else if (pageCount < 5) {
            endPage = pageCount;
            startPage = 1;
        }

        for (int i = startPage; i <= endPage; i++) {
            TextView pageButton = new TextView(this);
            pageButton.setId(View.generateViewId());
            pageButton.setText(String.valueOf(i));
            pageButton.setTextSize(paginationTextSize);
            pageButton.setTextColor(getResources().getColor(R.color.iptvapppro_white));
            pageButton.setBackgroundResource(R.drawable.ripple_grid);
            pageButton.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                    dpToPx(paginationButtonDp), dpToPx(paginationButtonDp));
            buttonParams.setMargins(dpToPx(horizontalMarginDp), 0, dpToPx(horizontalMarginDp), 0);
            pageButton.setLayoutParams(buttonParams);
            pageButton.setFocusable(true);
            pageButton.setClickable(true);
            // Each number button's listener receives the page number it stands for.
            pageButton.setOnClickListener(new ItemClickListener(this, i, DEFAULT_FLAG + 2));
            pageButtonRow.addView(pageButton);
            pageButton.invalidate();
        }

        if (pageIndex < pageCount) {
            TextView nextButton = new TextView(this);
            nextButton.setId(View.generateViewId());
            nextButton.setText(">");
            nextButton.setTextSize(paginationTextSize);
            nextButton.setTextColor(getResources().getColor(R.color.iptvapppro_white));
            nextButton.setBackgroundResource(R.drawable.ripple_grid);
            nextButton.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams nextParams = new LinearLayout.LayoutParams(
                    dpToPx(paginationButtonDp), dpToPx(paginationButtonDp));
            nextParams.setMargins(dpToPx(horizontalMarginDp), 0, dpToPx(horizontalMarginDp), 0);
            nextButton.setLayoutParams(nextParams);
            nextButton.setFocusable(true);
            nextButton.setClickable(true);
            nextButton.setOnClickListener(new SeriesNavClickListener(this, 1));
            pageButtonRow.addView(nextButton);
        }

        pageButtonRow.requestLayout();
        pagerScroll.requestLayout();
        // Highlighting runs last, after every button exists.
        highlightCurrentPage();
    }

    /**
     * The dp value is multiplied by the display density and truncated. For example, 21 dp at
     * density 2.625 gives 55.125, which becomes 55 px.
     */
    public final int dpToPx(int dp) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale);
    }
}
