package app.listeners;

import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.fragments.ContentFragment;
import app.tasks.DispatchRunnable;
import melnevik.galtaza.activity.FilterActivity;
import melnevik.galtaza.activity.FilterPlaylistActivity;
import melnevik.neoplayer.activity.LiveTvActivity;
import melnevik.galtaza.activity.MovieActivity;
import melnevik.galtaza.activity.SeriesActivity;

/**
 * The `PaginationScrollListener` class is responsible for implementing pagination scroll behavior in RecyclerViews.
 * It detects when the end of the list is about to be reached and triggers actions accordingly based on the type
 * of content being paginated.
 */
public final class PaginationScrollListener extends RecyclerView.OnScrollListener {


    /**
     * type fixes what target must be: 0 FilterActivity, 1 FilterPlaylistActivity, 2
     * LiveTvActivity, 3 MovieActivity, 4 SeriesActivity, otherwise ContentFragment. A mismatch
     * throws ClassCastException on the first trigger.
     */
    public final Object target;
    public final int type;
    public int itemCounter = 0;
    public final GridLayoutManager layoutManager;
    public int lastItemCount = 0;
    /**
     * Starts true, so the first downward scroll only records the item count.
     */
    public boolean loading = Boolean.TRUE;

    /**
     * Constructor to initialize the `PaginationScrollListener`.
     *
     * @param target  the target object on which pagination actions are performed
     * @param layoutManager the layout manager of the RecyclerView
     * @param type the type of content being paginated
     */
    public PaginationScrollListener(Object target, GridLayoutManager layoutManager, int type) {
        this.type = type;
        this.target = target;
        this.layoutManager = layoutManager;
    }

    /**
     * Callback method called when the RecyclerView is scrolled.
     *
     * @param recyclerView the RecyclerView being scrolled
     * @param dx the horizontal scroll amount
     * @param dy the vertical scroll amount
     */
    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        // Upward and purely horizontal scrolls do nothing.
        if (dy > 0) { // check for scroll down
            // visibleItemCount holds the adapter's item count and totalItemCount the last visible
            // position, so the trigger below fires once the last item is on screen.
            int visibleItemCount = layoutManager.getItemCount();
            int totalItemCount = layoutManager.findLastVisibleItemPosition();

            if (loading) {
                // The listener re-arms once the count grows past the last recorded value, or drops
                // to 0.
                if (visibleItemCount > lastItemCount || visibleItemCount == 0) {
                    loading = Boolean.FALSE;
                    lastItemCount = visibleItemCount;
                }
            }

            if (!loading && visibleItemCount <= (totalItemCount + 1)) {
                itemCounter += 1;

                switch (type) {
                    case 2 -> {
                        LiveTvActivity act = (LiveTvActivity) target;
                        // Each branch sets the target's busy flag before posting, so later scrolls
                        // skip until the target clears it. With Boolean.FALSE.equals, a null flag
                        // also counts as busy.
                        if (!act.isFinishing() && act.offset == 0 && Boolean.FALSE.equals(act.isRefreshing) && Boolean.FALSE.equals(act.isSearching)) {
                            act.isSearching = Boolean.TRUE;
                            new Handler(Looper.getMainLooper()).postDelayed(new ActivityTask(this, 0), 0);
                        }
                    }

                    case 3 -> {
                        MovieActivity act2 = (MovieActivity) target;

                        if (!act2.isFinishing() && act2.catFilter == 0 && !act2.isLimitReached && !act2.isPaused) {
                            act2.isPaused = Boolean.TRUE;
                            new Handler(Looper.getMainLooper()).postDelayed(new ActivityTask(this, 4), 0);
                        }
                    }

                    case 4 -> {
                        SeriesActivity act3 = (SeriesActivity) target;
                        if (!act3.isFinishing() && !act3.endReached && !act3.isBusy) {
                            act3.isBusy = Boolean.TRUE;
                            new Handler(Looper.getMainLooper()).postDelayed(new ActivityTask(this, 14), 0);
                        }
                    }

                    case 0 -> {
                        FilterActivity fila = (FilterActivity) target;
                        if (fila.sortMode == 0 && Boolean.FALSE.equals(fila.loading) && Boolean.FALSE.equals(fila.sideLoaded)) {
                            fila.sideLoaded = Boolean.TRUE;
                            new Handler(Looper.getMainLooper()).postDelayed(new DispatchRunnable(this, 27), 0);
                        }
                    }

                    case 1 -> {
                        FilterPlaylistActivity fila1 = (FilterPlaylistActivity) target;
                        if (Boolean.FALSE.equals(fila1.loading) && Boolean.FALSE.equals(fila1.sideLoaded)) {
                            fila1.sideLoaded = Boolean.TRUE;
                            new Handler(Looper.getMainLooper()).postDelayed(new DispatchRunnable(this, 29), 0);
                        }
                    }

                    default -> { // for ContentFragment
                        ContentFragment frag = (ContentFragment) target;
                        if (frag.getActivity() != null && frag.offset == 0 && Boolean.FALSE.equals(frag.loading) && Boolean.FALSE.equals(frag.loadTriggered)) {
                            frag.loadTriggered = Boolean.TRUE;
                            new Handler(Looper.getMainLooper()).postDelayed(new ActivityTask(this, 7), 0);
                        }
                    }
                }

                // After any trigger, the next one waits for the item count to grow again.
                loading = Boolean.TRUE;
            }

        }
    }
}
