/*
 * Caches the title, icon and container views of one icon row layout.
 */
package app.adapters;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import melnevik.galtaza.R;

public final class IconHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final ImageView iconView;
    public final RelativeLayout containerView;

    /**
     * Each id must exist in the inflated layout; otherwise that field is null.
     */
    public IconHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.tv_title);
        iconView = view.findViewById(R.id.iv_icon);
        containerView = view.findViewById(R.id.lyt_item);
    }
}
