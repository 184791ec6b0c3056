/*
 * Caches a row's title, second title and container. ItemClickListener's default mode reads this
 * holder's position from a PosterAdapter.
 */
package app.adapters;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import melnevik.galtaza.R;

public final class ChannelInfoHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView subtitleView;
    public final RelativeLayout containerView;

    public ChannelInfoHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.tv_device_title);
        subtitleView = view.findViewById(R.id.title_tv);
        containerView = view.findViewById(R.id.title_tv_box);
    }
}
