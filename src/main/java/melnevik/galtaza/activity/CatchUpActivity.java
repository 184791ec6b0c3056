/*
 * Landscape screen that lists items in a two-column grid. At the end of onCreate it starts
 * ScreenLoadTask in mode 0 and builds an ApiClient bound to a ListPresenter for this activity.
 * updateContentVisibility reads the items list to choose between the grid and an inflated
 * empty-state view. On TV boxes the back arrow is hidden and focus moves to the grid when it has
 * content.
 */
package melnevik.galtaza.activity;

import androidx.core.view.ViewCompat;

import app.ui.adapters.ActivityClickListener;


import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.e_2;

import app.listeners.ActivityPaddingListener;

import androidx.recyclerview.widget.DefaultItemAnimator;

import java.util.ArrayList;

import utils.ActivityUtils;

import app.listeners.ListPresenter;
import app.listeners.ScreenLoadTask;
import app.listeners.ThemedActivity;

import app.adapters.MediaListAdapter;

import melnevik.galtaza.R;
import melnevik.galtaza.utils.helper.ApiClient;
import melnevik.galtaza.utils.helper.AppHelper;

public class CatchUpActivity extends ThemedActivity {

    public static final int DEFAULT_INDEX = 0;

    public RecyclerView recyclerView;
    public MediaListAdapter presenter;
    public AppHelper dataHelper;
    public ApiClient listAdapter;
    public ProgressDialog progressDialog;
    public ArrayList items;
    public FrameLayout emptyContainer;

    @Override
    public final int getLayoutResId() {
        return 2131558429;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        EdgeToEdge.enable(this);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main_layout), new ActivityPaddingListener(16));
        e_2.S(this);
        e_2.D(this);
        e_2.E(this);

        findViewById(R.id.main_layout).setBackgroundResource(ActivityUtils.getBackgroundRes(CatchUpActivity.this));

        findViewById(R.id.iv_back).setOnClickListener(new ActivityClickListener(this, 13));
        if (DeviceUtils.isTvBox(CatchUpActivity.this)) {
            findViewById(R.id.iv_back).setVisibility(View.GONE);
        }

        progressDialog = new ProgressDialog(CatchUpActivity.this);
        dataHelper = new AppHelper(CatchUpActivity.this);
        // The ApiClient receives this activity and a ListPresenter created for it.
        listAdapter = new ApiClient(this, new ListPresenter(CatchUpActivity.this));

        // items must be non-null before any call to updateContentVisibility, which calls
        // items.isEmpty() and would throw a NullPointerException on null.
        items = new ArrayList<>();
        emptyContainer = findViewById(R.id.empty_container);
        recyclerView = findViewById(R.id.recycler_view);

        // Two columns; the span count set afterwards matches the constructor argument.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanCount(2);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The load task starts only after every field above has been assigned.
        new ScreenLoadTask(this, 0).execute();
    }

    @Override
    public final void onDestroy() {
        // A dialog that is still showing is cancelled before teardown so it does not outlive the
        // activity's window.
        if (progressDialog != null && progressDialog.isShowing()){
            progressDialog.cancel();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Only key-down events are intercepted. BACK finishes the screen and HOME goes to
        // ActivityUtils.goHome, both consuming the event.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_HOME) {
                ActivityUtils.goHome(CatchUpActivity.this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * With any items, the grid is shown and the empty container hidden, and on TV boxes the grid
     * takes focus for D-pad navigation. With none, the grid is hidden and the container gets a
     * fresh empty-state view with its retry button hidden.
     */
    public final void updateContentVisibility() {
        if (!items.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
            if (DeviceUtils.isTvBox(CatchUpActivity.this)) {
                recyclerView.requestFocus();
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            // Earlier empty views are cleared first, so repeated calls leave exactly one in the
            // container.
            emptyContainer.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent means the layout's root layout params are not applied,
            // and addView falls back to the container's defaults.
            View emptyView = inflater.inflate(2131558660, null);
            emptyView.findViewById(R.id.bt_not_found_retry).setVisibility(View.GONE);
            emptyContainer.addView(emptyView);
        }
    }
}
