/*
 * Shows the title of one notification chosen elsewhere, read from the shared AppState list at
 * AppState.notificationIndex, in a landscape, edge-to-edge screen whose back button finishes it;
 * when the index does not point into the list, the title view is hidden instead.
 */
package melnevik.galtaza.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.view.ViewCompat;

import app.listeners.ActivityPaddingListener;
import app.listeners.ThemedActivity;
import models.EpgEntry;
import state.AppState;
import com.bumptech.glide.e_2;

import melnevik.galtaza.R;

/**
 * Shows the notification picked in NotificationsActivity. The choice arrives through
 * AppState.notificationIndex, not as an Intent extra.
 */
public class NotificationsWebActivity extends ThemedActivity {

    public static final int REQUEST_CODE = 0;

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_notifications_web;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        // Window insets for the root view go to ActivityPaddingListener; with edge-to-edge drawing
        // enabled just above, content would otherwise run under the system bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main_activity), new ActivityPaddingListener(8));
        e_2.S(this);
        e_2.D(this);
        e_2.E(this);

        findViewById(R.id.iv_back).setOnClickListener(v -> finish());

        TextView titleView = findViewById(R.id.tv_title);
        int index = AppState.notificationIndex;
        // An index outside the list shows no notification.
        if (index >= 0 && index < AppState.notifications.size()) {
            // The shared list is untyped, so this cast assumes every entry is an EpgEntry; for
            // example, index 0 in a two-item list shows the first entry's title.
            EpgEntry entry = (EpgEntry) AppState.notifications.get(index);
            titleView.setText(entry.title);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }
}
