/*
 * Shows a horizontal list filled by a ScreenLoadTask with mode 10, plus an add-user button handled
 * by a shared click listener with mode 28. updateVisibility shows or hides the list based on items
 * and, on TV boxes, moves focus onto it. The loading dialog created here is dismissed on destroy
 * if it is still showing. A back key-down and the back dispatcher both finish the activity through
 * ActivityUtils.
 */
package melnevik.galtaza.activity;

import app.prefs.AppSettings;
import app.listeners.ActivityPaddingListener;
import androidx.recyclerview.widget.DefaultItemAnimator;


import app.ui.adapters.ActivityClickListener;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.core.view.ViewCompat;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import java.util.ArrayList;

import utils.ActivityUtils;

import app.listeners.BackPressCallback;
import app.listeners.ScreenLoadTask;
import app.listeners.ThemedActivity;

import device.DeviceIdFormatter;

import androidx.nemosofts.material.ProgressDialog;


import melnevik.galtaza.R;
import melnevik.galtaza.utils.helper.DatabaseHelper;
import melnevik.galtaza.utils.helper.ApiClient;

public class UsersListActivity extends ThemedActivity {

    public static final int defaultRequestCode = 0;

    public AppSettings preferences;
    public RecyclerView recyclerView;
    public DatabaseHelper appHelper;
    public ApiClient requestHelper;
    public ArrayList items;
    /**
     * Formatted device ID, set in onCreate before the load task starts; N/A is only the starting
     * value.
     */
    public String deviceId = "N/A";
    public ProgressDialog loadingDialog;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_users_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById( R.id.rlMain ), new ActivityPaddingListener( 1 ) );

        com.bumptech.glide.e_2.S(this);
        com.bumptech.glide.e_2.D(this);
        com.bumptech.glide.e_2.E(this);
        findViewById( R.id.rlMain).setBackgroundResource(ActivityUtils.getBackgroundRes( this ));

        preferences = new AppSettings(this, 9 );
        appHelper = DatabaseHelper.getInstance(this);
        requestHelper = new ApiClient(this);
        loadingDialog = new ProgressDialog(this);
        // items is created before the load task starts, because updateVisibility reads it.
        items = new ArrayList<>();

        deviceId = DeviceIdFormatter.format(DeviceUtils.getDeviceID(this));

        findViewById(R.id.tvAddUserUserList).setOnClickListener(new ActivityClickListener(this, 28));

        recyclerView = findViewById(R.id.recyclerView);
        // Horizontal and not reversed, so entries run left to right.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        new ScreenLoadTask(this, 10).execute();

        OnBackPressedCallback callback = new BackPressCallback( this, 14 );
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when its activity is destroyed leaks its window, so it is
        // dismissed first.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    public void updateVisibility() {
        if (!items.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            // On TV boxes, focus moves to the list so the remote can move through it at once.
            if (DeviceUtils.isTvBox(this)){
                recyclerView.requestFocus();
            }
        } else {
            recyclerView.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key-down and routes it to ActivityUtils.finishActivity, as the back
        // callback (mode 14) does.
        if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_BACK)) {
            ActivityUtils.finishActivity(UsersListActivity.this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
