/*
 * Shows live channels in a grid beside a list of categories. onCreate binds views, attaches a
 * paging scroll listener and the search and hide-categories buttons, then posts ChannelRunnable
 * with argument 1 to the main looper. loadChannels fetches a page with PlaylistTask when pageType
 * is playlist and with ChannelTask otherwise, and results go to a CallbackDispatcher. setupAdapter
 * builds the grid adapter once over listItems and afterwards only reports insertions, while
 * updateEmptyState switches between the grid and an empty layout.
 */
package melnevik.neoplayer.activity;

import androidx.core.view.ViewCompat;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import java.util.ArrayList;

import app.ui.adapters.ActivityClickListener;
import app.listeners.ActivityPaddingListener;
import app.listeners.CallbackDispatcher;
import app.listeners.ChannelRunnable;
import app.listeners.LiveTvCallback;
import app.listeners.PaginationScrollListener;
import app.listeners.ThemedActivity;

import app.adapters.CategoryAdapter;
import app.adapters.SelectionAdapter;

import api.ChannelTask;
import api.PlaylistTask;

import app.obroto.AppUtils;

import models.CategoryItem2;

import utils.ActivityUtils;
import com.bumptech.glide.e_2;


import androidx.recyclerview.widget.DefaultItemAnimator;

import melnevik.neoplayer.R;
import melnevik.galtaza.activity.FilterCategoriesActivity;
import melnevik.galtaza.utils.helper.ApiClient;

public class LiveTvActivity extends ThemedActivity {

    public RecyclerView contentList, categoryList;
    public ProgressBar loadingBar;
    public ProgressDialog progressDialog;
    public FrameLayout emptyView;
    public String pageType = "online";
    public SelectionAdapter adapter;
    public CategoryAdapter pageController;
    /**
     * listItems backs the grid adapter and the empty check; mediaItems is the list that
     * playSelectedItem indexes with selectedIndex.
     */
    public ArrayList mediaItems, listItems;
    public Boolean isRefreshing = false, adapterReady = false, isSearching = false;
    /**
     * Read by loadChannels on each call; selectedIndex starts at 1 and must stay inside mediaItems
     * for playSelectedItem.
     */
    public int pageNumber = 1, offset = 0, selectedIndex = 1;
    public String categoryId = "0";
    public PlaylistTask playlistTask;
    public ChannelTask channelTask;
    public ApiClient helper;

    /** Opens FilterCategoriesActivity (the side bar's hide-categories button); RESULT_OK recreates the list. */
    public final ActivityResultLauncher<Intent> hideCategoriesLauncher;

