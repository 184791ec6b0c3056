package melnevik.galtaza.activity.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.fragments.ContentFragment;
import app.ui.callbacks.VibeClickListener;
import app.ui.callbacks.VibePageListener;
import fragments.SeriesFragment;
import fragments.TvFragment;

import melnevik.galtaza.R;

/**
 * Vibe home screen (is_theme 10): the dashboard over pages in a ViewPager, 0 home (the movies,
 * ContentFragment), 1 live TV (TvFragment) and 2 series (SeriesFragment), switched by the tab
 * buttons (VibeClickListener 0 to 2); tab 3 opens the menu dialog, tab 4 the notifications. The
 * dashboard shows on the home page only.
 */
public class VibeUIActivity extends ThemedHomeActivity {

    public ViewPager viewPager;
    /** The page shown now. */
    public int currentPage = 0;

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_vibe_ui;
    }

    @Override
    public final int themeStateType() {
        return -1;
    }

    @Override
    public final int backPressMode() {
        return 27;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new Pages(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new VibePageListener(this));
        int[] tabs = {R.id.tab_home, R.id.tab_tv, R.id.tab_series, R.id.tab_menu, R.id.tab_notifications};
        for (int mode = 0; mode < tabs.length; mode++) {
            findViewById(tabs[mode]).setOnClickListener(new VibeClickListener(this, mode));
        }
    }

    /**
     * Called when the pager settles on a page: the dashboard shows on the home page only.
     */
    public final void selectPage(int position) {
        currentPage = position;
        findViewById(R.id.main).setVisibility(position == 0 ? View.VISIBLE : View.GONE);
    }

    /** The three pages; FragmentPagerAdapter tags them "android:switcher:<pager id>:<position>". */
    static final class Pages extends FragmentPagerAdapter {
        Pages(FragmentManager manager) {
            super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            return position == 1 ? new TvFragment() : position == 2 ? (Fragment) new SeriesFragment() : new ContentFragment();
        }
    }
}
