package melnevik.galtaza.activity.ui;

import melnevik.galtaza.R;

/**
 * Halloween home screen (is_theme 7): the dashboard; ThemeStateTask type 1 writes its counts.
 */
public class HalloweenActivity extends ThemedHomeActivity {

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_halloween;
    }

    @Override
    public final int themeStateType() {
        return 1;
    }

    @Override
    public final int backPressMode() {
        return 20;
    }
}
