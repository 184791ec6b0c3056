/*
 * Holder with no views of its own; it only wraps itemView.
 */
package app.adapters;

import android.view.View;

import recycler.BaseViewHolder;

public final class PlaceholderHolder extends BaseViewHolder {

    public PlaceholderHolder(View itemView) {
        super(itemView);
    }
}
