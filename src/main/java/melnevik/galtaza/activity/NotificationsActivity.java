/*
 * Shows the notifications held in AppState in a vertical RecyclerView, or an inflated empty
 * placeholder when that shared list has no items. onCreate sets up the back arrow and the list,
 * and attaches a PosterAdapter only when there is something to show. In both cases it ends with
 * refreshState, which decides which of the two views is visible. Back and Home key presses are
 * handled in onKeyDown rather than through the default key dispatch.
 */
package melnevik.galtaza.activity;

import app.ui.adapters.ActivityClickListener;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.core.view.ViewCompat;


import actions.ActionListener;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.EdgeToEdge;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.e_2;



import utils.ActivityUtils;

import app.listeners.ActivityPaddingListener;
import app.listeners.ThemedActivity;

import app.adapters.PosterAdapter;

import state.AppState;

import melnevik.galtaza.R;

public class NotificationsActivity extends ThemedActivity {

    /**
     * Both views are assigned in onCreate and then read by refreshState, so refreshState must not
     * run before onCreate has set them.
     */
    public RecyclerView recyclerView;
    public FrameLayout emptyContainer;

    public static final int DEFAULT_FLAGS = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(
            findViewById(R.id.main_activity), new ActivityPaddingListener(7));
        e_2.S(this);
        e_2.D(this);
        e_2.E(this);

        findViewById(R.id.main_activity)
            .setBackgroundResource(ActivityUtils.getBackgroundRes(this));

        findViewById(R.id.iv_back).setOnClickListener(
            new ActivityClickListener(this, 23));

        // On TV boxes the on-screen back arrow is hidden, and leaving the screen relies on the
        // remote's back key, which onKeyDown handles.
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.iv_back).setVisibility(View.GONE);
        }

        emptyContainer = findViewById(R.id.container_empty);
        recyclerView   = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(
            new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // With no notifications the adapter is never created, but refreshState still runs so that
        // the placeholder takes the list's place.
        if (AppState.notifications.isEmpty()) {
            refreshState();
            return;
        }

        // The adapter gets the same AppState.notifications list that refreshState tests, so what
        // is visible matches what the adapter holds.
        PosterAdapter adapter = new PosterAdapter(
            AppState.notifications, new ActionListener(this, 22),
            2);
        recyclerView.setAdapter(adapter);
        refreshState();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press on key down closes only this screen, while Home goes through
        // ActivityUtils.goHome; both return true so the default handling is skipped.
        if (event.getAction() == KeyEvent.ACTION_DOWN &&
            keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN &&
            keyCode == KeyEvent.KEYCODE_HOME) {
            ActivityUtils.goHome(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_notifications;
    }

    public final void refreshState() {
        if (!AppState.notifications.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
            // On TV boxes focus moves to the list so the remote's directional keys start on its
            // items.
            if (DeviceUtils.isTvBox(this)) {
                recyclerView.requestFocus();
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            // Old placeholder content is removed first, so repeated calls leave exactly one empty
            // view in the container.
            emptyContainer.removeAllViews();
            // Inflating with a null parent means the layout parameters of item_empty's root are
            // not applied; the container's defaults are used when the view is added.
            View emptyView =
                ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.item_empty, null);
            // The refresh button that is part of the shared item_empty layout is hidden on this
            // screen.
            emptyView.findViewById(R.id.btn_refresh).setVisibility(View.GONE);
            emptyContainer.addView(emptyView);
        }
    }
}
