package melnevik.galtaza.activity.ui;

import android.os.Bundle;
import android.view.View;

import androidx.nemosofts.utils.NetworkUtils;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.fragments.MoviesFragment;
import app.fragments.SeriesFragment;
import app.iptv.api.StreamCatalogSync;
import app.ui.callbacks.BannerColorCallback;
import app.ui.callbacks.MovieUiCallback;
import models.StreamItem;

import melnevik.galtaza.R;

/**
 * Movie UI home screen (is_theme 3): the dashboard, the rows of movie and series categories with
 * their items (MoviesFragment, SeriesFragment) and a banner coloured from the newest movie's poster
 * (BannerColorCallback, Palette). Its live TV and series downloads report to MovieUiCallback.
 */
public class MovieUiActivity extends ThemedHomeActivity {

    /** Progress of each running sync, 0 to 100 (ProgressTick 2 and 3 on tvHandler, seriesHandler). */
    public int tvProgressValue = 0;
    public int seriesProgressValue = 0;
    /** TRUE while a banner load is waiting; its release resets the progress views. */
    public Boolean pendingLoad = Boolean.FALSE;

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_movie_ui;
    }

    @Override
    public final int themeStateType() {
        return -1;
    }

    @Override
    public final int backPressMode() {
        return 21;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.movies_rows, new MoviesFragment())
                    .add(R.id.series_rows, new SeriesFragment())
                    .commit();
        }
        ArrayList<StreamItem> movies = appHelper.getAllMovies();
        if (!movies.isEmpty() && !movies.get(movies.size() - 1).streamIcon.isEmpty()) {
            pendingLoad = Boolean.TRUE;
            Glide.with(this).asBitmap().load(movies.get(movies.size() - 1).streamIcon).into(new BannerColorCallback(this, 0));
        }
    }

    @Override
    public void loadTvContent() {
        if (!NetworkUtils.isConnected(this)) {
            super.loadTvContent();
            return;
        }
        new StreamCatalogSync(this, new MovieUiCallback(this, 0), 0).execute();
    }

    @Override
    public void loadSeriesContent() {
        if (!NetworkUtils.isConnected(this)) {
            super.loadSeriesContent();
            return;
        }
        new StreamCatalogSync(this, new MovieUiCallback(this, 1), 2).execute();
    }

    /**
     * Stops both sync progress bars: the values go back to 0 and the bars are hidden.
     */
    public static void resetProgress(MovieUiActivity activity) {
        activity.tvProgressValue = 0;
        activity.seriesProgressValue = 0;
        activity.tvProgress.setProgress(0);
        activity.seriesProgress.setProgress(0);
        activity.tvProgress.setVisibility(View.GONE);
        activity.seriesProgress.setVisibility(View.GONE);
    }
}
