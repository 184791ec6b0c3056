package melnevik.galtaza.activity.ui;

import melnevik.galtaza.R;

/**
 * Sports home screen (is_theme 9): the dashboard; ThemeStateTask type 5 writes its counts.
 */
public class SportsActivity extends ThemedHomeActivity {

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_sports;
    }

    @Override
    public final int themeStateType() {
        return 5;
    }

    @Override
    public final int backPressMode() {
        return 25;
    }
}
