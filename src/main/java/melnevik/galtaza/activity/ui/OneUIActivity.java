package melnevik.galtaza.activity.ui;

import melnevik.galtaza.R;

/**
 * One UI home screen (is_theme 4): the dashboard; ThemeStateTask type 3 writes its counts.
 */
public class OneUIActivity extends ThemedHomeActivity {

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_one_ui;
    }

    @Override
    public final int themeStateType() {
        return 3;
    }

    @Override
    public final int backPressMode() {
        return 23;
    }
}
