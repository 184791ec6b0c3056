package app.adapters;

import android.view.View;

import recycler.BaseViewHolder;

/**
 * Row holder of the series banner rows; ClickDispatcher kind 9 reads its position.
 */
public final class ChannelItemListener extends BaseViewHolder {
    public ChannelItemListener(View itemView) {
        super(itemView);
    }
}
