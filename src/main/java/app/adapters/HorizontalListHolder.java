/*
 * Holds a row whose only view is a nested RecyclerView, which the constructor leaves null.
 */
package app.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import recycler.BaseViewHolder;

public final class HorizontalListHolder extends BaseViewHolder {

    public RecyclerView recyclerView;

    public HorizontalListHolder(View itemView) {
        super(itemView);
    }
}
