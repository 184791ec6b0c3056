/*
 * Caches the title, detail, poster and container of one row. MultiItemAdapter rows using it get
 * ItemClickListener mode 1 and LongClickListener handlers.
 */
package app.adapters;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.nemosofts.material.ImageHelperView;

import melnevik.galtaza.R;

public final class PosterHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView subtitleView;
    public final ImageHelperView poster;
    public final LinearLayout container;

    /**
     * Each id must exist in the row layout; otherwise that field is null.
     */
    public PosterHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.text_title);
        subtitleView = view.findViewById(R.id.text_detail);
        poster = view.findViewById(R.id.iv_image);
        container = view.findViewById(R.id.container);
    }
}
