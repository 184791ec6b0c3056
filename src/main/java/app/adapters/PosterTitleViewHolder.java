/*
 * Caches a row's title, image and root layout by id. MediaListAdapter inflates row_poster_title
 * into it, sets the title and optional icon, and puts its click listener on the root layout.
 */
package app.adapters;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import melnevik.galtaza.R;

public final class PosterTitleViewHolder extends RecyclerView.ViewHolder {

    public final TextView titleView;
    public final ImageView imageView;
    public final RelativeLayout container;

    public PosterTitleViewHolder(View view) {
        super(view);
        this.titleView = view.findViewById(R.id.item_title);
        this.imageView = view.findViewById(R.id.item_image);
        this.container = view.findViewById(R.id.root_view);
    }
}
