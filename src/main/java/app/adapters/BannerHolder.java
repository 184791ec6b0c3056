package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import recycler.BaseViewHolder;

/**
 * Container, title and image fields are null until the adapter assigns them.
 */
public final class BannerHolder extends BaseViewHolder {

    public RelativeLayout container;
    public TextView titleView;
    public ImageView imageView;

    public BannerHolder(View itemView) {
        super(itemView);
    }
}
