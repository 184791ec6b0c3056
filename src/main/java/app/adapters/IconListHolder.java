/*
 * Holds a row's title, icon and nested RecyclerView; the constructor only passes the item view on,
 * so all three fields start null.
 */
package app.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.nemosofts.material.IconTextView;
import androidx.recyclerview.widget.RecyclerView;

import recycler.BaseViewHolder;

public final class IconListHolder extends BaseViewHolder {

    public TextView titleView;
    public IconTextView iconView;
    public RecyclerView recyclerView;

    public IconListHolder(View itemView) {
        super(itemView);
    }
}
