/*
 * Lists data that can be cleared, in a two-column grid. The first entry is the cache, labelled
 * with the combined size of the internal and external cache directories. For "one_ui" and "stream"
 * logins, five recent-history and seek-position entries follow. The cache size is computed once in
 * onCreate by the recursive calculateDirectorySize and written into the first label by
 * populateItems. startClearTask shows the progress dialog and runs a DataLoadTask for a table
 * name. The database helper is closed when the activity is destroyed.
 */
package melnevik.galtaza.activity;

import app.prefs.AppSettings;
import androidx.core.view.ViewCompat;

import app.ui.adapters.ActivityClickListener;


import actions.ActionListener;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.nemosofts.utils.FormatUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.e_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import utils.ActivityUtils;

import app.listeners.ActivityPaddingListener;
import app.listeners.DataLoadTask;
import app.listeners.ThemedActivity;

import app.adapters.PosterAdapter;

import app.models.SignInItem;

import melnevik.galtaza.R;
import melnevik.galtaza.utils.helper.DatabaseHelper;

public class SettingClearDataActivity extends ThemedActivity {

    public static final int INITIAL_VALUE = 0;

    public RecyclerView recyclerView;
    public ProgressDialog progressDialog;
    public AppSettings settings;
    public DatabaseHelper storage;
    public ArrayList<SignInItem> items;
    
    public Boolean
            isTvBox;
    public Boolean
            clearTaskFlag1 = false,
            clearTaskFlag2 = false,
            clearTaskFlag3 = false,
            clearTaskFlag4 = false,
            clearTaskFlag5 = false;

    /**
     * Formatted total cache size; it becomes "0 MB" if measuring or formatting throws.
     */
    public String cacheSize;

    public PosterAdapter adapter;

    public SettingClearDataActivity() {
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_setting_clear_data;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.layout), new ActivityPaddingListener(18));

        e_2.S(this);
        e_2.D(this);
        e_2.E(this);
        findViewById(R.id.layout).setBackgroundResource(ActivityUtils.getBackgroundRes(this));

        isTvBox = DeviceUtils.isTvBox(this);

        findViewById(R.id.iv_setting).setOnClickListener(new ActivityClickListener(this, 27));
        if (Boolean.TRUE.equals(isTvBox)) {
            findViewById(R.id.iv_setting).setVisibility(View.GONE);
        }

        settings = new AppSettings(this, 9);
        // Shared helper instance, closed in onDestroy.
        storage = DatabaseHelper.getInstance(this);
        this.getApplicationContext().getSharedPreferences("APPLICATION_ID_js_streambox5", MODE_PRIVATE);

        progressDialog = new ProgressDialog(this);

        items = new ArrayList<>();

        recyclerView = findViewById(R.id.rv_setting);
        // Two columns; setSpanCount repeats the constructor's count.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanCount(2);
        recyclerView.setLayoutManager(layoutManager);

        try {
            // getExternalCacheDir returns null when shared storage is unavailable.
            // calculateDirectorySize then catches the resulting exception and counts that
            // directory as 0.
            long cacheSizeInBytes = calculateDirectorySize(getCacheDir()) + calculateDirectorySize(getExternalCacheDir());
            cacheSize = FormatUtils.formatFileSize(cacheSizeInBytes);
        } catch (Exception e) {
            cacheSize = "0 MB";
        }

        // Must run after cacheSize is set, because the first label is built from it.
        populateItems();
    }

    @Override
    public final void onDestroy() {
        try {
            // Any failure while closing is swallowed, so super.onDestroy still runs.
            storage.close();
        }catch (Exception ignored){
        }
        super.onDestroy();
    }

    /**
     * An empty table name returns at once, without showing the dialog or starting a task.
     * Otherwise the dialog is shown before the DataLoadTask executes.
     */
    public final void startClearTask(String tableName, String successMessage){
        if (tableName.isEmpty()) return;
        progressDialog.show();
        new DataLoadTask(this, tableName, successMessage, 3).execute();
    }

    /**
     * Rebuilds the list in place. The adapter holds this same list, so later calls only need
     * notifyDataSetChanged. The first call creates the adapter and, on TV boxes, moves focus to
     * the grid.
     */
    public final void populateItems() {

        if (!items.isEmpty()) {
            items.clear();
        }
        // The label joins the cache string resource and cacheSize with a single space.
        items.add(new SignInItem(getResources().getString(R.string.cache) + " " + cacheSize, R.drawable.ic_clear));
        if (settings.getLoginType().equals("one_ui") || settings.getLoginType().equals("stream")) {
            items.add(new SignInItem(getResources().getString(R.string.recent_live), R.drawable.ic_remove_favourite));
            items.add(new SignInItem(getResources().getString(R.string.recent_movie), R.drawable.ic_remove_favourite));
            items.add(new SignInItem(getResources().getString(R.string.recent_series), R.drawable.ic_remove_favourite));
            items.add(new SignInItem(getResources().getString(R.string.movie_seek), R.drawable.ic_remove_favourite));
            items.add(new SignInItem(getResources().getString(R.string.epi_seek), R.drawable.ic_remove_favourite));
        }

        // adapter is null only on the first call, which happens from onCreate.
        if (adapter == null) {
            adapter = new PosterAdapter(items, new ActionListener(this, 27), 0);
            recyclerView.setAdapter(adapter);

            if (Boolean.TRUE.equals(isTvBox)) {
                recyclerView.requestFocus();
            }
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Recursively sums file lengths under a directory. For a folder holding a.txt of 100 bytes and
     * sub/b.txt of 50 bytes, the result is 150. listFiles returns null for a missing or unreadable
     * directory; requireNonNull then throws, the exception is caught, and that level contributes
     * whatever it had summed before, which is 0 in this case.
     */
    public static long calculateDirectorySize(File directory) {
        long size = 0;
        try {
            for (File file : Objects.requireNonNull(directory.listFiles())) {
                if (file != null && file.isDirectory()) {
                    size += calculateDirectorySize(file);
                } else if (file != null && file.isFile()) {
                    size += file.length();
                }
            }
        } catch (Exception ignored) {
        }
        return size;
    }
}
