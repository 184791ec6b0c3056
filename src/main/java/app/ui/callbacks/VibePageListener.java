package app.ui.callbacks;

import androidx.viewpager.widget.ViewPager;

import melnevik.galtaza.activity.ui.VibeUIActivity;

/**
 * Forwards page selection to the activity; scroll events are ignored.
 */
public final class VibePageListener implements ViewPager.OnPageChangeListener {

    public final VibeUIActivity activity;

    public VibePageListener(VibeUIActivity activity) {
        this.activity = activity;
    }

    // Page scroll callback, nothing to do here
    @Override
    public final void onPageScrolled(int position, float positionOffset, int offsetPixels) {
    }

    // Scroll state callback, nothing to do here either
    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    // Page selected callback
    @Override
    public final void onPageSelected(int position) {
        // The selected position is passed on unchanged.
        activity.selectPage(position);
    }
}
