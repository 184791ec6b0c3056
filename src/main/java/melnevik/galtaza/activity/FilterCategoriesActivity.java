package melnevik.galtaza.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.nemosofts.material.ProgressDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.listeners.BackPressCallback;
import app.listeners.ScreenLoadTask;
import app.listeners.ThemedActivity;
import app.prefs.AppSettings;
import melnevik.galtaza.R;
import melnevik.galtaza.utils.helper.AppHelper;

/**
 * Lets the user tick which categories of one content type ("movie", "series", anything else is
 * live, from the "type" extra) are filtered. ScreenLoadTask mode 6 loads the categories and the
 * stored filter; each tick is saved at once and sets filterChanged. Back (BackPressCallback mode 5)
 * calls loadCategories, which hands RESULT_OK back when something changed so the caller reloads.
 */
public class FilterCategoriesActivity extends ThemedActivity {

    public static final int REQUEST_CODE = 0;

    public String contentType = "";
    public ArrayList categories;
    public ArrayList<String> selectedFilter;
    public boolean filterChanged = false;
    public AppHelper dataHelper;
    public AppSettings prefHelper;
    public ProgressDialog progressDialog;
    public RecyclerView recyclerView;
    public View emptyView;

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_filter_categories;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);

        String type = getIntent().getStringExtra("type");
        if (type != null) {
            contentType = type;
        }
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 5));
        findViewById(R.id.iv_back).setOnClickListener(v -> loadCategories());

        progressDialog = new ProgressDialog(this);
        dataHelper = new AppHelper(this);
        prefHelper = new AppSettings(this, 9);
        categories = new ArrayList<>();
        selectedFilter = new ArrayList<>();
        emptyView = findViewById(R.id.empty_view);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        new ScreenLoadTask(this, 6).execute();
    }

    /**
     * Leaves the screen; when a filter was changed the caller gets RESULT_OK with an intent, so it
     * reloads its categories.
     */
    public final void loadCategories() {
        if (filterChanged) {
            setResult(Activity.RESULT_OK, new Intent());
        }
        finish();
    }

    /**
     * Shows the list when categories are loaded, otherwise the empty view.
     */
    public final void updateEmptyState() {
        if (!categories.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        super.onDestroy();
    }
}
