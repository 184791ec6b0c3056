package runnables;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import melnevik.galtaza.activity.SeriesActivity;

/**
 * Runs once the grid has been laid out again. Kind 22 moves the focus to the first card of
 * SeriesActivity's grid, or to the grid itself while that card has no view yet.
 */
public final class PostLayoutRunnable implements Runnable {

    public final Object target;
    public final int kind;

    public PostLayoutRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        SeriesActivity activity = (SeriesActivity) target;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        RecyclerView grid = activity.seriesGrid;
        RecyclerView.LayoutManager layoutManager = grid.getLayoutManager();
        View first = layoutManager != null ? layoutManager.findViewByPosition(0) : null;
        if (first != null) {
            first.requestFocus();
        } else {
            grid.requestFocus();
        }
    }
}
