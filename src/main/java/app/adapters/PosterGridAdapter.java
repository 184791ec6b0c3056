/*
 * Shows ChannelItem logos as square grid cells, each sized from a column width computed once for
 * the device. Each bind loads the stream icon with Picasso into the holder's poster. When the URL
 * is missing or loading throws, it shows a gradient colour instead. It then gives the overlay
 * covering the cell a ClickDispatcher carrying this adapter and the holder.
 */
package app.adapters;

import androidx.recyclerview.widget.RecyclerView;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Picasso;
import android.view.LayoutInflater;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.nemosofts.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

import app.galtaza.listeners.ClickDispatcher;
import actions.ActionListener;
import app.models.ChannelItem;
import melnevik.galtaza.R;

public final class PosterGridAdapter extends RecyclerView.Adapter {

    public final List items;
    public final ActionListener listener;
    public final boolean isTv;
    public final int columnWidth;

    public PosterGridAdapter(Context context, ArrayList items, ActionListener listener) {
        this.items = items;
        this.listener = listener;
        boolean isTv = DeviceUtils.isTvBox(context);
        this.isTv = isTv;
        // The width is computed for 8 columns on TV boxes and 6 elsewhere, and it serves as both
        // the cell's width and height.
        this.columnWidth = DeviceUtils.getColumnWidth(context, (isTv)? 8 : 6, 0);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View ret_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_poster_grid, parent, false);
        return new RadioClickListener(ret_view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RadioClickListener viewHolder = (RadioClickListener) holder;

        ChannelItem item = (ChannelItem) items.get(position);

        viewHolder.poster.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Poster and overlay get separate params of the same square size on every bind.
        viewHolder.poster.setLayoutParams(new RelativeLayout.LayoutParams(columnWidth, columnWidth));
        viewHolder.overlay.setLayoutParams(new RelativeLayout.LayoutParams(columnWidth, columnWidth));

        try {
            // Load channel poster/logo
            String imageUrl = item.streamIcon;
            if (imageUrl != null && !imageUrl.isEmpty()) {
                RequestCreator request = Picasso.get().load(imageUrl);
                // TV boxes decode the image at the cell size, other devices always at 300 by 300;
                // centerCrop fills the square either way.
                request.resize(isTv? columnWidth : 300, !isTv? 300 : columnWidth);
                request.centerCrop();
                request.noFade();
                request.placeholder(R.color.bg_gradient);
                request.error(R.color.bg_gradient);
                request.into(viewHolder.poster, null);
            } else {
                // Cancelling keeps an earlier request for a recycled holder from later drawing an
                // old logo over the placeholder.
                Picasso.get().cancelRequest(viewHolder.poster);
                viewHolder.poster.setImageResource(R.color.bg_gradient);
            }
        } catch (Exception ignored) {
            Picasso.get().cancelRequest(viewHolder.poster);
            viewHolder.poster.setImageResource(R.color.bg_gradient);
        }

        viewHolder.overlay.setOnClickListener(new ClickDispatcher(24, this, viewHolder));
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final long getItemId(int position) {
        // Item ids equal positions, so an id follows the slot, not the channel.
        return position;
    }
}
