/*
 * Shows a four-column grid of images for the movie named in the intent. onCreate starts one
 * ApiTask with the movie id and a CallbackDispatcher kind 0. The fields imageList and errorMessage
 * are filled from outside this class, and updateViews then picks what to show.
 */
package melnevik.galtaza.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.iptv.api.ApiTask;
import app.listeners.ThemedActivity;
import app.models.GalleryItem;
import melnevik.galtaza.R;
import melnevik.galtaza.callback.CallbackDispatcher;

/**
 * Grid of TMDB images for one movie. The movie id comes in the "movie_id" extra; ApiTask mode 4
 * fills imageList, sets the adapter and calls updateViews, which shows either the grid or
 * errorMessage.
 */
public class GalleryActivity extends ThemedActivity {

    /**
     * Constant 0, exposed for callers that start this screen for a result.
     */
    public static final int REQUEST_CODE = 0;

    /**
     * Filled from outside this class; updateViews reads only whether it is empty.
     */
    public ArrayList<GalleryItem> imageList;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public View emptyLayout;
    /**
     * Starts empty, so if no error was recorded, the empty layout shows a blank message.
     */
    public String errorMessage = "";
    public String movieId;

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_gallery;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);

        // getStringExtra gives null when the intent has no "movie_id"; the id is passed to ApiTask
        // as it is.
        movieId = getIntent().getStringExtra("movie_id");
        imageList = new ArrayList<>();
        progressBar = findViewById(R.id.progress_bar);
        emptyLayout = findViewById(R.id.empty_layout);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));

        // Runs once per creation; nothing here reloads the images later.
        new ApiTask(this, movieId, new CallbackDispatcher(this, 0)).execute();
    }

    /**
     * Hides the spinner, then shows the grid when images are listed, otherwise the empty layout with
     * errorMessage.
     */
    public final void updateViews() {
        progressBar.setVisibility(View.GONE);
        if (!imageList.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            TextView message = emptyLayout.findViewById(R.id.tv_empty_msg);
            // The empty layout may lack a tv_empty_msg view, and then the message is simply not
            // shown.
            if (message != null) {
                message.setText(errorMessage);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key down closes the screen at once and consumes the event; every other key gets
        // the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