    {
        // registerForActivityResult has to run before the activity is created, so it is done in an
        // instance initializer rather than in onCreate.
        hideCategoriesLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new LiveTvCallback(this, 0));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);

        View mainContainer = findViewById(R.id.main_container);
        ViewCompat.setOnApplyWindowInsetsListener(mainContainer, new ActivityPaddingListener(3));

        e_2.S(this);

        // Replaces the online default; its value decides which task loadChannels uses.
        pageType = getIntent().getStringExtra("pageType");
        e_2.D(this);
        e_2.E(this);

        ((TextView) findViewById(R.id.text_title)).setText(getString(R.string.title_live_tv));

        findViewById(R.id.main_container).setBackgroundResource(ActivityUtils.getBackgroundRes(this));
        findViewById(R.id.back_btn).setOnClickListener(new ActivityClickListener(this, 0));

        // On TV boxes the on-screen back button is hidden and the back key is handled in
        // onKeyDown.
        if (DeviceUtils.isTvBox(this)) findViewById(R.id.back_btn).setVisibility(View.GONE);

        loadingBar = findViewById(R.id.progress_loading);
        emptyView = findViewById(R.id.empty_view);
        contentList = findViewById(R.id.recycler_view);
        categoryList = findViewById(R.id.category_list);

        progressDialog = new ProgressDialog(this);
        helper = new ApiClient(this, new LiveTvCallback(this, 1));

        listItems = new ArrayList<>();
        mediaItems = new ArrayList<>();

        GridLayoutManager manager = new GridLayoutManager(this, 1);
        // The initial span of 1 is replaced: six columns on a TV box, five elsewhere.
        int spanCount = DeviceUtils.isTvBox(this)? 6 : 5;
        manager.setSpanCount(spanCount);
        contentList.setLayoutManager(manager);
        contentList.setItemAnimator(new DefaultItemAnimator());
        contentList.addOnScrollListener(new PaginationScrollListener(this, manager, 2));

        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(this);
        // With no orientation given, LinearLayoutManager lays the categories out vertically.
        categoryList.setLayoutManager(horizontalLayoutManager);
        categoryList.setItemAnimator(new DefaultItemAnimator());

        findViewById(R.id.search_btn).setOnClickListener(new ActivityClickListener(this, 1));
        findViewById(R.id.hide_categories).setOnClickListener(v -> hideCategoriesLauncher.launch(new Intent(this, FilterCategoriesActivity.class).putExtra("type", "live")));

        // Both page types post the same runnable with no delay, so it runs on a later pass of the
        // main loop after onCreate returns.
        if (pageType.equals("playlist")) {
            // Post a delayed runnable
            new Handler(Looper.getMainLooper()).postDelayed(
                    new ChannelRunnable(this, 1), 0);
        } else {
            // Post a delayed runnable
            new Handler(Looper.getMainLooper()).postDelayed(
                    new ChannelRunnable(this, 1), 0);
        }
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_live_tv;
    }

    public static final int defaultRequestCode = 0;

    @Override
    public final void onDestroy() {
        // The progress dialog is cancelled before super.onDestroy so its window does not outlive
        // the activity.
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // On ACTION_DOWN, back finishes the activity and home goes to ActivityUtils.goHome; other
        // keys and actions use the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Handle back button event
                finish(); // Close the current activity
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_HOME) {
                // Handle home button event
                ActivityUtils.goHome(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void loadChannels(){
        // Each call builds a new task and replaces the stored reference; the current pageNumber,
        // categoryId and, for ChannelTask, offset are read at call time.
        if (pageType.equals("playlist")) {
            playlistTask = new PlaylistTask(this, pageNumber, categoryId, new CallbackDispatcher(this, 2));
            playlistTask.execute();
        } else {
            channelTask = new ChannelTask(this, pageNumber, categoryId, offset, new CallbackDispatcher(this, 2));
            channelTask.execute();
        }
    }

    public final void playSelectedItem() {
        // Check if the selected item is protected
        if (AppUtils.isProtected(((CategoryItem2) mediaItems.get(selectedIndex)).name)) {
            ActivityUtils.requestAccess(this, selectedIndex, new LiveTvCallback(this, 4));
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(
                    new ChannelRunnable(this, 2), 0);
        }
    }

    public final void setupAdapter(){
        // While adapterReady is false, a new adapter is attached, focused and checked for
        // emptiness. Once it is true only the last position is reported, so with 21 items position
        // 20 is notified; one insertion is signalled per call.
        if (Boolean.FALSE.equals(adapterReady)) {
            adapter = new SelectionAdapter(this, listItems, new LiveTvCallback(this, 3));
            contentList.setAdapter(adapter);
            contentList.requestFocus();
            updateEmptyState();
        } else {
            adapter.notifyItemInserted(listItems.size() - 1);
        }
    }

    public final void updateEmptyState(){
        // removeAllViews before inflating keeps repeated empty states from stacking copies of the
        // empty layout.
        if (!listItems.isEmpty()) {
            contentList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            contentList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.removeAllViews();
            View emptyLayout = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.empty_channels, null);
            emptyView.addView(emptyLayout);
        }
    }
}
