package melnevik.galtaza.activity.ui;

import melnevik.galtaza.R;

/**
 * Ramadan home screen (is_theme 8): the dashboard; ThemeStateTask type 4 writes its counts.
 */
public class RamadanActivity extends ThemedHomeActivity {

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_ramadan;
    }

    @Override
    public final int themeStateType() {
        return 4;
    }

    @Override
    public final int backPressMode() {
        return 24;
    }
}
