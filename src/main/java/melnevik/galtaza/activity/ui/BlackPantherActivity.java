/*
 * Supplies its own layout, back-press mode 17 and theme-state type -1, which makes
 * ThemedHomeActivity skip ThemeStateTask; everything else comes from the shared dashboard base.
 */
package melnevik.galtaza.activity.ui;

import melnevik.galtaza.R;

/**
 * Black Panther home screen (is_theme 1): the dashboard.
 */
public class BlackPantherActivity extends ThemedHomeActivity {

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_black_panther;
    }

    @Override
    public final int themeStateType() {
        return -1;
    }

    @Override
    public final int backPressMode() {
        return 17;
    }
}
