/*
 * Holds the views of one category row: two title texts, two count texts, a phone-layout box, a
 * TV-layout box and a logo. CategoryAdapter fills all four texts and resizes the logo.
 */
package app.adapters;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import melnevik.galtaza.R;

public final class CategoryHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView detailView;
    public final TextView countView;
    public final LinearLayout leftBox;
    public final LinearLayout rightBox;
    public final ImageView logoView;

    /**
     * The field names do not match the ids: detailView is tv_cat_count and countView is detail_tv.
     * The adapter gives both the same count text.
     */
    public CategoryHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.tv_cat_title);
        subtitleView = view.findViewById(R.id.tv_cat_title_tv);
        detailView = view.findViewById(R.id.tv_cat_count);
        countView = view.findViewById(R.id.detail_tv);
        leftBox = view.findViewById(R.id.title_box);
        rightBox = view.findViewById(R.id.ll_title_tv_box);
        logoView = view.findViewById(R.id.logo);
    }
}
