/*
 * Landscape screen that lists downloaded videos in a grid. onCreate wires the views, the database
 * helper and an empty downloads list, then starts ScreenLoadTask mode 4, which fills that list and
 * sets the adapter. updateEmptyState switches between the grid and the empty view according to the
 * list's current content. onDestroy cancels a progress dialog that is still showing, and the back
 * key or the back icon finishes the screen.
 */
package melnevik.galtaza.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.listeners.ScreenLoadTask;
import app.listeners.ThemedActivity;
import app.models.DownloadItem;
import melnevik.galtaza.R;
import melnevik.galtaza.utils.helper.DatabaseHelper;

/**
 * Lists the downloaded videos. ScreenLoadTask mode 4 matches the stored downloads with the files in
 * the app's external "temp" folder, fills downloads and sets the grid adapter.
 */
public class DownloadActivity extends ThemedActivity {

    public ArrayList<DownloadItem> downloads;
    public DatabaseHelper downloadDb;
    public RecyclerView recyclerView;
    public View emptyView;
    public ProgressDialog progressDialog;

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_download;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);

        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // On a TV box the back icon is hidden, so the remote's back key, handled in onKeyDown,
        // closes the screen.
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.iv_back).setVisibility(View.GONE);
        }

        progressDialog = new ProgressDialog(this);
        downloadDb = DatabaseHelper.getInstance(this);
        // The list must exist before ScreenLoadTask runs, because the task fills it.
        downloads = new ArrayList<>();
        emptyView = findViewById(R.id.empty_view);
        recyclerView = findViewById(R.id.recycler_view);
        // The grid uses six columns on a TV box and five elsewhere.
        recyclerView.setLayoutManager(new GridLayoutManager(this, DeviceUtils.isTvBox(this) ? 6 : 5));

        // The task starts last, so every field it may use is already set.
        new ScreenLoadTask(this, 4).execute();
    }

    /**
     * Shows the grid when downloads are listed, otherwise the empty view.
     */
    public final void updateEmptyState() {
        // Reads the list as it is at the moment of the call, so call it after downloads changes to
        // keep the views in step.
        if (!downloads.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling a dialog that is still showing before the activity goes away keeps its window
        // from outliving the activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes on the key press rather than its release, and returns true so super does not
        // also handle back.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
