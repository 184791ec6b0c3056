/*
 * Binds a list of DownloadItem entries into a RecyclerView grid, with one PosterViewHolder per
 * cell. The constructor computes a fixed cell size and reads the TV-box flag once. Each bind then
 * sizes the poster and its overlay to that cell and loads the image with Picasso. When the URL is
 * missing or the load throws, the cell shows a channel icon instead. A long press goes to
 * ItemLongClickListener, and a plain click goes to a ClickDispatcher built with code 16.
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

import app.models.DownloadItem;
import app.galtaza.listeners.ClickDispatcher;

import melnevik.galtaza.R;
import melnevik.galtaza.callback.CallbackDispatcher;
import melnevik.galtaza.utils.helper.DatabaseHelper;

public final class GridAdapter extends RecyclerView.Adapter{

    public final Context context;
    public final List items;
    public final CallbackDispatcher callback;
    public final DatabaseHelper imageHelper;
    public final int columnWidth;
    public final int itemHeight;
    public final Boolean isTvBox;


    public GridAdapter(Context context, ArrayList items, CallbackDispatcher callback) {
        this.context = context;
        this.items = items;
        this.callback = callback;
        this.imageHelper = DatabaseHelper.getInstance(context);
        // The width is computed once here and is final, so every cell keeps this width even if the
        // screen changes later.
        this.columnWidth = DeviceUtils.getColumnWidth(context, 6, 0);
        // The height is 15% more than the width, and the int cast drops the fraction: a 310 px
        // column gives 356.5, stored as 356.
        this.itemHeight = (int) (columnWidth * 1.15);
        this.isTvBox = DeviceUtils.isTvBox(context);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so an item's id changes whenever items before it
        // are inserted or removed.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // The view-type argument is ignored, so every cell inflates grid_layout_item.
        PosterViewHolder posterViewHolder = new PosterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_layout_item, parent, false));
        return posterViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        PosterViewHolder holder = (PosterViewHolder) viewHolder;

        DownloadItem item = (DownloadItem) items.get(i);

        // titles
        holder.subtitle.setText(item.title);
        // Only the subtitle shows the item's title; the grid title view stays hidden.
        holder.title.setVisibility(View.GONE);

        // poster
        holder.poster.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The poster and the overlay get identical explicit sizes, so the overlay, which takes the
        // clicks, covers exactly the poster area.
        holder.poster.setLayoutParams(new RelativeLayout.LayoutParams(columnWidth, itemHeight));
        holder.overlay.setLayoutParams(new RelativeLayout.LayoutParams(columnWidth, itemHeight));

        try {
            String url = item.imageUrl;
            if (url != null && !url.isEmpty()){
                RequestCreator request = Picasso.get().load(url);
                // On TV boxes the bitmap is decoded at the full cell size. Elsewhere it is decoded
                // at a fixed 250x350 and shown with CENTER_CROP.
                int imageWidth = Boolean.TRUE.equals(isTvBox) ? columnWidth : 250;
                int imageHeight = Boolean.TRUE.equals(isTvBox) ?  itemHeight : 350;

                request.resize(imageWidth, imageHeight);
                request.centerCrop();
                request.placeholder(R.color.white_opacity_10);
                request.error(R.color.white_opacity_10);
                request.into(holder.poster, null);
            } else {
                // Cancelling first stops a pending load from an earlier bind of this recycled
                // holder from overwriting the fallback icon.
                Picasso.get().cancelRequest(holder.poster);
                holder.poster.setImageResource(R.drawable.ic_epg_channel);
            }
        } catch (Exception ignored) {
            // Any exception while building the request ends the same way as an empty URL: the load
            // is cancelled and the channel icon is shown.
            Picasso.get().cancelRequest(holder.poster);
            holder.poster.setImageResource(R.drawable.ic_epg_channel);
        }

        // A new listener is created on every bind and captures this item, so a recycled holder
        // never keeps the previous item's listener.
        holder.overlay.setOnLongClickListener(new ItemLongClickListener(this, holder, item));
        // Unlike the long-click listener, this dispatcher receives no item; it gets code 16, the
        // adapter and the holder.
        holder.overlay.setOnClickListener(new ClickDispatcher(16, this, holder));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
