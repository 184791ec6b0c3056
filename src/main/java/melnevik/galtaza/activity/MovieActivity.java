/*
 * Shows a landscape movie browser with a top navigation bar, a category sidebar, a search field
 * and a grid of movie cards that is filled one page at a time. onCreate sizes the navigation,
 * search and back controls by device class and density bucket, builds the helpers and both
 * RecyclerViews, registers a local broadcast receiver and posts a startup task. loadContent starts
 * either a CategoryMoviePager (playlist mode) or a ContentPageLoader, each given a MovieHolder,
 * and showMovies and updateEmptyState then render movieList. When filter 0 has more than one page,
 * showPagination wraps the grid and a row of numbered page buttons in one container inside the
 * NestedScrollView, and resetLayout moves the grid back out. Paging state (currentPage,
 * currentPageNumber, totalPages, catFilter) and the pagination views are shared by these methods
 * and partly cleared in onPause, onStop and onDestroy.
 */
package melnevik.galtaza.activity;

import androidx.core.view.ViewCompat;



import app.constraints.ActionReceiver;

import app.prefs.AppSettings;

import holder.MovieHolder;

import app.ui.adapters.ItemClickListener;


import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.util.DisplayMetrics;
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashSet;


import app.listeners.ActivityCallbacks;
import app.listeners.ActivityClickListener2;
import app.listeners.ActivityPaddingListener;
import app.listeners.KeyNavigationListener;
import app.listeners.MovieActivityTask;
import app.listeners.PaginationScrollListener;
import app.listeners.PlaceholderClickListener;
import app.listeners.SearchKeyListener;
import app.listeners.SearchTextWatcher;
import app.listeners.SearchToggleListener;
import app.listeners.SearchTouchListener;
import app.listeners.ThemedActivity;
import app.listeners.TouchClickListener;

import app.adapters.CardGridAdapter;
import app.adapters.CategoryAdapter;

import app.iptv.api.CategoryMoviePager;
import app.iptv.api.ContentPageLoader;

import models.CategoryItem2;

import app.obroto.AppUtils;
import app.obroto.BaseTask;

import androidx.recyclerview.widget.DefaultItemAnimator;
import app.tasks.DelayedAction;
import utils.ActivityUtils;

import melnevik.galtaza.R;
import melnevik.galtaza.utils.helper.ApiClient;
import melnevik.galtaza.utils.helper.AppHelper;
import melnevik.galtaza.utils.helper.DatabaseHelper;

public class MovieActivity extends ThemedActivity {

    public ProgressBar progressBar;
    /**
     * Replaced in onCreate by the intent's "pageType" extra; loadContent compares it with
     * "playlist" to pick the loader.
     */
    public String pageType = "online";
    public SearchTextWatcher searchTextWatcher;
    public FrameLayout emptyStateLayout;
    public RecyclerView mainRecyclerView;
    public LinearLayout paginationLayout;
    public NestedScrollView nestedScrollView;
    public HorizontalScrollView paginationScrollView;
    public AppSettings appSettings;
    public DatabaseHelper dbHelper;
    public AppHelper appHelper;
    public ApiClient apiClient;
    public TextView headerTitle;
    public CategoryAdapter categoryListAdapter;
    public RecyclerView sidebarRecyclerView;
    public ProgressDialog progressDialog;
    public CardGridAdapter cardGridAdapter;
    public ArrayList<CategoryItem2> categoryList;
    /**
     * Backing list for the card grid: handed to CardGridAdapter in showMovies, cleared in
     * refreshCategory, and its emptiness decides both the empty-state view and whether pagination
     * is shown.
     */
    public ArrayList movieList;
    /**
     * Set by loadContent when filter 3 has already paged past the movie limit from AppSettings.
     */
    public java.lang.Boolean isLimitReached = false;
    /**
     * When true, loadContent clears shouldScrollOnLoad, so showMovies skips its delayed scroll
     * task.
     */
    public java.lang.Boolean isSkipLoading = false;
    public java.lang.Boolean isPaused = false;
    /**
     * Bound to the main looper, so posted MovieActivityTask runs happen on the UI thread;
     * onDestroy removes everything still queued here.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept so resetLayout can remove the current listener before attaching a new one, leaving one
     * PaginationScrollListener on the grid.
     */
    private PaginationScrollListener paginationListener;

    /**
     * Page shown by the numbered buttons; buildPagination centers its window on it and
     * highlightPage colors the matching button.
     */
    public int currentPageNumber = 1;
    /**
     * Category being shown; updateModeVariant maps "00" to "03" to catFilter, and loadContent
     * passes it to both loaders.
     */
    public String currentCategoryId = "0";
    /**
     * Overwritten only when the launching intent carries a "cat_id" extra.
     */
    public String categoryId = "0";
    /**
     * Index into categoryList; refreshCategory checks it against the list bounds before reading
     * it.
     */
    public int selectedCategoryIndex = 0;
    public ContentPageLoader contentPageLoader;
    public CategoryMoviePager categoryMoviePager;

