/*
 * A landscape search screen that reads a "page" extra to pick which kind of content to search,
 * then sets up a six-column result grid, a text input and voice and search icons. performSearch
 * takes the typed text and starts one of three request tasks chosen by that extra, each given this
 * activity and a callback object. updateResultsVisibility switches between the grid and an
 * empty-state view. onCreate must run before either method, since both use views and fields it
 * assigns.
 */
package melnevik.galtaza.activity;

import androidx.core.view.ViewCompat;

import app.prefs.AppSettings;


import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.activity.EdgeToEdge;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.e_2;

import androidx.recyclerview.widget.DefaultItemAnimator;

import melnevik.galtaza.callback.CallbackDispatcher;

import utils.ActivityUtils;

import app.listeners.SearchClickListener;
import app.listeners.SearchCallback;
import app.listeners.ActivityPaddingListener;
import app.listeners.ThemedActivity;
import app.listeners.KeyNavigationListener;
import listeners.MenuItemListener;

import app.iptv.api.RequestTask;
import api.SeriesRequestTask;
import api.LiveRequestTask;

import melnevik.galtaza.R;
import melnevik.galtaza.utils.helper.AppHelper;

public class SearchActivity extends ThemedActivity {

    public AppSettings loader;
    public AppHelper dataHelper;
    /**
     * Holds the "page" extra; performSearch switches on it, so it must be non-null by then.
     */
    public String pageType;
    public EditText searchInput;
    public RecyclerView resultsList;
    public ProgressBar progressBar;
    public FrameLayout emptyContainer;

    public static final int ZERO_FLAG = 0;

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_search;
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);

        // The root view gets window insets through this listener, since edge-to-edge drawing lets
        // content run under the system bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new ActivityPaddingListener(13));

        e_2.S(this);
        e_2.D(this);
        e_2.E(this);

        findViewById(R.id.main).setBackgroundResource(ActivityUtils.getBackgroundRes(this));

        findViewById(R.id.ic_voice).setOnClickListener(new SearchClickListener(this, 0));
        // The voice icon is hidden on TV boxes but keeps its click listener.
        if (DeviceUtils.isTvBox(this)) findViewById(R.id.ic_voice).setVisibility(View.GONE);

        pageType = getIntent().getStringExtra("page");
        progressBar = findViewById(R.id.progress_circular);
        emptyContainer = findViewById(R.id.fragment_empty);

        findViewById(R.id.ic_search).setOnClickListener(new SearchClickListener(this, 1));

        loader = new AppSettings(SearchActivity.this, 9);
        dataHelper = new AppHelper(SearchActivity.this);

        resultsList = findViewById(R.id.recyclerView);
        // The manager starts with one span and is then set to six, so items that keep the default
        // span size fill six columns per row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        mLayoutManager.setSpanCount(6);
        resultsList.setLayoutManager(mLayoutManager);
        resultsList.setItemAnimator(new DefaultItemAnimator());

        searchInput = findViewById(R.id.input);

        searchInput.setOnEditorActionListener(new MenuItemListener(this, 7));
        searchInput.setOnKeyListener(new KeyNavigationListener(this, 1));

        // On TV boxes the input takes focus at once, so remote key presses reach it without first
        // moving focus.
        if (DeviceUtils.isTvBox(this)) searchInput.requestFocus();
    }

    /**
     * Back closes the screen and Home calls the shared go-home helper; both report the key as
     * handled, and every other key goes to the superclass.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            finish();
            return true;
        }
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_HOME)) {
            ActivityUtils.goHome(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The text is read when the method runs, not when the task ends. Matching is exact and
     * case-sensitive, so a value such as "live" starts no request. Playlist variants pass TRUE
     * where the plain ones pass FALSE; for example, "MoviePlaylist" starts a RequestTask with TRUE
     * and the same dispatcher that "Movie" uses.
     */
    public final void performSearch() {
        switch (pageType) {
            case "Live": {
                new LiveRequestTask(SearchActivity.this, Boolean.FALSE, searchInput.getText().toString(), new SearchCallback(this, 1)).execute();
                break;
            }
            case "Movie": {
                new RequestTask(SearchActivity.this, Boolean.FALSE,searchInput.getText().toString(), new CallbackDispatcher(this, 18)).execute();
                break;
            }
            case "Series": {
                new SeriesRequestTask(SearchActivity.this, searchInput.getText().toString(), new SearchCallback(this, 0)).execute();
                break;
            }
            case "LivePlaylist": {
                new LiveRequestTask(SearchActivity.this, Boolean.TRUE, searchInput.getText().toString(), new SearchCallback(this, 1)).execute();
                break;
            }
            case "MoviePlaylist": {
                new RequestTask(SearchActivity.this, Boolean.TRUE,searchInput.getText().toString(), new CallbackDispatcher(this, 18)).execute();
                break;
            }
        }
    }

    /**
     * Only Boolean.FALSE shows the grid; TRUE and null both show the empty view.
     */
    public final void updateResultsVisibility(Boolean isFail) {
        if (Boolean.FALSE.equals(isFail)) {
            resultsList.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        } else {
            resultsList.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            // Clearing first keeps repeated failures from stacking copies of the empty layout.
            emptyContainer.removeAllViews();
            // With a null root, layout parameters set on the empty layout's root element are not
            // applied when it is inflated.
            @SuppressLint("ServiceCast") View emptyLayout = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.empty_cat, null);
            // The empty view's try-again control stays hidden on this screen.
            emptyLayout.findViewById(R.id.try_again).setVisibility(View.GONE);
            emptyContainer.addView(emptyLayout);
        }
    }
}
