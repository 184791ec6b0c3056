/*
 * Builds a two-pane picker screen: a side list of groups and a paged grid of streams, with the
 * work spread over helper objects that call back into the public fields and methods here. onCreate
 * wires the views and then posts DispatchRunnable 28 to the main thread. Grid pages come from
 * loadFilters, which reads the shared pageNumber and categoryId. refreshList resets that paging
 * state and starts again from page 1, and refreshEmptyState switches between the grid and an
 * inflated empty view. The boxed flags, the page counter and the current task are shared state,
 * and the listeners and callbacks read and write them from outside this class.
 */
package melnevik.galtaza.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.activity.EdgeToEdge;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import androidx.recyclerview.widget.DefaultItemAnimator;
import api.PlaylistTask;
import app.adapters.CategoryAdapter;
import app.adapters.SelectionAdapter;
import app.listeners.CallbackDispatcher;
import app.listeners.PaginationScrollListener;
import app.listeners.ThemedActivity;
import app.tasks.DispatchRunnable;
import utils.ActivityUtils;
import com.bumptech.glide.e_2;

import melnevik.galtaza.R;

/**
 * Stream picker of playlist logins, the twin of FilterActivity: the groups of the saved M3U
 * playlist in a side list (DispatchRunnable 28, CallbackDispatcher kind 13 of the callback
 * package) and a paged grid of the selected group's channels (loadFilters). Tapping a channel
 * answers RESULT_OK with its "stream_id" (FilterPlaylistListener 0), e.g. to MultipleScreenActivity.
 */
public class FilterPlaylistActivity extends ThemedActivity {

    /**
     * Constant 0, exposed for callers that start this screen for a result.
     */
    public static final int REQUEST_CODE = 0;

    /**
     * Boxed Booleans default to null, and unboxing null throws, so the constructor sets all three
     * before anything reads them.
     */
    public Boolean refreshing, loading, sideLoaded;
    /**
     * Next page to request; starts at 1, and refreshList puts it back to 1.
     */
    public int pageNumber;
    /** The selected group; playlist groups are keyed by name. */
    public String categoryId;
    /**
     * Position in the side list; starts at 0, the first group.
     */
    public int selectedIndex;
    /**
     * The task for the current page, kept so refreshList can cancel it before starting over.
     */
    public PlaylistTask dataLoader;

    public ProgressDialog progressDialog;
    public RecyclerView gridView;
    public FrameLayout emptyContainer;
    public ProgressBar progressBar;
    /**
     * Streams shown in the grid, added page by page; refreshEmptyState uses it to choose between
     * the grid and the empty view.
     */
    public ArrayList filterList;

    public RecyclerView sideRecycler;
    /**
     * Groups shown in the side list.
     */
    public ArrayList sideItems;
    public CategoryAdapter menuAdapter;
    public SelectionAdapter adapter;

    /** Defaults: page 1, group "0", the boxed flags false. */
    public FilterPlaylistActivity() {
        loading = false;
        refreshing = false;
        sideLoaded = false;
        pageNumber = 1;
        categoryId = "0";
        selectedIndex = 0;
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_filter_playlist;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        e_2.S(this);
        e_2.D(this);
        e_2.E(this);

        findViewById(R.id.img_exit).setOnClickListener(v -> finish());
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.img_exit).setVisibility(View.GONE);
        }

        progressDialog = new ProgressDialog(this);
        filterList = new ArrayList<>();
        sideItems = new ArrayList<>();

        progressBar = findViewById(R.id.progress_bar);
        emptyContainer = findViewById(R.id.fl_empty);
        gridView = findViewById(R.id.gv_items);
        // Six columns on a TV box, five otherwise; the same manager goes to the pagination
        // listener, which tracks scroll position through it.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, DeviceUtils.isTvBox(this) ? 6 : 5);
        gridView.setLayoutManager(gridLayoutManager);
        gridView.setItemAnimator(new DefaultItemAnimator());
        gridView.addOnScrollListener(new PaginationScrollListener(this, gridLayoutManager, 1));

        sideRecycler = findViewById(R.id.rv_categories);
        sideRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        sideRecycler.setItemAnimator(new DefaultItemAnimator());

        // A zero delay still posts to the main looper, so DispatchRunnable 28 runs after onCreate
        // has returned and every view above is in place.
        new Handler(Looper.getMainLooper()).postDelayed(new DispatchRunnable(this, 28), 0);
    }

    /** Loads page pageNumber of the group categoryId; results go to CallbackDispatcher kind 1. */
    public final void loadFilters() {
        // A new task is made for each page, capturing pageNumber and categoryId as they are at
        // call time.
        dataLoader = new PlaylistTask(this, pageNumber, categoryId, new CallbackDispatcher(this, 1));
        dataLoader.execute();
    }

    /** Empties the grid and loads the current group again from page 1. */
    public final void refreshList() {
        // The running task is cancelled first, then the list is emptied and the paging state
        // reset, so the reload starts clean.
        if (dataLoader != null) {
            dataLoader.cancel();
        }
        if (!filterList.isEmpty()) {
            filterList.clear();
        }
        if (adapter != null) {
            // adapter is null until a first page has been shown, hence the check.
            adapter.notifyDataSetChanged();
        }
        pageNumber = 1;
        loading = false;
        refreshing = false;
        // All three flags go back to false and the page to 1, so loadFilters asks for the first
        // page of categoryId.
        sideLoaded = false;
        loadFilters();
    }

    /**
     * Shows the grid when it has streams; otherwise it hides the grid and builds a fresh empty
     * view.
     */
    public final void refreshEmptyState() {
        if (!filterList.isEmpty()) {
            gridView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        } else {
            gridView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            // Old children are removed first, so repeated calls leave only one empty view in the
            // container.
            emptyContainer.removeAllViews();
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            @SuppressLint("InflateParams")
            View view = layoutInflater.inflate(R.layout.include_empty, null);
            // The shuffle action of the shared empty layout is hidden here.
            view.findViewById(R.id.lyt_shuffle).setVisibility(View.GONE);
            emptyContainer.addView(view);
        }
    }

    @Override
    public final void onDestroy() {
        // An open dialog is cancelled before the activity goes away, so it isn't left attached to
        // a finished window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // ActivityUtils.closeOrGoHome gets the key first; the default handling runs only when it
        // returns false.
        return ActivityUtils.closeOrGoHome(this, keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
