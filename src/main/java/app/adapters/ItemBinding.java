/*
 * Pairs a CategoryNavigator with one row's IconListHolder so both travel as a single value.
 */
package app.adapters;

import recycler.BaseViewHolder;

public final class ItemBinding {
    public final CategoryNavigator adapter;
    public final BaseViewHolder rowHolder;

    public ItemBinding(CategoryNavigator adapter, IconListHolder rowHolder) {
        this.adapter = adapter;
        this.rowHolder = rowHolder;
    }
}
