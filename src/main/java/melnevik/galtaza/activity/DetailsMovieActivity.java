/*
 * Shows the details of one movie. onCreate reads the stream id, name, icon, rating and category
 * from the intent, wires each button to a MovieClickListener chosen by index, and then requests
 * get_vod_info through ChannelLoader with the stored credentials, handing the reply to
 * CallbackDispatcher. The play button's text and progress bar come from a saved "movie_seek"
 * position in DatabaseHelper. updateDownloadProgress polls the DownloadService queue once a second
 * on the main handler and keeps the download listener's flag in step, and onPause removes the
 * pending poll. refreshCategoryCounts rebuilds the cached per-category totals and broadcasts
 * movie_cache_updated, and checkStoragePermission asks for the storage permission that fits the
 * SDK level.
 */
package melnevik.galtaza.activity;

import app.iptv.api.ChannelLoader;
import screens.MovieClickListener;
import app.listeners.ThemedActivity;
import app.obroto.AppUtils;
import app.prefs.AppSettings;
import app.tasks.DispatchRunnable;

import app.listeners.ActivityPaddingListener;

import actions.ActionListener;

import state.AppState;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.core.app.ActivityCompat;
import androidx.core.view.ViewCompat;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.nemosofts.utils.NetworkUtils;

import com.bumptech.glide.e_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.RequestBody;

import app.adapters.PosterAdapter;
import app.models.DownloadItem;

import melnevik.galtaza.callback.CallbackDispatcher;
import melnevik.galtaza.R;
import melnevik.galtaza.utils.helper.AppHelper;
import melnevik.galtaza.utils.helper.ApiClient;
import melnevik.galtaza.utils.helper.DatabaseHelper;

import utils.ActivityUtils;

