/*
 * Caches a row's title text, image and root layout, each found once by id in the constructor so
 * binding code can reuse them. ActionClickListener swaps this image between the checked and
 * unchecked box icons.
 */
package app.adapters;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import melnevik.galtaza.R;

/**
 * ViewHolder for image and title items
 */
public final class ImageTitleViewHolder extends RecyclerView.ViewHolder {

    public final TextView titleView;
    public final ImageView imageView;
    public final RelativeLayout container;

    public ImageTitleViewHolder(View view) {
        super(view);
        this.titleView = view.findViewById(R.id.upper_text_2);
        this.imageView = view.findViewById(R.id.image);
        this.container = view.findViewById(R.id.root_view_2);
    }
}
