/*
 * Shows the categories in a two-column grid in landscape, or an empty-state placeholder when there
 * are none. onCreate sets up the helpers, the empty categories list and the RecyclerView, and only
 * then starts a ScreenLoadTask, so those fields are assigned before the task runs.
 * updateEmptyState reads the categories list to decide which view is visible, and its retry button
 * starts the same task again. Back finishes the screen, Home opens the home screen, and a dialog
 * that is still showing is cancelled in onDestroy.
 */
package melnevik.galtaza.activity;

import app.adapters.MediaListAdapter;
import app.listeners.CategoriesItemListener;
import app.listeners.ScreenLoadTask;
import app.listeners.ThemedActivity;
import app.prefs.AppSettings;
import app.ui.adapters.ActivityClickListener;

import app.listeners.ActivityPaddingListener;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.EdgeToEdge;
import androidx.core.view.ViewCompat;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.e_2;

import java.util.ArrayList;

import utils.ActivityUtils;

import melnevik.galtaza.R;
import melnevik.galtaza.utils.helper.ApiClient;
import melnevik.galtaza.utils.helper.AppHelper;

public class CategoriesActivity extends ThemedActivity {

    public MediaListAdapter dataSource;
    public ProgressDialog progressDialog;
    /**
     * Raw list read by updateEmptyState; when it is empty the placeholder is shown in place of the
     * grid.
     */
    public ArrayList categories;
    public AppSettings adapterHelper;
    public AppHelper preferenceHelper;
    public ApiClient helper;
    public static final int defaultIndex = 0;
    /**
     * Holds the placeholder that updateEmptyState inflates; it is hidden whenever the list has
     * items.
     */
    public FrameLayout emptyContainer;
    public RecyclerView recyclerView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.content_categories), new ActivityPaddingListener(19));
        e_2.S(this);
        e_2.D(this);
        e_2.E(this);
        // ActivityUtils picks the background drawable, so the screen follows the current theme.
        findViewById(R.id.content_categories).setBackgroundResource(ActivityUtils.getBackgroundRes(this));
        findViewById(R.id.iv_left).setOnClickListener(new ActivityClickListener(this, 16));

        // On a TV box the on-screen back arrow is hidden, while the remote's Back key still
        // finishes the screen through onKeyDown.
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.iv_left).setVisibility(View.GONE);
        }
        progressDialog = new ProgressDialog(this);
        preferenceHelper = new AppHelper(this);
        adapterHelper = new AppSettings(this, 9);
        helper = new ApiClient(this, new CategoriesItemListener(this));
        categories = new ArrayList<>();
        emptyContainer = findViewById(R.id.main_container);
        recyclerView = findViewById(R.id.recycler_view);
        // Two columns; the span is set in the constructor and set again to the same value on the
        // next line.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanCount(2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Started last, after every view and helper above has been assigned.
        new ScreenLoadTask(this, 3).execute();
    }

    @Override
    public final void onDestroy() {
        // Cancelling a dialog that is still showing keeps its window from outliving the activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only key-down events for Back and Home are consumed; every other key and action goes to
        // super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_HOME) {
                ActivityUtils.openHome(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_categories;
    }

    /**
     * A non-empty list shows the grid. An empty list shows a placeholder whose retry button
     * reloads the categories.
     */
    public final void updateEmptyState() {
        if (!categories.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
            // On a TV box, focus moves onto the grid so the remote can navigate it right away.
            if (DeviceUtils.isTvBox(this)) {
                recyclerView.requestFocus();
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            // Clearing first keeps repeated empty results from stacking several placeholders in
            // the container.
            emptyContainer.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent and attached by hand with addView below.
            View feedbackView = inflater.inflate(R.layout.feedback_view_null, null);
            View resetButtonLink = feedbackView.findViewById(R.id.btn_retry);
            // Each click starts a fresh ScreenLoadTask, the same load that onCreate runs.
            resetButtonLink.setOnClickListener(v -> new ScreenLoadTask(this, 3).execute());
            emptyContainer.addView(feedbackView);
        }
    }
}
