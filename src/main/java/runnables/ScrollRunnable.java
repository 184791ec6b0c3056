package runnables;

import com.rubensousa.dpadrecyclerview.DpadRecyclerView;

import app.adapters.DpadItemAdapter;
import app.adapters.ItemFilter;
import melnevik.galtaza.activity.FilterActivity;

/**
 * Task posted after a list changed. Kind 4: target is a FilterActivity whose category was just
 * switched (value is the selected side index); paging restarts at page 1. Kind 5: target is the
 * ItemFilter of a DpadItemAdapter, and its list scrolls to value.
 */
public final class ScrollRunnable implements Runnable {

    public final Object target;
    public final int value;
    public final int kind;

    public ScrollRunnable(Object target, int value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4: {
                // refreshing=false makes the first page build a new adapter; loading=true, set by
                // the listener, had dropped pages still in flight.
                FilterActivity activity = (FilterActivity) target;
                activity.loading = false;
                activity.refreshing = false;
                activity.sideLoaded = false;
                activity.pageNumber = 1;
                activity.loadFilters();
                break;
            }
            default: {
                DpadRecyclerView recyclerView = ((DpadItemAdapter) ((ItemFilter) target).owner).recyclerView;
                recyclerView.scrollToPosition(value);
                break;
            }
        }
    }
}
