// Stand-in for the unserved DpadRecyclerView library (com.rubensousa.dpadrecyclerview): a
// RecyclerView laid out by a vertical PivotLayoutManager whose selection follows the focus.
package com.rubensousa.dpadrecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.rubensousa.dpadrecyclerview.layoutmanager.PivotLayoutManager;

public class DpadRecyclerView extends RecyclerView {
    private boolean smoothFocusChanges;
    private ParentAlignment parentAlignment;
    private boolean focusOutFront, focusOutBack, focusOutSideFront, focusOutSideBack;

    public DpadRecyclerView(Context context) {
        this(context, null);
    }

    public DpadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new PivotLayoutManager(context));
    }

    public void setSmoothFocusChangesEnabled(boolean enabled) {
        smoothFocusChanges = enabled;
    }

    public void setItemPrefetchEnabled(boolean enabled) {
        if (getLayoutManager() != null) getLayoutManager().setItemPrefetchEnabled(enabled);
    }

    public void setInitialPrefetchItemCount(int count) {
        if (getLayoutManager() instanceof PivotLayoutManager) {
            ((PivotLayoutManager) getLayoutManager()).setInitialPrefetchItemCount(count);
        }
    }

    /** Selects and shows the item at position, scrolling smoothly when smooth focus changes are on. */
    public void setSelectedPosition(int position) {
        if (smoothFocusChanges) smoothScrollToPosition(position);
        else scrollToPosition(position);
    }

    /**
     * Only stored in this stub; the library places the selected item by this alignment.
     */
    public void setParentAlignment(ParentAlignment alignment) {
        parentAlignment = alignment;
    }

    /**
     * Only stored here; the library uses these flags to decide whether focus may leave the list's
     * ends.
     */
    public void setFocusOutAllowed(boolean throughFront, boolean throughBack) {
        focusOutFront = throughFront;
        focusOutBack = throughBack;
    }

    public void setFocusOutSideAllowed(boolean throughFront, boolean throughBack) {
        focusOutSideFront = throughFront;
        focusOutSideBack = throughBack;
    }
}
