package app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.nemosofts.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.galtaza.listeners.ClickDispatcher;
import app.obroto.AppUtils;
import callbacks.ActionListener;
import f2.A_2;
import f2.Z_2;
import models.ChannelItem;
import melnevik.galtaza.R;

/**
 * Grid of ChannelItem posters. Every cell is a square, columnWidth on each side.
 */
public final class PosterGridAdapter extends A_2 {

    public final List items;
    public final ActionListener listener;
    public final boolean isTv;
    public final int columnWidth;

    public PosterGridAdapter(Context context, ArrayList items, ActionListener listener) {
        this.items = items;
        this.listener = listener;
        boolean isTv = DeviceUtils.isTvBox(context);
        this.isTv = isTv;
        // Width of one of 8 columns on a TV box, or one of 6 elsewhere.
        this.columnWidth = DeviceUtils.getColumnWidth(context, (isTv)? 8 : 6, 0);
    }

    @Override
    public final Z_2 onCreateViewHolder(ViewGroup parent, int viewType) {
        View ret_view = android.support.v4.media.session.o_2.f(parent, R.layout.row_poster_grid, parent, false);
        return new RadioClickListener(ret_view);
    }

    @Override
    public final void onBindViewHolder(Z_2 holder, int position) {
        RadioClickListener viewHolder = (RadioClickListener) holder;

        ChannelItem item = (ChannelItem) items.get(position);

        viewHolder.poster.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Poster and overlay get the same square size, so the overlay covers exactly the poster.
        viewHolder.poster.setLayoutParams(new RelativeLayout.LayoutParams(columnWidth, columnWidth));
        viewHolder.overlay.setLayoutParams(new RelativeLayout.LayoutParams(columnWidth, columnWidth));

        try {
            // Load channel poster/logo
            String imageUrl = item.imageUrl;
            // A null or empty URL shows the background color instead of loading an image.
            if (imageUrl != null && !imageUrl.isEmpty()) {
                k7.D_2 request = k7.x_2.d().e(imageUrl);
                // On TV the image is requested at cell size; elsewhere it is requested at a fixed
                // 300 by 300.
                request.b.a(isTv? columnWidth : 300, !isTv? 300 : columnWidth);
                request.a();
                request.c = true;
                request.g(R.color.bg_gradient);
                request.c(R.color.bg_gradient);
                request.e(viewHolder.poster, null);
            } else {
                viewHolder.poster.setImageResource(R.color.bg_gradient);
            }
        } catch (Exception ignored) {
            Random random = AppUtils.random;
        }

        // Set outside the try, so a cell whose image failed to load is still clickable.
        viewHolder.overlay.setOnClickListener(new ClickDispatcher(24, this, viewHolder));
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions, so they stay stable only while the list order does.
        return position;
    }
}
