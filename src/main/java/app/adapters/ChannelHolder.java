/*
 * Caches one channel row's views: two titles, a detail text, a poster and two boxes. In
 * MultiTypeAdapter, taps on these rows go to ButtonClickListener and long presses go to
 * LongClickListener.
 */
package app.adapters;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.nemosofts.material.ImageHelperView;

import melnevik.galtaza.R;

public final class ChannelHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView detailView;
    public final ImageHelperView posterView;
    public final RelativeLayout firstBox;
    public final RelativeLayout secondBox;

    /**
     * Each id must exist in the row layout; otherwise the field is null.
     */
    public ChannelHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.tv_channel_title);
        subtitleView = view.findViewById(R.id.tv_channel_title_tv);
        detailView = view.findViewById(R.id.detail);
        posterView = view.findViewById(R.id.iv_image);
        firstBox = view.findViewById(R.id.rl_channel_box);
        secondBox = view.findViewById(R.id.title_tv_box);
    }
}
