/*
 * Shows one series and its episodes. onCreate reads the series id, name, rating and cover from the
 * intent, wires the buttons to DetailsClickListener by index, and then requests get_series_info
 * through ChannelLoader with the stored credentials, handing the reply to TaggedWrapper.
 * updateEpisodeList copies episodeList into filteredEpisodes, keeping only episodes whose
 * categoryId matches the selected one unless that is "0", and binds a new EpisodeListAdapter whose
 * rows report to SeriesPlayCallback. Back and Home keys are handled the same way as on the other
 * detail screens, and a dialog that is still showing is cancelled in onDestroy.
 */
package melnevik.galtaza.activity;

import app.adapters.EpisodeListAdapter;
import app.iptv.api.ChannelLoader;
import app.listeners.DetailsClickListener;
import app.listeners.SeriesPlayCallback;
import app.listeners.ThemedActivity;
import app.obroto.AppUtils;
import app.prefs.AppSettings;
import app.wrapper.TaggedWrapper;

import app.listeners.ActivityPaddingListener;

import state.AppState;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.view.ViewCompat;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.nemosofts.utils.NetworkUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.e_2;

import java.util.ArrayList;

import okhttp3.RequestBody;

import utils.ActivityUtils;

import models.ThemeItem;

import melnevik.galtaza.R;
import melnevik.galtaza.utils.helper.ApiClient;
import melnevik.galtaza.utils.helper.DatabaseHelper;

public class DetailsSeriesActivity extends ThemedActivity {

