/*
 * Landscape screen that shows app details read from shared preferences through AppSettings. Any
 * missing or empty value is shown as "N/A", and the version label is a fixed string. The on-screen
 * back arrow is hidden on TV boxes, where the remote's BACK key is handled in onKeyDown. A back
 * callback with mode 0 is also registered with the dispatcher.
 */
package melnevik.galtaza.activity;

import app.prefs.AppSettings;
import app.listeners.ActivityPaddingListener;
import androidx.core.view.ViewCompat;

import app.ui.adapters.ActivityClickListener;


import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.nemosofts.utils.DeviceUtils;

import com.bumptech.glide.e_2;



import utils.ActivityUtils;

import app.listeners.BackPressCallback;
import app.listeners.ThemedActivity;

import melnevik.galtaza.R;

public class AboutUsActivity extends ThemedActivity {

    public static final int DEFAULT_INDEX = 0;

    public TextView authorView, emailView, websiteView, contactView, descriptionView, versionView;
    public AppSettings prefs;

    @Override
    public final int getLayoutResId() {
        return 2131558428;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is fixed to landscape before the views are looked up and filled.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);

        // Only loads the class; the value is unused
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main_layout), new ActivityPaddingListener(13));

        e_2.D(this);
        e_2.E(this);
        e_2.S(this);

        // The background drawable is chosen by ActivityUtils.getBackgroundRes for this activity
        // rather than fixed in the layout.
        findViewById(R.id.main_layout).setBackgroundResource(ActivityUtils.getBackgroundRes(AboutUsActivity.this));

        findViewById(R.id.iv_back).setOnClickListener(new ActivityClickListener(this, 12));
        // TV boxes have no touch back gesture on the arrow, so it is hidden and navigation relies
        // on the remote keys handled in onKeyDown.
        if (DeviceUtils.isTvBox(AboutUsActivity.this)) {
            findViewById(R.id.iv_back).setVisibility(View.GONE);
        }

        prefs = new AppSettings(AboutUsActivity.this, 9);
        authorView = findViewById(R.id.tv_about_us_author);
        emailView = findViewById(R.id.tv_about_us_email);
        websiteView = findViewById(R.id.tv_about_us_website);
        contactView = findViewById(R.id.tv_about_us_contact);
        descriptionView = findViewById(R.id.tv_about_us_description);
        versionView = findViewById(R.id.tv_about_us_version);

        // Each field reads its key with "" as the default, so a key that was never stored and a
        // stored empty string both end up as "N/A"; for example, an unset app_email shows "N/A".
        String author = ((SharedPreferences) prefs.sharedPreferences).getString("app_author", "");
        authorView.setText(!TextUtils.isEmpty(author) ? author : "N/A");
        String email = ((SharedPreferences) prefs.sharedPreferences).getString("app_email", "");
        emailView.setText(!TextUtils.isEmpty(email) ? email : "N/A");
        String website = ((SharedPreferences) prefs.sharedPreferences).getString("app_website", "");
        websiteView.setText(!TextUtils.isEmpty(website) ? website : "N/A");
        String contact = ((SharedPreferences) prefs.sharedPreferences).getString("app_contact", "");
        contactView.setText(!TextUtils.isEmpty(contact) ? contact : "N/A");
        String description = ((SharedPreferences) prefs.sharedPreferences).getString("app_description", "");
        descriptionView.setText(!TextUtils.isEmpty(description) ? description : "N/A");
        // The version is a literal and is not read from the installed package.
        versionView.setText("1.0.0");

        // The callback is tied to this activity's lifecycle, so the dispatcher drops it when the
        // activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 0));
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only key-down events are intercepted. BACK finishes the screen and HOME goes to
        // ActivityUtils.goHome, both consuming the event. Every other key and action falls through
        // to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_HOME) {
                ActivityUtils.goHome(AboutUsActivity.this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
