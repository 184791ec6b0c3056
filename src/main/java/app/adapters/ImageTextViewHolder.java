/*
 * Holds the title, image and clickable container of one inflated row, looked up by id once so that
 * binding needs no further lookups.
 */
package app.adapters;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import melnevik.galtaza.R;

public final class ImageTextViewHolder extends RecyclerView.ViewHolder {

    public final RelativeLayout container;
    public final TextView title;
    public final ImageView image;

    public ImageTextViewHolder(View view) {
        super(view);
        this.title = view.findViewById(R.id.tv_sign_in_title);
        this.image = view.findViewById(R.id.iv_sign_in);
        // PosterAdapter's type 0 attaches its click listener to this container.
        this.container = view.findViewById(R.id.item_button);
    }
}
