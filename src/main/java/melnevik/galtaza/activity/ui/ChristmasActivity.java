package melnevik.galtaza.activity.ui;

import androidx.nemosofts.utils.NetworkUtils;

import app.iptv.api.StreamCatalogSync;
import app.ui.callbacks.ChristmasLoginCallback;

import melnevik.galtaza.R;

/**
 * Christmas home screen (is_theme 6, the theme with snow fall): the dashboard; ThemeStateTask type 0
 * writes its counts and ChristmasLoginCallback follows its movies download.
 */
public class ChristmasActivity extends ThemedHomeActivity {

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_christmas;
    }

    @Override
    public final int themeStateType() {
        return 0;
    }

    @Override
    public final int backPressMode() {
        return 18;
    }

    /** Offline, the dashboard's own load shows its message; online the theme's callback follows the load. */
    @Override
    public void loadMoviesContent() {
        if (!NetworkUtils.isConnected(this)) {
            super.loadMoviesContent();
            return;
        }
        new StreamCatalogSync(this, new ChristmasLoginCallback(this, 1), 1).execute();
    }
}
