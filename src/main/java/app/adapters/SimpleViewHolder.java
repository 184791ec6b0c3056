package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import f2.Z_2;

/**
 * ViewHolder for simple text and image items
 */
public final class SimpleViewHolder extends Z_2 {

    public RelativeLayout container;
    public TextView titleView;
    public ImageView imageView;

    /**
     * Fields start null and must be assigned by whoever creates this holder.
     */
    public SimpleViewHolder(View view) {
        super(view);
    }
}
