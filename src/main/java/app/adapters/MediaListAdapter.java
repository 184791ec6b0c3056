/*
 * Shows CategoryItem2 names in poster-title rows, optionally with a fixed server icon, and gives
 * each row's container a ClickDispatcher carrying its item. items is what gets bound and counted.
 * allItems keeps the full list so ItemFilter type 0 can match against it and replace items.
 */
package app.adapters;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import app.galtaza.listeners.ClickDispatcher;
import models.CategoryItem2;
import melnevik.galtaza.R;

public final class MediaListAdapter extends RecyclerView.Adapter {

    public final PositionListener listener;
    public final boolean showIcon;

    /**
     * Starts as the same list object as allItems; ItemFilter reassigns it to each filtered result.
     */
    public List items;
    public final List allItems;
    public ItemFilter filter;

    public MediaListAdapter(boolean showIcon, ArrayList items, PositionListener listener) {
        this.showIcon = showIcon;
        this.items = items;
        this.allItems = items;
        this.listener = listener;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View ret_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_poster_title, parent, false);
        return new PosterTitleViewHolder(ret_view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PosterTitleViewHolder viewHolder = (PosterTitleViewHolder) holder;

        CategoryItem2 item = (CategoryItem2) items.get(position);

        viewHolder.titleView.setText(item.name);
        // When showIcon is false, binding leaves the image unchanged.
        if (showIcon) {
            viewHolder.imageView.setImageResource(R.drawable.ic_app_settings_server);
        }
        viewHolder.container.setOnClickListener(new ClickDispatcher(11, this, item));
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }
}
