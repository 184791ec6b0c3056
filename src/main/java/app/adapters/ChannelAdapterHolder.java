package app.adapters;

import android.view.View;

import recycler.BaseViewHolder;

/**
 * Row holder of the movie banner rows; ClickDispatcher kind 8 reads its position.
 */
public final class ChannelAdapterHolder extends BaseViewHolder {
    public ChannelAdapterHolder(View itemView) {
        super(itemView);
    }
}