public class DetailsMovieActivity extends ThemedActivity {
    public static final int defaultIndex = 0;
    public LinearLayout adContainer;
    public FrameLayout adFrame;
    public ProgressDialog progressDialog;
    public ImageView posterImage;
    public TextView nameView;
    public TextView yearView;
    public TextView genreView;
    public TextView ratingView;
    public TextView durationView;
    public TextView plotView;
    public ImageView backdropImage;
    public ImageView iconImage;
    public ImageView playImage;
    public ImageView favoriteImage;
    public ImageView watchedImage;
    public ImageView downloadImage;
    public ImageView downloadCancelImage;
    public ImageView playButtonImage;
    public ProgressBar downloadProgress;
    /**
     * Id of the movie from the "stream_id" extra; it keys the vod request, the saved seek position
     * and the download-queue lookup.
     */
    public String streamId;
    public String streamRating;
    public String streamName;
    public String streamIcon;
    public String categoryId;
    /**
     * File extension of the movie stream (get_vod_info movie_data.container_extension).
     */
    public String containerExtension = "";
    /**
     * Listener of the download button; its downloading flag follows the queue.
     */
    public MovieClickListener favoriteHelper;
    public ApiClient helper;
    public int retryCount = 0;
    public DatabaseHelper preferenceHelper;
    public AppSettings apiHelper;
    /**
     * Adapter of the cast row.
     */
    public PosterAdapter adapterHelper;
    public AppHelper appHelper;
    /**
     * Drawable resource from ActivityUtils, used for both the plain and the blurred background
     * images.
     */
    public int themeColorRes;
    /**
     * Bound to the main looper, so the posted progress polls touch views on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One runnable is reused for every poll, so a single removeCallbacks drops the one pending
     * copy.
     */
    public final DispatchRunnable downloadProgressTask = new DispatchRunnable(this, 18);
    public TextView titleView;
    /**
     * Receives the outcome of the request made in checkStoragePermission and passes it to
     * ActionListener.
     */
    public ActivityResultLauncher<String> storagePermissionLauncher;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.content_view), new ActivityPaddingListener(20));
        e_2.S(this);
        e_2.D(this);
        e_2.E(this);
        themeColorRes = ActivityUtils.getBackgroundRes(this);
        ((ImageView) findViewById(R.id.iv_background)).setImageResource(themeColorRes);
        ((ImageView) findViewById(R.id.iv_background_blur)).setImageResource(themeColorRes);
        findViewById(R.id.iv_left).setOnClickListener(new MovieClickListener(this, 1));

        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.iv_left).setVisibility(View.GONE);
        }

        // Initialise Progress Dialog
        progressDialog = new ProgressDialog(this);
        // Each extra is null when the intent lacks it; only categoryId is given a default below.
        streamId = getIntent().getStringExtra("stream_id");
        streamName = getIntent().getStringExtra("stream_name");
        streamIcon = getIntent().getStringExtra("stream_icon");
        streamRating = getIntent().getStringExtra("stream_rating");
        categoryId = getIntent().getStringExtra("cat_id");

        // A missing cat_id becomes an empty string, so categoryId is never null after onCreate.
        if (categoryId == null) {
            categoryId = "";
        }
        // Initialise Content ApiClient
        helper = new ApiClient(this);
        preferenceHelper = DatabaseHelper.getInstance(this);
        apiHelper = new AppSettings(this, 9);
        appHelper = new AppHelper(this);
        adContainer = findViewById(R.id.ad_container);
        adFrame = findViewById(R.id.ad_frame);
        posterImage = findViewById(R.id.iv_poster);
        titleView = findViewById(R.id.tv_title);
        downloadImage = findViewById(R.id.iv_download);
        playButtonImage = findViewById(R.id.iv_play_button);
        downloadProgress = findViewById(R.id.progress_bar);
        downloadCancelImage = findViewById(R.id.iv_download_cancel);
        nameView = findViewById(R.id.tv_name);
        yearView = findViewById(R.id.tv_year);
        genreView = findViewById(R.id.tv_genre);
        ratingView = findViewById(R.id.tv_rating);
        durationView = findViewById(R.id.tv_duration);
        plotView = findViewById(R.id.tv_plot);
        backdropImage = findViewById(R.id.iv_backdrop);
        iconImage = findViewById(R.id.iv_logo);
        playImage = findViewById(R.id.iv_badge);
        favoriteImage = findViewById(R.id.iv_status);
        watchedImage = findViewById(R.id.iv_share);
        ProgressBar playProgress = findViewById(R.id.play_progress);
        TextView playButtonText = findViewById(R.id.tv_play);
        long playPos;
        // The saved position is looked up by both id and name under the "movie_seek" key.
        boolean hasPos = preferenceHelper.hasPosition("movie_seek", streamId, streamName);
        if (hasPos) {
            // Continue watching
            playButtonText.setText(R.string.continue_watching);
            // Math.toIntExact throws ArithmeticException when the position is beyond int range;
            // the catch then hides the bar, as it does for any other lookup failure.
            try {
                playPos = preferenceHelper.getSeekPosition("movie_seek", streamId, streamName);
                // A zero or negative position hides the bar, though the button still reads
                // "continue watching"; for example, a saved 0 gives that text with no progress
                // shown.
                if (playPos > 0) {
                    playProgress.setVisibility(View.VISIBLE);
                    playProgress.setProgress(Math.toIntExact(playPos));
                } else {
                    playProgress.setVisibility(View.GONE);
                }
            } catch (Exception ignored) {
                playProgress.setVisibility(View.GONE);
            }
        } else {
            playButtonText.setText(R.string.play);
            playProgress.setVisibility(View.GONE);
        }

        // Kept in a field so updateDownloadProgress can set this listener's downloading flag.
        favoriteHelper = new MovieClickListener(this, 2);
        downloadImage.setOnClickListener(favoriteHelper);
        downloadCancelImage.setOnClickListener(new MovieClickListener(this, 3));
        findViewById(R.id.iv_play).setOnClickListener(new MovieClickListener(this, 4));
        findViewById(R.id.iv_favorite).setOnClickListener(new MovieClickListener(this, 5));
        findViewById(R.id.iv_watched).setOnClickListener(new MovieClickListener(this, 6));
        findViewById(R.id.iv_back).setOnClickListener(new MovieClickListener(this, 7));
        LinearLayout adLayout = findViewById(R.id.ll_adView);
        // The banner goes into ll_adView, using the movie banner id held in AppState.
        helper.loadBanner(adLayout, AppState.movieBannerId);
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.iv_play).requestFocus();// Focus play button
        }
        // registerForActivityResult must be called before the activity is started, which is why
        // the launcher is created here in onCreate.
        storagePermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ActionListener(this, 16));
        // Called last, once every view and helper above has been assigned.
        loadVodInfo();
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
    public final void onPause() {
        try {
            // Stops the once-a-second download poll while the screen is paused; a failure is
            // logged rather than thrown.
            mainHandler.removeCallbacks(downloadProgressTask);
        } catch (Exception e) {
            Log.e("DetailsMovieActivity", "onPause: ", e);
        }
        super.onPause();
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_details_movie;
    }

    public final void loadVodInfo() {
        // When offline, only a network error toast is made and no request is sent.
        if (!NetworkUtils.isConnected(this)) {
            Toasty.makeText(this, getString(R.string.err_network), android.widget.Toast.LENGTH_SHORT);
            return;
        }
        // Builds the get_vod_info body with vod_id set to streamId and the username and password
        // stored in AppSettings.
        RequestBody vodInfoUrl = AppUtils.buildRequest("get_vod_info", "vod_id", streamId, apiHelper.getUsername(), apiHelper.getPassword());
        new ChannelLoader(this, new CallbackDispatcher(this, 7), vodInfoUrl).execute();
    }

    public final void hideLoading() {
        // Boolean.TRUE.equals treats a null setting as false, so the dialog branch is used then;
        // with shimmer on, the ad frame is hidden and emptied and the dialog is left alone.
        if (Boolean.TRUE.equals(apiHelper.isShimmerDetails())) {
            adFrame.setVisibility(View.GONE);
            adFrame.removeAllViews();
        } else {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    public final void updateDownloadProgress() {
        DispatchRunnable task = downloadProgressTask;
        try {
            if (!DownloadService.queue.isEmpty()) {
                boolean found = false;
                int currentIndex = 0;
                // Check if the current movie is in the queue and get its index
                for (int i = 0; i < DownloadService.queue.size(); i++) {
                    // The first match wins; for example, a queue [A, B, B] with streamId B gives
                    // index 1.
                    if (streamId.equals(((DownloadItem) DownloadService.queue.get(i)).streamId)) {
                        found = true;
                        currentIndex = i;
                        break;
                    }
                }

                if (found) {
                    // If the movie is in the queue, show progress and cancel button
                    if (favoriteHelper != null) {
                        // Marks the download listener busy while this movie is still in the queue.
                        favoriteHelper.downloading = Boolean.TRUE;
                    }
                    downloadProgress.setVisibility(View.VISIBLE);
                    downloadCancelImage.setVisibility(View.VISIBLE);
                    // The bar shows the progress value stored on the matching queue item.
                    downloadProgress.setProgress(((DownloadItem) DownloadService.queue.get(currentIndex)).progress);
                } else {
                    // If not in queue, hide progress and cancel button
                    if (favoriteHelper != null) {
                        favoriteHelper.downloading = Boolean.FALSE;
                    }
                    downloadProgress.setVisibility(View.GONE);
                    downloadCancelImage.setVisibility(View.GONE);
                }
            } else {
                // If queue is empty, hide progress and cancel button
                if (favoriteHelper != null) {
                    favoriteHelper.downloading = Boolean.FALSE;
                }
                downloadProgress.setVisibility(View.GONE);
                downloadCancelImage.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        } finally {
            // Removing before posting keeps at most one poll pending, even when this method is
            // called again before the last poll has run.
            mainHandler.removeCallbacks(task);
            // Reschedules itself every 1000 ms, including after an exception, because this runs in
            // finally.
            mainHandler.postDelayed(task, 1000);
        }
    }

    /**
     * Rebuilds the cached movie category counts. "01" holds the favourites count and "00" the
     * "All" total, which leaves out the app's own ids (00-04). Example: "01"=2, "10"=5, "11"=3 gives
     * "00"=8; with a PIN set and "11" hidden, "00"=5.
     */
    public final void refreshCategoryCounts() {
        HashMap<String, Integer> counts = apiHelper.getMovieCatCounts();
        // With no cached counts, nothing is rebuilt or saved and no broadcast is sent.
        if (counts.isEmpty()) {
            return;
        }
        int totalCount = 0;

        // Add favorites
        boolean isPinEmpty = apiHelper.getAdultPassword().isEmpty();
        // Hidden categories apply only when an adult PIN is set; with no PIN, null is passed in
        // place of the hidden set.
        HashSet<String> hideItems = isPinEmpty ? null : appHelper.getHiddenMovieCategories();
        List<?> favorites = preferenceHelper.loadMovies("fav_movie", appHelper.getBoolean("movie_order"), 0, Integer.MAX_VALUE, hideItems);
        int favoriteCount = favorites.size();

        // The favourites count replaces any cached "01" value before the total is summed.
        counts.put("01", favoriteCount);

        // Calculate Total Count
        boolean isParentalEnabled = !isPinEmpty;
        Set<String> effectiveHiddenKeys = isParentalEnabled ? appHelper.getHiddenMovieCategories() : new HashSet<>();

        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            String key = entry.getKey();
            // The old "00" total is skipped so it doesn't count toward the new one.
            if ("00".equals(key)) continue;
            // Reserved ids, including the "01" favourites entry, stay out of the total.
            if (AppUtils.isReservedCategoryId(key)) continue;
            // A hidden key is left out only when parental filtering is on; with no PIN every
            // remaining key is added.
            if (!isParentalEnabled || !effectiveHiddenKeys.contains(key)) {
                totalCount += entry.getValue();
            }
        }

        counts.put("00", totalCount); // Update the "All" count

        apiHelper.saveMovieCatCounts(counts);
        // Stores whether parental filtering shaped these counts, alongside the counts themselves.
        apiHelper.setMovieCatParental(isParentalEnabled);

        Intent intent = new Intent("movie_cache_updated");
        // Sent through LocalBroadcastManager, so only receivers inside this app get the update.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Returns true only when the permission is already granted; otherwise it launches the request
     * and returns false, and the result later reaches ActionListener. API 33 and up asks for
     * READ_MEDIA_VIDEO, API 29 to 32 for READ_EXTERNAL_STORAGE, and older versions for
     * WRITE_EXTERNAL_STORAGE; for example, API 30 asks for READ_EXTERNAL_STORAGE.
     */
    public final Boolean checkStoragePermission() {
        String permission;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permission = Manifest.permission.READ_MEDIA_VIDEO;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        } else {
            permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }

        if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            storagePermissionLauncher.launch(permission);
            return false;
        } else {
            return true;
        }
    }
}