    /** Opens FilterCategoriesActivity (the side bar's hide-categories control); RESULT_OK recreates the list. */
    public final ActivityResultLauncher<Intent> hideCategoriesLauncher;

    /**
     * registerForActivityResult has to be called before the activity reaches the STARTED state, so
     * the launcher is registered during construction rather than on click.
     */
    public MovieActivity() {
        hideCategoriesLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityCallbacks(this, 3));
    }

    /**
     * Page number passed to the loaders; resetLayout returns it to 1.
     */
    public int currentPage = 1;
    public int totalPages = 1;
    /**
     * Set while a ContentPageLoader run is started; onPause clears it after cancelling the tasks.
     */
    public boolean isLoading = false;
    public boolean shouldScrollOnLoad = true;
    public boolean pendingRefresh = false;

    /**
     * Listens for the local "movie_cache_updated" broadcast; registered in onCreate and
     * unregistered in onDestroy.
     */
    public ActionReceiver movieCacheReceiver;

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_movie;
    }

    public boolean isWorking    = false;
    public boolean isFinish     = false;
    public static final int DEFAULT_VALUE = 0;
    /**
     * Filter mode 0 to 3 derived from currentCategoryId; only 0 allows numbered pagination and
     * only 3 applies the movie limit in loadContent.
     */
    public int catFilter = DEFAULT_VALUE;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        // Locks the screen to landscape; all size tables below assume that orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);

        // Window insets for the edge-to-edge layout are applied through a padding listener on the
        // navigation box.
        View navigationBox = findViewById(R.id.navigation_box);
        ActivityPaddingListener insetsListener = new ActivityPaddingListener(5);
        ViewCompat.setOnApplyWindowInsetsListener(navigationBox, insetsListener);
        com.bumptech.glide.e_2.S(this);
        Intent i = getIntent();
        // getStringExtra returns null when the extra is absent, and that null replaces the
        // "online" default.
        pageType = i.getStringExtra("pageType");
        if (i.hasExtra("cat_id")) {
            categoryId = i.getStringExtra("cat_id");
        }
        com.bumptech.glide.e_2.D(this);
        com.bumptech.glide.e_2.E(this);
        findViewById(R.id.navigation_box).setBackgroundResource(ActivityUtils.getBackgroundRes(this));
        View root = findViewById(R.id.navigation_box);
        // The root is made focusable so D-pad and remote key events have a view to land on.
        root.setFocusable(true);
        root.setFocusableInTouchMode(true);

        // Screen diagonal in inches decides the tablet class; for example 1920x1080 pixels at 160
        // dpi on both axes gives 12 by 6.75 inches, about 13.8 inches, so it counts as a tablet,
        // while 2400x1080 at 400 dpi gives about 6.6 inches and does not.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int densityDpi = dm.densityDpi;
        float screenWidthInches  = dm.widthPixels  / dm.xdpi;
        float screenHeightInches = dm.heightPixels / dm.ydpi;
        boolean isTablet = Math.sqrt(screenHeightInches * screenHeightInches +
                screenWidthInches * screenWidthInches) >= 8.0;

        boolean isTv = DeviceUtils.isTvBox(this);

        int topNavHeight, navItemSize;
        int searchEditPadding, searchIconSize, searchIconPadding;
        float searchEditTextSize;
        int backIconSize;
        float headerTitleSize;
        float sidebarWeight;

        // TV boxes and tablets get smaller dp sizes and a 1.1 weight for the right area, phones
        // get larger sizes and 1.6. Each class then has three density buckets: below 240, below
        // 400, and the rest. A phone at 320 dpi, for example, gets 93 dp nav items, which dp()
        // turns into 186 px at density 2.0.
        if (isTv || isTablet) {
            sidebarWeight = 1.1f;

            if (densityDpi < 240) {
                navItemSize = 69;
                topNavHeight = 7;
                searchEditPadding = 8;
                searchEditTextSize = 14f;
                searchIconSize = 33;
                searchIconPadding = 4;
                backIconSize = 33;
                headerTitleSize = 17f;
            } else if (densityDpi < 400) {
                navItemSize = 68;
                topNavHeight = 6;
                searchEditPadding = 7;
                searchEditTextSize = 13f;
                searchIconSize = 32;
                searchIconPadding = 3;
                backIconSize = 32;
                headerTitleSize = 16f;
            } else {
                navItemSize = 65;
                topNavHeight = 5;
                searchEditPadding = 7;
                searchEditTextSize = 12f;
                searchIconSize = 30;
                searchIconPadding = 3;
                backIconSize = 30;
                headerTitleSize = 15f;
            }
        } else {
            sidebarWeight = 1.6f;

            if (densityDpi < 240) {
                navItemSize = 100;
                topNavHeight = 26;
                searchEditPadding = 13;
                searchEditTextSize = 24f;
                searchIconSize = 56;
                searchIconPadding = 5;
                backIconSize = 56;
                headerTitleSize = 26f;
            } else if (densityDpi < 400) {
                navItemSize = 93;
                topNavHeight = 24;
                searchEditPadding = 9;
                searchEditTextSize = 22f;
                searchIconSize = 52;
                searchIconPadding = 4;
                backIconSize = 54;
                headerTitleSize = 24f;
            } else {
                navItemSize = 75;
                topNavHeight = 21;
                searchEditPadding = 7;
                searchEditTextSize = 16f;
                searchIconSize = 45;
                searchIconPadding = 3;
                backIconSize = 47;
                headerTitleSize = 18f;
            }
        }


        // Sizes are stored in dp and converted to pixels through dp() before being written into
        // the layout params.
        LinearLayout.LayoutParams topNavParams = (LinearLayout.LayoutParams) findViewById(R.id.navigation_top).getLayoutParams();
        topNavParams.height = dp(topNavHeight);
        findViewById(R.id.navigation_top).setLayoutParams(topNavParams);

        RelativeLayout navMovies = findViewById(R.id.navigation_costume);
        LinearLayout.LayoutParams movieParams = (LinearLayout.LayoutParams) navMovies.getLayoutParams();
        movieParams.width = dp(navItemSize);
        movieParams.height = dp(navItemSize);
        // Only the movies and settings items get a 10 dp right margin; live TV and search keep
        // their XML margins.
        movieParams.setMargins(movieParams.leftMargin, movieParams.topMargin, dp(10), movieParams.bottomMargin);
        navMovies.setLayoutParams(movieParams);
        // The same ActivityClickListener2 class serves several controls; the integer picks which
        // action a given instance performs.
        navMovies.setOnClickListener(new ActivityClickListener2(this, 3));

        RelativeLayout navLiveTv = findViewById(R.id.navigation_live);
        LinearLayout.LayoutParams liveParams = (LinearLayout.LayoutParams) navLiveTv.getLayoutParams();
        liveParams.width = dp(navItemSize);
        liveParams.height = dp(navItemSize);
        navLiveTv.setLayoutParams(liveParams);
        navLiveTv.setOnClickListener(new ActivityClickListener2(this, 4));

        RelativeLayout navSearch = findViewById(R.id.navigation_search);
        LinearLayout.LayoutParams searchParams = (LinearLayout.LayoutParams) navSearch.getLayoutParams();
        searchParams.width = dp(navItemSize);
        searchParams.height = dp(navItemSize);
        navSearch.setLayoutParams(searchParams);
        navSearch.setOnClickListener(new PlaceholderClickListener(1));

        RelativeLayout navSettings = findViewById(R.id.navigation_setting);
        LinearLayout.LayoutParams settingsParams = (LinearLayout.LayoutParams) navSettings.getLayoutParams();
        settingsParams.width = dp(navItemSize);
        settingsParams.height = dp(navItemSize);
        settingsParams.setMargins(settingsParams.leftMargin, settingsParams.topMargin, dp(10), settingsParams.bottomMargin);
        navSettings.setLayoutParams(settingsParams);
        navSettings.setOnClickListener(new ActivityClickListener2(this, 5));

        // The left and top areas are re-laid out so the new sizes apply immediately.
        findViewById(R.id.leftArea).requestLayout();
        findViewById(R.id.leftArea).invalidate();
        findViewById(R.id.navigation_top).requestLayout();
        findViewById(R.id.navigation_top).invalidate();

        ((TextView) ((LinearLayout) navMovies.getChildAt(0)).getChildAt(0)).setTextColor(getResources().getColor(R.color.correctWhite));
        ((TextView) ((LinearLayout) navLiveTv.getChildAt(0)).getChildAt(0)).setTextColor(getResources().getColor(R.color.correctWhite));
        ((TextView) ((LinearLayout) navSearch.getChildAt(0)).getChildAt(0)).setTextColor(getResources().getColor(R.color.colorPrimary));
        ((TextView) ((LinearLayout) navSettings.getChildAt(0)).getChildAt(0)).setTextColor(getResources().getColor(R.color.correctWhite));

        // The right area's weight is the sidebarWeight chosen above.
        LinearLayout.LayoutParams contentLayoutParams = (LinearLayout.LayoutParams) findViewById(R.id.rightArea).getLayoutParams();
        contentLayoutParams.weight = sidebarWeight;
        findViewById(R.id.rightArea).setLayoutParams(contentLayoutParams);

        // Posting to the view queues the startup task to run on the UI thread after onCreate has
        // returned.
        findViewById(R.id.navigation_top).post(new MovieActivityTask(this, 0));

        EditText searchEditText = findViewById(R.id.editTextSearch);
        // TYPE_NULL, a hidden cursor and no soft keyboard on focus keep the system keyboard away;
        // input reaches the field through the key and touch listeners attached below.
        searchEditText.setInputType(InputType.TYPE_NULL);
        searchEditText.setCursorVisible(false);
        searchEditText.setTextIsSelectable(false);
        searchEditText.setClickable(false);
        searchEditText.setShowSoftInputOnFocus(false);

        searchEditText.setPadding(dp(searchEditPadding), dp(searchEditPadding), dp(searchEditPadding), dp(searchEditPadding));
        searchEditText.setTextSize(searchEditTextSize);

        ImageView searchButton = findViewById(R.id.imageButtonSearch);
        LinearLayout.LayoutParams searchBtnParams = (LinearLayout.LayoutParams) searchButton.getLayoutParams();
        searchBtnParams.width = dp(searchIconSize);
        searchBtnParams.height = dp(searchIconSize);
        searchButton.setLayoutParams(searchBtnParams);
        searchButton.setPadding(dp(searchIconPadding), dp(searchIconPadding), dp(searchIconPadding), dp(searchIconPadding));

        ImageView searchCloseButton = findViewById(R.id.imageButtonSearchClose);
        LinearLayout.LayoutParams closeSearchParams = (LinearLayout.LayoutParams) searchCloseButton.getLayoutParams();
        closeSearchParams.width = dp(searchIconSize);
        closeSearchParams.height = dp(searchIconSize);
        searchCloseButton.setLayoutParams(closeSearchParams);
        searchCloseButton.setPadding(dp(searchIconPadding), dp(searchIconPadding), dp(searchIconPadding), dp(searchIconPadding));

        View searchHintText = findViewById(R.id.textViewSearchText);

        // One SearchToggleListener class handles both buttons; mode 0 is attached to the search
        // button and mode 1 to the close button, and both get the same views so they can swap each
        // other's state.
        searchButton.setOnClickListener(new SearchToggleListener(this, searchEditText, searchButton, searchCloseButton, searchHintText, navMovies, navLiveTv, 0));
        searchCloseButton.setOnClickListener(new SearchToggleListener(this, searchEditText, searchButton, searchCloseButton, searchHintText, navMovies, navLiveTv, 1));

        searchTextWatcher = new SearchTextWatcher(this, searchEditText, 0);
        searchEditText.setOnKeyListener(new SearchKeyListener(this, searchEditText, searchButton, searchCloseButton, searchHintText, navMovies, navLiveTv, 0));

        searchEditText.setOnTouchListener(new SearchTouchListener(this, searchEditText, searchCloseButton, 0));
        searchButton.setOnTouchListener(new TouchClickListener(4));

        progressBar = findViewById(R.id.progressBar);
        emptyStateLayout = findViewById(R.id.no_data);
        mainRecyclerView = findViewById(R.id.recyclerview);
        sidebarRecyclerView = findViewById(R.id.category_list);
        headerTitle = findViewById(R.id.vt_head);

        headerTitle.setTextSize(headerTitleSize);

        // The back icon reuses searchIconPadding because no separate back padding is chosen in the
        // size table.
        ImageView mainBackButton = findViewById(R.id.title_back);
        RelativeLayout.LayoutParams backButtonParams = (RelativeLayout.LayoutParams) mainBackButton.getLayoutParams();
        backButtonParams.width = dp(backIconSize);
        backButtonParams.height = dp(backIconSize);
        mainBackButton.setLayoutParams(backButtonParams);
        mainBackButton.setPadding(dp(searchIconPadding), dp(searchIconPadding), dp(searchIconPadding), dp(searchIconPadding));

        nestedScrollView = findViewById(R.id.nestedScrollView);
        // fillViewport makes the scroll view's child fill the viewport, which keeps the grid or
        // empty view full-height even when the list is short.
        nestedScrollView.setFillViewport(true);
        nestedScrollView.setClipChildren(false);

        // The grid starts in nested-scrolling mode; showPagination turns this off and resetLayout
        // turns it back on.
        mainRecyclerView.setNestedScrollingEnabled(true);

        progressDialog = new ProgressDialog(this);
        apiClient = new ApiClient(this, new ActivityCallbacks(this, 4));
        categoryList = new ArrayList<>();
        movieList= new ArrayList<>();
        appHelper = new AppHelper(this);
        // The database helper comes from a shared instance; the other helpers are built per
        // activity.
        dbHelper = DatabaseHelper.getInstance(this);
        appSettings = new AppSettings(this, 9);

        // Starting with no container makes the first showPagination create a new one.
        listContainer = null;


        // The span count passed to the constructor is overwritten at once: 6 columns on a TV box
        // and 5 otherwise.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        gridLayoutManager.setSpanCount(DeviceUtils.isTvBox(this) ? 6 : 5);

        mainRecyclerView.setLayoutManager(gridLayoutManager);
        mainRecyclerView.setItemViewCacheSize(20);
        mainRecyclerView.setItemAnimator(new DefaultItemAnimator());
        paginationListener = new PaginationScrollListener(this, gridLayoutManager, 3);
        mainRecyclerView.addOnScrollListener(paginationListener);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        sidebarRecyclerView.setLayoutManager(linearLayoutManager1);
        sidebarRecyclerView.setItemAnimator(new DefaultItemAnimator());
        sidebarRecyclerView.setOnKeyListener(new KeyNavigationListener(this, 0));


        findViewById(R.id.title_back).setOnClickListener(new ActivityClickListener2(this, 0));
        // Opens the category filter screen for movies; its result returns through
        // hideCategoriesLauncher.
        findViewById(R.id.side_controls_layout_settings).setOnClickListener(v -> hideCategoriesLauncher.launch(new Intent(this, FilterCategoriesActivity.class).putExtra("type", "movie")));

        movieCacheReceiver = new ActionReceiver(this, 9);
        // LocalBroadcastManager only delivers broadcasts sent inside this app process.
        LocalBroadcastManager.getInstance(this).registerReceiver(movieCacheReceiver, new IntentFilter("movie_cache_updated"));

        // Even with a zero delay the startup task is queued and runs after onCreate returns.
        mainHandler.postDelayed(new MovieActivityTask(this, 2), DEFAULT_VALUE);
    }


    @Override
    public final void onDestroy() {
        // The dialog is cancelled before the window goes away, since a dialog still showing when
        // its activity is destroyed leaks that window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }

        // Cancel the image requests tagged with this activity, pending and deferred ones alike.
        Picasso.get().cancelTag(this);

        // A null token removes every pending Runnable and message posted to mainHandler, including
        // the startup, resume and refresh tasks.
        mainHandler.removeCallbacksAndMessages(null);

        LocalBroadcastManager.getInstance(this).unregisterReceiver(movieCacheReceiver);
        // The running page loader is cancelled and the reference dropped so a late result has
        // nothing to start from here.
        BaseTask loader = contentPageLoader;
        if (loader != null) {
            loader.cancel();
            contentPageLoader = null;
        }

        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and Home goes through ActivityUtils.openHome; both return
        // true so the default handling does not run as well. Any other key falls through to the
        // superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (!isFinishing()) {
                    finish();
                }
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_HOME) {
                ActivityUtils.openHome(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Both loaders are cancelled on pause; isLoading is cleared so the next loadContent is not
        // held back by a run that will never finish.
        BaseTask loader = contentPageLoader;
        if (loader != null) {
            loader.cancel();
        }
        BaseTask pager = categoryMoviePager;
        if (pager != null) {
            pager.cancel();
        }
        isLoading = false;
        isPaused = false;
    }


    @Override
    public final void onResume() {
        super.onResume();

        // The resume task runs 100 ms later through mainHandler, after the window has come back to
        // the foreground.
        mainHandler.postDelayed(new MovieActivityTask(this, 7), 100L);
    }


    /**
     * Converts dp to pixels using the screen density and truncates toward zero; for example dp(10)
     * at density 2.625 is 26.25, returned as 26.
     */
    public final int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }



    public LinearLayout listContainer;

    /**
     * Playlist mode hands paging to CategoryMoviePager without touching isLoading or the limit
     * check; other modes use ContentPageLoader with the hidden-category set and the filter.
     */
    public final void loadContent() {
        if (pageType.equals("playlist")) {
            int page = currentPage;
            categoryMoviePager = new CategoryMoviePager(this, page, currentCategoryId,
                    new MovieHolder(this, page, 10));
            categoryMoviePager.execute();
        } else {
            isLoading = true;

            HashSet blockedCategoryIds = null;
            // Blocked category ids are fetched only when an adult password is set and the category
            // is "00" (all, held as ""), "02" or "03". Otherwise the loader gets null.
            if (!appSettings.getAdultPassword().isEmpty()) {
                if ("00".equals(currentCategoryId) || currentCategoryId.isEmpty()
                        || "02".equals(currentCategoryId)
                        || "03".equals(currentCategoryId)) {
                    blockedCategoryIds = appHelper.getHiddenMovieCategories();
                }
            }

            // Only one ContentPageLoader is tracked, so the previous run is cancelled before a new
            // one replaces it.
            BaseTask loader = contentPageLoader;
            if (loader != null) loader.cancel();

            int movieLimit = appSettings.getMovieLimit();
            // Pages are counted as 50 items; with a limit of 120, page 3 starts at offset 100 and
            // loads, while page 4 starts at 150 and stops here with isLimitReached set.
            if (catFilter == 3 && (currentPage - 1) * 50 >= movieLimit) {
                isLimitReached = true;
                return;
            }

            shouldScrollOnLoad = !isSkipLoading;
            // Category and page are copied into locals so the loader and its MovieHolder are built
            // from the same values.
            String categoryToLoad = currentCategoryId;
            int pageToLoad = currentPage;
            contentPageLoader = new ContentPageLoader(this, pageToLoad, categoryToLoad, catFilter,
                    blockedCategoryIds,
                    new MovieHolder(this, pageToLoad, categoryToLoad, 14));
            contentPageLoader.execute();
        }
    }

    public final void refreshCategory() {
        // The index is bounds-checked before get. A flagged category empties the grid and opens
        // the PIN prompt (ActivityUtils.requestAccess) instead of loading content.
        if (selectedCategoryIndex >= 0 && selectedCategoryIndex < categoryList.size() &&
                AppUtils.isAdult(categoryList.get(selectedCategoryIndex).name)) {
            // The grid adapter is detached and the list emptied so the previous category's cards
            // are not visible behind the PIN prompt; with the adapter nulled, the next showMovies
            // creates a new one.
            mainRecyclerView.setAdapter(null);
            cardGridAdapter = null;
            movieList.clear();
            if (cardGridAdapter != null) {
                cardGridAdapter.notifyDataSetChanged();
            }
            updateEmptyState();
            ActivityUtils.requestAccess(this, selectedCategoryIndex, new ActivityCallbacks(this, 2));
        } else {
            // Categories that are not flagged, or an index outside the list, go to the handler as
            // task 4 instead.
            mainHandler.postDelayed(new MovieActivityTask(this, 4), DEFAULT_VALUE);
        }
    }

    public final void updateModeVariant() {
        // Any id other than "00" to "03", including the default "0", falls back to filter 0.
        switch (currentCategoryId) {
            case "00": catFilter = 0; break;
            case "01": catFilter = 1; break;
            case "02": catFilter = 2; break;
            case "03": catFilter = 3; break;
            default: catFilter = 0; break;
        }
        // Numbered pages are used only for filter 0 with more than one page and a non-empty list;
        // for example "00" with totalPages 3 and loaded movies shows the buttons, while "03"
        // always resets to the plain grid.
        boolean usePagination = catFilter == 0 && totalPages > 1 && !movieList.isEmpty();
        if (usePagination) {
            nestedScrollView.removeAllViews();
            showPagination();
            highlightPage();
        } else {
            resetLayout();
        }
        nestedScrollView.requestLayout();
        nestedScrollView.invalidate();
        mainRecyclerView.requestLayout();
        mainRecyclerView.invalidate();
    }

    /**
     * The adapter is created once and attached on the first call; later calls only notify it, so
     * changes to movieList have to be made before this is called.
     */
    public final void showMovies() {
        if (cardGridAdapter == null) {
            cardGridAdapter = new CardGridAdapter(this, movieList,
                    new ActivityCallbacks(this, 0));
            mainRecyclerView.setAdapter(cardGridAdapter);
        }
        cardGridAdapter.notifyDataSetChanged();
        mainRecyclerView.requestLayout();
        nestedScrollView.requestLayout();
        highlightPage();

        // When scrolling is wanted, DelayedAction runs 100 ms later on the grid's own queue, after
        // the new items have had a layout pass.
        if (shouldScrollOnLoad) {
            mainRecyclerView.postDelayed(new DelayedAction(this, 21), 100);
        } else {
        }

        updateEmptyState();
    }

    /**
     * A non-empty list shows the grid and hides the empty view. An empty list hides the grid,
     * drops any pagination through resetLayout, and inflates a fresh no_data view.
     */
    public final void updateEmptyState() {
        if (!movieList.isEmpty()) {
            mainRecyclerView.setVisibility(View.VISIBLE);
            emptyStateLayout.setVisibility(View.GONE);
        } else {
            mainRecyclerView.setVisibility(View.GONE);
            emptyStateLayout.setVisibility(View.VISIBLE);
            if (emptyStateLayout.getVisibility() == View.VISIBLE) {
                resetLayout();
            }

            // Old children are removed first so repeated calls keep a single copy of the empty
            // view.
            emptyStateLayout.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // With a null parent the layout_ attributes of the inflated root are not applied;
            // addView then gives it the FrameLayout's default params.
            View emptyDataView = inflater.inflate(R.layout.no_data, null);
            emptyStateLayout.addView(emptyDataView);
        }
    }

    /**
     * Returns at once when no pagination scroll view exists. Otherwise it hides the buttons,
     * resets all three page counters to 1, moves the grid back to be the direct child of the
     * NestedScrollView, and drops the pagination views.
     */
    public final void resetLayout() {
        if (paginationScrollView == null) return;

        paginationScrollView.setVisibility(View.GONE);
        paginationScrollView.requestLayout();
        paginationScrollView.invalidate();
        nestedScrollView.requestLayout();
        mainRecyclerView.setNestedScrollingEnabled(true);
        totalPages = 1;
        currentPageNumber = 1;
        currentPage = 1;

        // The grid is moved only when the wrapper container is the scroll view's current child; it
        // is taken out of the container before being added back, since a view that still has a
        // parent cannot be added elsewhere.
        if (listContainer != null && listContainer.getParent() == nestedScrollView) {

            nestedScrollView.removeView(listContainer);

            if (mainRecyclerView.getParent() == listContainer) {
                listContainer.removeView(mainRecyclerView);
            }

            if (mainRecyclerView.getParent() != nestedScrollView) {
                nestedScrollView.removeAllViews();
                nestedScrollView.addView(mainRecyclerView);
            }
        }

        // The references are cleared so the next showPagination builds new button views.
        if (paginationLayout != null) {
            paginationLayout.removeAllViews();
            paginationLayout = null;
        }
        if (paginationScrollView != null) {
            paginationScrollView.removeAllViews();
            paginationScrollView = null;
        }

        // The cast holds because onCreate installs a GridLayoutManager on the grid.
        GridLayoutManager lm = (GridLayoutManager) mainRecyclerView.getLayoutManager();
        // The old scroll listener is removed before the new one is added, so scroll events are not
        // delivered twice.
        if (paginationListener != null) {
            mainRecyclerView.removeOnScrollListener(paginationListener);
        }
        paginationListener = new PaginationScrollListener(this, lm, 3);
        mainRecyclerView.addOnScrollListener(paginationListener);
    }



    /**
     * Builds NestedScrollView, then a vertical container, then the grid followed by a horizontal
     * scroll view holding the page buttons, so the buttons appear under the grid. If the buttons
     * already exist, only their contents are rebuilt.
     */
    public final void showPagination() {
        // A finishing or destroyed activity gets no new views.
        if (isFinishing() || isDestroyed()) return;

        boolean usePagination = catFilter == 0 && totalPages > 1
                && !movieList.isEmpty();

        if (!usePagination) {
            resetLayout();
            return;
        }

        // The views are already in place, so only the buttons are regenerated for the current page
        // and total.
        if (paginationScrollView != null) {
            paginationScrollView.setVisibility(View.VISIBLE);
            buildPagination();
            paginationScrollView.requestLayout();
            paginationScrollView.invalidate();
            return;
        }


        try {

            // Wrap the grid and the page buttons in one vertical container
            if (listContainer == null) {
                listContainer = new LinearLayout(this);
                listContainer.setOrientation(LinearLayout.VERTICAL);
                listContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }

            // Each view is detached from whatever parent it has before addView, since adding a
            // view that already has a parent throws IllegalStateException.
            if (mainRecyclerView.getParent() == nestedScrollView) {
                nestedScrollView.removeView(mainRecyclerView);
            }

            if (mainRecyclerView.getParent() != null) {
                ((ViewGroup) mainRecyclerView.getParent()).removeView(mainRecyclerView);
            }

            if (mainRecyclerView.getParent() != listContainer) {
                listContainer.addView(mainRecyclerView);
            }

            if (paginationLayout == null) {
                paginationLayout = new LinearLayout(this);
                paginationLayout.setId(View.generateViewId());
                paginationLayout.setOrientation(LinearLayout.HORIZONTAL);
                paginationLayout.setGravity(Gravity.CENTER);
                paginationLayout.setPadding(0, dp(16), 0, dp(16));
            }

            if (paginationScrollView == null) {
                paginationScrollView = new HorizontalScrollView(this);
                paginationScrollView.setHorizontalScrollBarEnabled(false);
                paginationScrollView.setFillViewport(true);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                paginationScrollView.setLayoutParams(params);
            }

            if (paginationLayout.getParent() != null) {
                ((ViewGroup) paginationLayout.getParent()).removeView(paginationLayout);
            }
            if (paginationLayout.getParent() != paginationScrollView) {
                paginationScrollView.addView(paginationLayout);
            }
            paginationScrollView.setVisibility(View.VISIBLE);
            if (paginationScrollView.getParent() != null) {
                ((ViewGroup) paginationScrollView.getParent()).removeView(paginationScrollView);
            }
            if (paginationScrollView.getParent() != listContainer) {
                listContainer.addView(paginationScrollView);
            }

            if (listContainer.getParent() != null) {
                ((ViewGroup) listContainer.getParent()).removeView(listContainer);
            }

            if (listContainer.getParent() != nestedScrollView) {
                nestedScrollView.removeAllViews();
                nestedScrollView.addView(listContainer);
            }

            buildPagination();
            // With nested scrolling off, the NestedScrollView scrolls the grid and the buttons
            // together as one column.
            mainRecyclerView.setNestedScrollingEnabled(false);
            nestedScrollView.requestLayout();

        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Colors the button whose number equals currentPageNumber with colorPrimary and the rest
     * white. The "<" and ">" buttons fail the parse and land in the catch as white; for example,
     * with page 4 current, only the "4" button is highlighted.
     */
    public final void highlightPage() {
        if (paginationLayout == null) return;
        for (int i = 0; i < paginationLayout.getChildCount(); i++) {
            // The cast holds because buildPagination adds only TextViews to this layout.
            TextView btn = (TextView) paginationLayout.getChildAt(i);
            try {
                int num = Integer.parseInt(btn.getText().toString());
                btn.setTextColor(num == currentPageNumber
                        ? getResources().getColor(R.color.colorPrimary)
                        : getResources().getColor(R.color.correctWhite));
            } catch (NumberFormatException ignored) {
                btn.setTextColor(getResources().getColor(R.color.correctWhite));
            }
        }
    }

    /**
     * Rebuilds the button row from currentPageNumber and totalPages: an optional "<", a window of
     * numbered buttons, and an optional ">". Button sizes use a TV-or-not split by density bucket
     * and do not check the tablet class used in onCreate.
     */
    public final void buildPagination() {
        if (paginationLayout == null) return;
        paginationLayout.removeAllViews();

        int densityDpi = getResources().getDisplayMetrics().densityDpi;
        int buttonSize, buttonMargin;
        float buttonTextSize;

        if (DeviceUtils.isTvBox(this)) {
            if (densityDpi < 240) {
                buttonSize = 29;
                buttonTextSize = 14f;
                buttonMargin = 5;
            } else if (densityDpi < 400) {
                buttonSize = 27;
                buttonTextSize = 13f;
                buttonMargin = 3;
            } else {
                buttonSize = 25;
                buttonTextSize = 12f;
                buttonMargin = 3;
            }
        } else {
            if (densityDpi < 240) {
                buttonSize = 58;
                buttonTextSize = 25f;
                buttonMargin = 6;
            } else if (densityDpi < 400) {
                buttonSize = 55;
                buttonTextSize = 23f;
                buttonMargin = 5;
            } else {
                buttonSize = 45;
                buttonTextSize = 18f;
                buttonMargin = 4;
            }
        }

        // The previous button appears only after page 1; ActivityClickListener2 mode 1 handles its
        // click.
        if (currentPageNumber > 1) {
            TextView prevBtn = new TextView(this);
            prevBtn.setId(View.generateViewId());
            prevBtn.setText("<");
            prevBtn.setTextSize(buttonTextSize);
            prevBtn.setTextColor(getResources().getColor(R.color.correctWhite));
            prevBtn.setBackgroundResource(R.drawable.card_feature);
            prevBtn.setGravity(Gravity.CENTER);
            ViewGroup.MarginLayoutParams prevParams = new LinearLayout.LayoutParams(dp(buttonSize), dp(buttonSize));
            prevParams.setMargins(dp(buttonMargin), 0, dp(buttonMargin), 0);
            prevBtn.setLayoutParams(prevParams);
            prevBtn.setFocusable(true);
            prevBtn.setClickable(true);
            prevBtn.setOnClickListener(new ActivityClickListener2(this, 1));
            paginationLayout.addView(prevBtn);
        }

        // Show up to five page buttons around the current page
        int startPage = Math.max(1, currentPageNumber - 2);
        // Traces with 10 pages: on page 1 the raw window is 1..3, too narrow and starting at 1, so
        // it grows to 1..5; on page 9 it is 7..10, ending at the last page, so it starts at 6 and
        // gives 6..10; on page 5 it is already 3..7.
        int endPage   = Math.min(totalPages, currentPageNumber + 2);
        if (endPage - startPage < 4) {
            if (startPage == 1)                   endPage = Math.min(5, totalPages);
            else if (endPage == totalPages)       startPage = Math.max(1, totalPages - 4);
        }
        // Fewer than five pages always shows them all; for example 3 pages gives 1..3.
        if (totalPages < 5) { startPage = 1; endPage = totalPages; }


        for (int i = startPage; i <= endPage; i++) {
            final int pageNum = i;
            TextView pageBtn = new TextView(this);
            pageBtn.setId(View.generateViewId());
            pageBtn.setText(String.valueOf(pageNum));
            pageBtn.setTextSize(buttonTextSize);
            pageBtn.setTextColor(getResources().getColor(R.color.correctWhite));
            pageBtn.setBackgroundResource(R.drawable.card_feature);
            pageBtn.setGravity(Gravity.CENTER);
            ViewGroup.MarginLayoutParams bp = new LinearLayout.LayoutParams(dp(buttonSize), dp(buttonSize));
            bp.setMargins(dp(buttonMargin), 0, dp(buttonMargin), 0);
            pageBtn.setLayoutParams(bp);
            pageBtn.setFocusable(true);
            pageBtn.setClickable(true);
            // Each numbered button carries its own page number into ItemClickListener.
            pageBtn.setOnClickListener(new ItemClickListener(this, pageNum, 1));
            paginationLayout.addView(pageBtn);
            pageBtn.invalidate();
        }

        // The next button appears only before the last page and uses ActivityClickListener2 mode
        // 2.
        if (currentPageNumber < totalPages) {
            TextView nextBtn = new TextView(this);
            nextBtn.setId(View.generateViewId());
            nextBtn.setText(">");
            nextBtn.setTextSize(buttonTextSize);
            nextBtn.setTextColor(getResources().getColor(R.color.correctWhite));
            nextBtn.setBackgroundResource(R.drawable.card_feature);
            nextBtn.setGravity(Gravity.CENTER);
            ViewGroup.MarginLayoutParams nextParams = new LinearLayout.LayoutParams(dp(buttonSize), dp(buttonSize));
            nextParams.setMargins(dp(buttonMargin), 0, dp(buttonMargin), 0);
            nextBtn.setLayoutParams(nextParams);
            nextBtn.setFocusable(true);
            nextBtn.setClickable(true);
            nextBtn.setOnClickListener(new ActivityClickListener2(this, 2));
            paginationLayout.addView(nextBtn);
        }

        paginationLayout.requestLayout();
        paginationScrollView.requestLayout();
        // The new buttons are colored at once so the current page stands out.
        highlightPage();
    }

    /**
     * Drops the references to the three pagination views without removing them from the layout.
     * Afterwards resetLayout returns immediately, and the next showPagination builds a new
     * container and buttons, detaching the grid from the old container first.
     */
    @Override
    public final void onStop() {
        super.onStop();

        if (paginationLayout != null) {
            paginationLayout = null;
        }
        if (paginationScrollView != null) {
            paginationScrollView = null;
        }
        if (listContainer != null) {
            listContainer = null;
        }
    }

}
