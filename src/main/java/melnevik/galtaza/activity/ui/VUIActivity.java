package melnevik.galtaza.activity.ui;

import androidx.nemosofts.utils.NetworkUtils;

import app.iptv.api.StreamCatalogSync;
import app.ui.callbacks.VuiLoginCallback;

import melnevik.galtaza.R;

/**
 * VUI home screen (is_theme 5): the dashboard; ThemeStateTask's default type (6) writes its
 * counts and VuiLoginCallback follows its movies download.
 */
public class VUIActivity extends ThemedHomeActivity {

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_vui;
    }

    @Override
    public final int themeStateType() {
        return 6;
    }

    @Override
    public final int backPressMode() {
        return 26;
    }

    /** Offline, the dashboard's own load shows its message; online the theme's callback follows the load. */
    @Override
    public void loadMoviesContent() {
        if (!NetworkUtils.isConnected(this)) {
            super.loadMoviesContent();
            return;
        }
        new StreamCatalogSync(this, new VuiLoginCallback(this, 1), 1).execute();
    }
}