    public static final int defaultIndex = 0;
    public ProgressDialog progressDialog;
    public LinearLayout adContainer;
    public FrameLayout adFrame;
    public ImageView posterImage;
    public TextView nameView;
    public TextView yearView;
    public TextView ratingView;
    public TextView plotView;
    public ImageView backdropImage;
    public ImageView iconImage;
    public ImageView playImage;
    public ImageView favoriteImage;
    public ImageView watchedImage;
    public ImageView shareImage;
    /**
     * The "0" default is replaced by the "series_id" extra in onCreate, which is null when the
     * extra is absent.
     */
    public String seriesId = "0";
    public ApiClient helper;
    public int retryCount = 0;
    public DatabaseHelper preferenceHelper;
    public AppSettings apiHelper;
    public int themeColorRes;
    public TextView titleView;
    public String seriesName = "";
    public String seriesRating = "";
    /**
     * "0" keeps every episode in updateEpisodeList; any other value keeps only episodes with that
     * categoryId.
     */
    public String categoryId = "0";
    public String seriesCover = "";
    public ArrayList seasonList;
    public ArrayList<ThemeItem> episodeList;
    /**
     * Reused list handed to the adapter; it is cleared and refilled on each update.
     */
    public ArrayList<ThemeItem> filteredEpisodes;
    /**
     * Passed unchanged to each new EpisodeListAdapter.
     */
    public String seasonFilter = "";
    public String sortOrder = "";
    public EpisodeListAdapter episodeAdapter;
    public RecyclerView episodeRecycler;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.content_view), new ActivityPaddingListener(21));
        e_2.S(this);
        e_2.D(this);
        e_2.E(this);
        themeColorRes = ActivityUtils.getBackgroundRes(this);
        ((ImageView) findViewById(R.id.iv_background)).setImageResource(themeColorRes);
        ((ImageView) findViewById(R.id.iv_background_blur)).setImageResource(themeColorRes);
        findViewById(R.id.iv_left).setOnClickListener(new DetailsClickListener(this, 2));

        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.iv_left).setVisibility(View.GONE);
        }
        // These extras replace the field defaults and are null when missing.
        seriesId = getIntent().getStringExtra("series_id");
        seriesName = getIntent().getStringExtra("series_name");
        seriesRating = getIntent().getStringExtra("series_rating");
        seriesCover = getIntent().getStringExtra("series_cover");
        helper = new ApiClient(this);

        preferenceHelper = DatabaseHelper.getInstance(this);
        apiHelper = new AppSettings(this, 9);
        // This client, built with SeriesPlayCallback, replaces the one assigned above and is the
        // one used for the banner.
        helper = new ApiClient(this, new SeriesPlayCallback(this));
        seasonList = new ArrayList<>();
        episodeList = new ArrayList<>();
        filteredEpisodes = new ArrayList<>();
        // Initialise Progress Dialog
        progressDialog = new ProgressDialog(this);
        LinearLayout adLayout = findViewById(R.id.ll_adView);
        // The banner goes into ll_adView, using the series banner id held in AppState.
        helper.loadBanner(adLayout, AppState.seriesBannerId);
        adContainer = findViewById(R.id.ad_container);
        adFrame = findViewById(R.id.ad_frame);
        titleView = findViewById(R.id.tv_title);
        posterImage = findViewById(R.id.iv_cover);
        nameView = findViewById(R.id.tv_name);
        yearView = findViewById(R.id.tv_year);
        ratingView = findViewById(R.id.tv_rating);
        plotView = findViewById(R.id.tv_plot);
        playImage = findViewById(R.id.iv_download);
        backdropImage = findViewById(R.id.iv_backdrop);
        iconImage = findViewById(R.id.iv_logo);
        favoriteImage = findViewById(R.id.iv_badge);
        watchedImage = findViewById(R.id.iv_status);
        shareImage = findViewById(R.id.iv_share);

        playImage.setOnClickListener(new DetailsClickListener(this, 0));
        findViewById(R.id.iv_favorite).setOnClickListener(new DetailsClickListener(this, 1));
        episodeRecycler = findViewById(R.id.episode_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        episodeRecycler.setLayoutManager(layoutManager);
        episodeRecycler.setNestedScrollingEnabled(false);
        // Called last, after the lists and the episode RecyclerView exist.
        loadSeriesInfo();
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
        return R.layout.activity_details_series;
    }

    public final void loadSeriesInfo() {
        // When offline, only a network error toast is made and no request is sent.
        if (!NetworkUtils.isConnected(this)) {
            Toasty.makeText(this, getString(R.string.err_network), android.widget.Toast.LENGTH_SHORT);
            return;
        }
        // Builds the get_series_info body with series_id set to seriesId and the credentials
        // stored in AppSettings.
        RequestBody seriesInfoUrl = AppUtils.buildRequest("get_series_info", "series_id", seriesId, apiHelper.getUsername(), apiHelper.getPassword());
        new ChannelLoader(this, new TaggedWrapper(this, 25), seriesInfoUrl).execute();
    }

    public final void hideLoading() {
        // Boolean.TRUE.equals treats a null setting as false, so the dialog branch is used then.
        if (Boolean.TRUE.equals(apiHelper.isShimmerDetails())) {
            adFrame.setVisibility(View.GONE);
            adFrame.removeAllViews();
        } else {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void updateEpisodeList() {
        // Early return when there are no episodes
        if (episodeList.isEmpty()) {
            // The no-data label is shown, and the adapter and filtered list are left as they were.
            findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
            return;
        }

        // Clear filtered episodes
        if (!filteredEpisodes.isEmpty()) {
            // Without this clear, each call would append the same episodes again.
            filteredEpisodes.clear();
        }

        // Filter episodes based on categoryId
        if (!categoryId.equals("0")) {
            for (ThemeItem episode : episodeList) {
                // For example, with categoryId "2" and episodes in categories 1, 2 and 2, the two
                // episodes from category 2 are kept.
                if (episode.categoryId.equals(categoryId)) {
                    filteredEpisodes.add(episode);
                }
            }
        } else {
            filteredEpisodes.addAll(episodeList); // Directly add all episodes
        }

        // Update adapter or data based on filtering
        if (!filteredEpisodes.isEmpty()) {
            // Each update that matches any episodes builds a new adapter rather than notifying the
            // old one.
            episodeAdapter = new EpisodeListAdapter(
                    this,
                    filteredEpisodes,
                    seriesCover,
                    seasonFilter,
                    new SeriesPlayCallback(this)
            );
            episodeRecycler.setAdapter(episodeAdapter);
        } else if (episodeAdapter != null) {
            episodeAdapter.notifyDataSetChanged(); // Notify adapter if it exists
        }

        // Visibility handling
        findViewById(R.id.tv_no_data).setVisibility(filteredEpisodes.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
