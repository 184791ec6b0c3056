package app.adapters;

import android.view.View;

import recycler.BaseViewHolder;

/**
 * Row holder of the catch-up programme rows; ClickDispatcher kind 10 reads its position.
 */
public final class ItemPositionListener extends BaseViewHolder {
    public ItemPositionListener(View itemView) {
        super(itemView);
    }
}
