package app.ui.callbacks;

import androidx.viewpager.widget.h_2;

import melnevik.galtaza.activity.ui.VibeUIActivity;

/**
 * Forwards page selection to the activity; scroll events are ignored.
 */
public final class VibePageListener implements h_2 {

    public final VibeUIActivity activity;

    public VibePageListener(VibeUIActivity activity) {
        this.activity = activity;
    }

    // Page scroll callback, nothing to do here
    @Override
    public final void a(float positionOffset, int offsetPixels) {
    }

    // Page selected callback
    @Override
    public final void b(int position) {
        // The selected position is passed on unchanged.
        activity.selectPage(position);
    }
}
