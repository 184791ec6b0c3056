package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import actions.ActionListener;
import androidx.nemosofts.utils.EncrypterUtils;
import app.galtaza.listeners.ClickDispatcher;
import app.items.FavoriteSeries;
import app.listeners.ThemedActivity;
import models.CatchUpEntry;
import models.CategoryItem2;
import models.SectionItem;
import models.StreamItem;

import melnevik.galtaza.R;
import melnevik.galtaza.activity.DetailsMovieActivity;
import melnevik.galtaza.activity.DetailsSeriesActivity;

/**
 * One adapter for the list screens that show rows of categories or sections. The constructor used
 * fixes kind: 0 category filter (tick boxes), 1 catch-up programmes, 2 EPG sections (each row
 * nests a TimeRangeAdapter). The card rows of the home screens (movies and series per category)
 * report clicks through onStreamClick / onSeriesClick, with one list of cards per row in rowItems.
 */
public final class CategoryNavigator extends RecyclerView.Adapter {

    public final int kind;
    public final Object context;
    public final List items;
    public final Object listener;
    /**
     * Kinds 1 and 2: the time-format flag. Kind 0: the ids of the ticked categories.
     */
    public final Object extra;
    /**
     * Card rows: the cards of each row, one list per entry of items.
     */
    public final List rowItems = new ArrayList();

    /**
     * Kind 0. A category whose id is in selectedIds starts ticked.
     */
    public CategoryNavigator(ArrayList categories, ArrayList selectedIds, ActionListener listener) {
        this.kind = 0;
        this.items = categories;
        this.extra = selectedIds;
        this.listener = listener;
        this.context = listener.host;
        for (Object category : categories) {
            CategoryItem2 item = (CategoryItem2) category;
            item.selected = selectedIds != null && selectedIds.contains(item.id);
        }
    }

    /**
     * Kind 1. Clicks are reported to listener through ClickDispatcher kind 10.
     */
    public CategoryNavigator(boolean showTimestamp, ArrayList programmes, Object listener) {
        this.kind = 1;
        this.items = programmes;
        this.extra = showTimestamp;
        this.listener = listener;
        this.context = null;
    }

    /**
     * Kind 2. Each SectionItem becomes a row whose entries are listed by a TimeRangeAdapter.
     */
    public CategoryNavigator(ThemedActivity activity, Boolean showTimestamp, ArrayList sections) {
        this.kind = 2;
        this.context = activity;
        this.extra = showTimestamp;
        this.items = sections;
        this.listener = null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (kind) {
            case 0:
                return new ImageTitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_filter_category, parent, false));
            case 1: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_catch_up, parent, false);
                return new ItemPositionListener(view);
            }
            default: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_epg_section, parent, false);
                NestedListHolder holder = new NestedListHolder(view);
                holder.recyclerView = view.findViewById(R.id.rv_section);
                return holder;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch (kind) {
            case 0: {
                ImageTitleViewHolder holder = (ImageTitleViewHolder) viewHolder;
                CategoryItem2 item = (CategoryItem2) items.get(position);
                holder.titleView.setText(item.name);
                holder.imageView.setImageResource(item.selected ? R.drawable.ic_check_box_outline : R.drawable.ic_check_box_outline_blank);
                // ActionClickListener kind 0 flips the tick and stores the filter.
                holder.container.setOnClickListener(new ActionClickListener(this, item, holder, 0));
                break;
            }
            case 1: {
                ItemPositionListener holder = (ItemPositionListener) viewHolder;
                CatchUpEntry entry = (CatchUpEntry) items.get(position);
                // Titles of get_simple_data_table come base64-encoded.
                ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(EncrypterUtils.decodeBase64(entry.title));
                ((TextView) holder.itemView.findViewById(R.id.tv_starttime)).setText(entry.start);
                ((TextView) holder.itemView.findViewById(R.id.tv_endtime)).setText(entry.end);
                holder.itemView.findViewById(R.id.item_parent).setOnClickListener(
                        new ClickDispatcher(10, this, holder));
                break;
            }
            default: {
                NestedListHolder holder = (NestedListHolder) viewHolder;
                SectionItem section = (SectionItem) items.get(position);
                ThemedActivity activity = (ThemedActivity) context;
                holder.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                holder.recyclerView.setNestedScrollingEnabled(false);
                holder.recyclerView.setAdapter(new TimeRangeAdapter(activity, (Boolean) extra, section.items));
                break;
            }
        }
    }

    /**
     * A movie card of a row was tapped: opens its details.
     */
    public void onStreamClick(int row, int position) {
        Context ctx = (Context) context;
        StreamItem item = (StreamItem) ((List) rowItems.get(row)).get(position);
        Intent intent = new Intent(ctx, DetailsMovieActivity.class);
        intent.putExtra("stream_id", item.streamId);
        intent.putExtra("stream_name", item.name);
        intent.putExtra("stream_icon", item.streamIcon);
        intent.putExtra("stream_rating", item.rating);
        ctx.startActivity(intent);
    }

    /**
     * A series card of a row was tapped: opens its details.
     */
    public void onSeriesClick(int row, int position) {
        Context ctx = (Context) context;
        FavoriteSeries item = (FavoriteSeries) ((List) rowItems.get(row)).get(position);
        Intent intent = new Intent(ctx, DetailsSeriesActivity.class);
        intent.putExtra("series_id", item.id);
        intent.putExtra("series_name", item.name);
        intent.putExtra("series_rating", item.rating);
        intent.putExtra("series_cover", item.cover);
        ctx.startActivity(intent);
    }
}
