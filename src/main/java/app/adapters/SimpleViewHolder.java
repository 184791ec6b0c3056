/*
 * Holds a row's container, title and image. The constructor assigns none of them, so whoever
 * creates the holder must set them from the inflated view before binding.
 */
package app.adapters;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;


/**
 * ViewHolder for simple text and image items
 */
public final class SimpleViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout container;
    public TextView titleView;
    public ImageView imageView;

    public SimpleViewHolder(View view) {
        super(view);
    }
}
