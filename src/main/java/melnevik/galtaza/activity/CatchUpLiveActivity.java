/*
 * Landscape screen that lists entries for one category in a two-column grid. The category id and
 * name come from the launching intent's cat_id and cat_name extras, and the name is shown in the
 * action bar title after a string resource and " | ". ScreenLoadTask in mode 2 is started at the
 * end of onCreate, and the ApiClient is bound to a CatchUpLiveItemClickListener for this activity.
 * updateContentVisibility switches between the grid and an empty-state view based on items.
 */
package melnevik.galtaza.activity;

import app.ui.adapters.ActivityClickListener;
import app.ui.adapters.MultiItemAdapter;

import androidx.core.view.ViewCompat;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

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

import app.listeners.CatchUpLiveItemClickListener;
import app.listeners.ScreenLoadTask;
import app.listeners.ThemedActivity;

import melnevik.galtaza.R;
import melnevik.galtaza.utils.helper.ApiClient;
import melnevik.galtaza.utils.helper.AppHelper;

public class CatchUpLiveActivity extends ThemedActivity {

    public static final int DEFAULT_INDEX = 0;

    public RecyclerView recyclerView;
    public MultiItemAdapter categoryHolder;
    public AppHelper dataHelper;
    public ApiClient listAdapter;
    /**
     * The "0" default lasts only until onCreate, which replaces it with the intent extra.
     */
    public String categoryId = "0";
    public FrameLayout emptyContainer;
    public ProgressDialog progressDialog;
    public ArrayList items;

    @Override
    public final int getLayoutResId() {
        return 2131558429;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        EdgeToEdge.enable(this);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main_layout), new ActivityPaddingListener(18));
        e_2.S(this);
        e_2.D(this);
        e_2.E(this);

        findViewById(R.id.main_layout).setBackgroundResource(ActivityUtils.getBackgroundRes(CatchUpLiveActivity.this));
        findViewById(R.id.iv_back).setOnClickListener(new ActivityClickListener(this, 15));
        if (DeviceUtils.isTvBox(CatchUpLiveActivity.this)) {
            findViewById(R.id.iv_back).setVisibility(View.GONE);
        }

        // getStringExtra returns null when the extra is absent, so categoryId can become null here
        // despite its "0" default.
        categoryId = getIntent().getStringExtra("cat_id");
        // If cat_name is absent, string concatenation renders it as "null" in the title.
        String categoryName = getIntent().getStringExtra("cat_name");

        ((TextView) findViewById(R.id.tv_action_bar_title)).setText(getString(2131886212) + " | " + categoryName);

        progressDialog = new ProgressDialog(CatchUpLiveActivity.this);
        dataHelper = new AppHelper(CatchUpLiveActivity.this);
        // Taps on entries are routed through CatchUpLiveItemClickListener, which is given this
        // activity.
        listAdapter = new ApiClient(this, new CatchUpLiveItemClickListener(this));

        // items must exist before updateContentVisibility runs, because that method calls
        // items.isEmpty() without a null check.
        items = new ArrayList<>();
        emptyContainer = findViewById(R.id.empty_container);
        recyclerView = findViewById(R.id.recycler_view);

        // Two columns; setSpanCount repeats the value given to the constructor.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanCount(2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Mode 2 selects this screen's loading path in ScreenLoadTask, and the task starts only
        // after every field is set.
        new ScreenLoadTask(this, 2).execute();
    }

    @Override
    public final void onDestroy() {
        // A showing dialog is cancelled before teardown so it does not stay attached to a
        // destroyed window.
        if (progressDialog != null && progressDialog.isShowing()){
            progressDialog.cancel();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // On key-down, BACK finishes the screen and HOME calls ActivityUtils.goHome, and both
        // return true to consume the event. Other keys and key-up events go to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_HOME) {
                ActivityUtils.goHome(CatchUpLiveActivity.this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * With any items, the grid is shown and, on TV boxes, focused. With none, the grid is hidden
     * and the empty container is rebuilt with one inflated view whose retry button is hidden.
     */
    public final void updateContentVisibility() {
        if (!items.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
            if (DeviceUtils.isTvBox(CatchUpLiveActivity.this)) {
                recyclerView.requestFocus();
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            // Clearing first means repeated calls never stack more than one empty view.
            emptyContainer.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A null parent leaves the inflated root without layout params from the container, so
            // addView applies default ones.
            View emptyView = inflater.inflate(2131558660, null);
            emptyView.findViewById(R.id.bt_not_found_retry).setVisibility(View.GONE);
            emptyContainer.addView(emptyView);
        }
    }
}
