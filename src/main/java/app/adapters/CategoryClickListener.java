/*
 * Opens a listing screen for the category in the clicked row of a CategoryNavigator. Action 0
 * starts MovieActivity with pageType "online" and the category id; any other action starts
 * SeriesActivity with only the id.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import models.CategoryItem2;
import recycler.BaseViewHolder;
import melnevik.galtaza.activity.MovieActivity;
import melnevik.galtaza.activity.SeriesActivity;

public final class CategoryClickListener implements View.OnClickListener {

    public final int action;
    public final CategoryNavigator navigator;
    public final BaseViewHolder holder;

    public CategoryClickListener(CategoryNavigator navigator, IconListHolder holder, int action) {
        super();
        this.action = action;
        this.navigator = navigator;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // The position is negative once the holder is no longer bound to a row, and
        // navigator.items.get would throw for it.
        if (holder.getAdapterPosition() < 0) {
            return;
        }
        switch (action) {
            case 0:
                Context context = (Context) navigator.context;
                Intent intent = new Intent(context, MovieActivity.class);
                intent.putExtra("pageType", "online");
                // The position is read at click time, so it follows moves made after binding;
                // items must hold CategoryItem2.
                CategoryItem2 listItem = (CategoryItem2) navigator.items.get(holder.getAdapterPosition());
                intent.putExtra("cat_id", listItem.id);
                context.startActivity(intent);
                break;
            default:
                Context context2 = (Context) navigator.context;
                Intent intent2 = new Intent(context2, SeriesActivity.class);
                CategoryItem2 listItem2 = (CategoryItem2) navigator.items.get(holder.getAdapterPosition());
                intent2.putExtra("cat_id", listItem2.id);
                context2.startActivity(intent2);
                break;
        }
    }
}
