/*
 * Shows a paged grid of items beside a vertical category list, loading data through CategoryLoader
 * with the page, category and sort settings held in public fields. onCreate sets orientation,
 * insets and background, then sets up the grid (five or six columns) with a pagination scroll
 * listener and the side list. It then posts DispatchRunnable code 26, which runs once onCreate has
 * returned. loadFilters builds a loader handed a CallbackDispatcher bound to this activity.
 * refreshEmptyState switches between the grid and an inflated empty placeholder depending on
 * whether filterList has items.
 */
package melnevik.galtaza.activity;

import androidx.core.view.ViewCompat;

import app.adapters.CategoryAdapter;
import app.adapters.SelectionAdapter;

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
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.DefaultItemAnimator;

import app.listeners.CallbackDispatcher;
import app.listeners.PaginationScrollListener;
import app.listeners.ThemedActivity;

import app.ui.adapters.ActivityClickListener;

import com.bumptech.glide.e_2;


import app.listeners.ActivityPaddingListener;

import java.util.ArrayList;

import loaders.CategoryLoader;

import app.tasks.DispatchRunnable;

import utils.ActivityUtils;

import melnevik.galtaza.R;

public class FilterActivity extends ThemedActivity {

    public static final int DEFAULT_MODE = 0;
    public Boolean refreshing, loading, sideLoaded;
    public int pageNumber;
    public String categoryId;
    public CategoryLoader dataLoader;

    public ProgressDialog progressDialog;
    public RecyclerView gridView;
    public FrameLayout emptyContainer;
    public ProgressBar progressBar;

    public int sortMode;
    public int viewMode;
    public ArrayList filterList;

    public RecyclerView sideRecycler;
    public ArrayList sideItems;
    public CategoryAdapter menuAdapter;
    public SelectionAdapter adapter;

    /**
     * The boxed Boolean flags start false here; left unset they would be null, and unboxing them
     * in a condition would throw. Paging starts at page 1 with category "0".
     */
    public FilterActivity() {
        loading = false;
        refreshing = false;
        sideLoaded = false;
        pageNumber = 1;
        categoryId = "0";
        sortMode = 0;
        viewMode = 1;
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_filter;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Force landscape
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Enable edge-to-edge
        EdgeToEdge.enable(this);
        View mainLayout = findViewById(R.id.main_lyt);

        ActivityPaddingListener insetsListener = new ActivityPaddingListener(28);
        ViewCompat.setOnApplyWindowInsetsListener(mainLayout, insetsListener);

        e_2.S(this);
        e_2.D(this);
        e_2.E(this);
        findViewById(R.id.main_lyt).setBackgroundResource(ActivityUtils.getBackgroundRes(this));

        // The exit icon is wired up on every device but hidden on TV boxes.
        findViewById(R.id.img_exit).setOnClickListener(new ActivityClickListener(this, 19));

        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.img_exit).setVisibility(View.GONE);
        }

        progressDialog = new ProgressDialog(FilterActivity.this);

        // Both lists are created before the DispatchRunnable is posted, so they are non-null by
        // the time it runs.
        filterList = new ArrayList<>();
        sideItems = new ArrayList<>();

        TextView label = findViewById(R.id.tv_side_label);
        label.setText(getString(R.string.gen_labels));

        progressBar = findViewById(R.id.progress_bar);
        emptyContainer = findViewById(R.id.fl_empty);
        gridView = findViewById(R.id.gv_items);
        // The span count passed here is replaced right away: 6 columns on a TV box, 5 otherwise.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        if (DeviceUtils.isTvBox(this)) {
            gridLayoutManager.setSpanCount(6);
        } else {
            gridLayoutManager.setSpanCount(5);
        }
        gridView.setLayoutManager(gridLayoutManager);
        gridView.setItemAnimator(new DefaultItemAnimator());
        // The pagination listener receives the grid's own layout manager together with this
        // activity.
        gridView.addOnScrollListener(new PaginationScrollListener(this, gridLayoutManager, 0));

        sideRecycler = findViewById(R.id.rv_categories);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        sideRecycler.setLayoutManager(linearLayoutManager);
        sideRecycler.setItemAnimator(new DefaultItemAnimator());

        // A zero delay still defers the DispatchRunnable to a later main-looper message, so it
        // runs after the rest of onCreate has finished.
        new Handler(Looper.getMainLooper()).postDelayed(
                new DispatchRunnable(this, 26), 0);
        // INVISIBLE hides the view but keeps its space in the layout, unlike GONE.
        findViewById(2131362324).setVisibility(View.INVISIBLE);
    }

    /**
     * Each call replaces dataLoader with a new loader built from the current pageNumber,
     * categoryId and sortMode, so those fields must be set before calling it; the loader gets a
     * CallbackDispatcher with code 0.
     */
    public final void loadFilters() {
        dataLoader = new CategoryLoader(
                FilterActivity.this,
                pageNumber,
                categoryId,
                sortMode,
                new CallbackDispatcher(FilterActivity.this, 0));
        dataLoader.load();
    }

    /**
     * When filterList is empty, the grid is hidden and a fresh include_empty view is inflated into
     * emptyContainer, with its shuffle section hidden. removeAllViews runs first so that repeated
     * calls do not stack placeholders.
     */
    public final void refreshEmptyState() {
        if (!filterList.isEmpty()) {
            gridView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        } else {
            gridView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            emptyContainer.removeAllViews();
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent drops the root's layout params, which is why the lint
            // warning is suppressed; addView then applies the container's defaults.
            @SuppressLint("InflateParams")
            View view = layoutInflater.inflate(R.layout.include_empty, null);
            view.findViewById(R.id.lyt_shuffle).setVisibility(View.GONE);
            emptyContainer.addView(view);
        }
    }

    @Override
    public final void onDestroy() {
        // A progress dialog that is still showing is cancelled before destruction so that its
        // window is not leaked when the activity goes away.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and Home goes home through ActivityUtils; both act only on
        // the down event and are consumed, while other keys go to the default handler.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_HOME) {
                ActivityUtils.goHome(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
