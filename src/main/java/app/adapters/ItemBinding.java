package app.adapters;

import recycler.BaseViewHolder;

/**
 * Pairs a navigator with the icon-list holder it created. The holder is kept as BaseViewHolder.
 */
public final class ItemBinding {

    public final CategoryNavigator navigator;
    public final BaseViewHolder holder;

    public ItemBinding(CategoryNavigator navigator, IconListHolder holder) {
        this.navigator = navigator;
        this.holder = holder;
    }
}
