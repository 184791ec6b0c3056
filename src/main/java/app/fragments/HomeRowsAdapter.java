/*
 * Each row is a vertical-list entry holding its own horizontal list; on every bind the outer
 * adapter asks the cards function for that row's items and installs a fresh Cards adapter for
 * them. Cards turns each item into a titled card whose tap goes through open, which chooses the
 * target screen and extras by the item's class. moviesOf is a filter that can serve as the cards
 * function, picking one category's movies out of a flat list.
 */
package app.fragments;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import app.adapters.ChannelAdapterHolder;
import app.adapters.ChannelItemListener;
import app.items.FavoriteSeries;
import app.models.ChannelItem;
import app.ui.callbacks.BannerColorCallback;
import models.CategoryItem2;
import models.StreamItem;

import melnevik.galtaza.R;
import melnevik.galtaza.activity.DetailsMovieActivity;
import melnevik.galtaza.activity.DetailsSeriesActivity;
import melnevik.neoplayer.activity.LiveTvActivity;

/**
 * The category rows of MoviesFragment and SeriesFragment (the Movie UI home): each row is a
 * category's name over its cards (StreamItem movies or FavoriteSeries), in the order the
 * fragment's cards list gives; a card opens its details. A row's background takes a colour of
 * its first poster (BannerColorCallback 1 for movie rows, 2 for series rows).
 */
public final class HomeRowsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied: rows the fragment adds to its list appear once the adapter is
     * notified.
     */
    final List<CategoryItem2> rows;
    /**
     * Called on every bind and never cached, so a row shows whatever the function returns at bind
     * time.
     */
    final Function<CategoryItem2, List<?>> cards;
    /**
     * Chooses the holder class, which field supplies the poster and the colour kind passed to
     * BannerColorCallback.
     */
    final boolean series;

    HomeRowsAdapter(List<CategoryItem2> rows, Function<CategoryItem2, List<?>> cards, boolean series) {
        this.rows = rows;
        this.cards = cards;
        this.series = series;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_home_category, parent, false);
        RecyclerView list = view.findViewById(R.id.row_items);
        // Set once per holder; the adapter on this list is replaced at each bind, so recycled rows
        // never keep the previous row's cards.
        list.setLayoutManager(new LinearLayoutManager(parent.getContext(), LinearLayoutManager.HORIZONTAL, false));
        return series ? new ChannelItemListener(view) : new ChannelAdapterHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.row_title)).setText(rows.get(position).name);
        List<?> items = cards.apply(rows.get(position));
        ((RecyclerView) holder.itemView.findViewById(R.id.row_items)).setAdapter(new Cards(items));
        // Only the first card's image is used; an empty row yields "" and no image load. The casts
        // assume the cards match the series flag.
        String poster = items.isEmpty() ? "" : series ? ((FavoriteSeries) items.get(0)).cover : ((StreamItem) items.get(0)).streamIcon;
        if (poster != null && !poster.isEmpty()) {
            // Glide is scoped to the row view, and the holder goes along so the callback can
            // colour this row.
            Glide.with(holder.itemView).asBitmap().load(poster).into(new BannerColorCallback(holder, series ? 2 : 1));
        }
    }

    /**
     * Cards of StreamItem movies, FavoriteSeries or ChannelItem channels (the rows here, the Vibe
     * home's pages); a movie or series card opens its details, a channel the live TV grid.
     */
    public static final class Cards extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<?> items;

        public Cards(List<?> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // item_home_card's root must be a TextView, since binding casts itemView to one.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_card, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Object item = items.get(position);
            TextView card = (TextView) holder.itemView;
            // Any item that is neither StreamItem nor ChannelItem is treated as FavoriteSeries.
            card.setText(item instanceof StreamItem ? ((StreamItem) item).name
                    : item instanceof ChannelItem ? ((ChannelItem) item).name : ((FavoriteSeries) item).name);
            // The lambda captures this item, so a tap opens the item bound here, not whatever the
            // position later holds.
            card.setOnClickListener(v -> open(v.getContext(), item));
        }

        static void open(Context context, Object item) {
            Intent intent;
            if (item instanceof StreamItem) {
                StreamItem movie = (StreamItem) item;
                intent = new Intent(context, DetailsMovieActivity.class);
                intent.putExtra("stream_id", movie.streamId);
                intent.putExtra("stream_name", movie.name);
                intent.putExtra("stream_icon", movie.streamIcon);
                intent.putExtra("stream_rating", movie.rating);
                intent.putExtra("cat_id", movie.categoryId);
            } else if (item instanceof ChannelItem) {
                intent = new Intent(context, LiveTvActivity.class);
                intent.putExtra("pageType", "online");
            } else {
                FavoriteSeries show = (FavoriteSeries) item;
                intent = new Intent(context, DetailsSeriesActivity.class);
                intent.putExtra("series_id", show.id);
                intent.putExtra("series_name", show.name);
                intent.putExtra("series_rating", show.rating);
                intent.putExtra("series_cover", show.cover);
            }
            context.startActivity(intent);
        }
    }

    /** The movies of content in the row's category. */
    static List<?> moviesOf(CategoryItem2 row, List<?> content) {
        List<Object> items = new ArrayList<>();
        for (Object item : content) {
            // A row with a null id matches nothing. Example: categoryIds "5", "7", "5" and row id
            // "5" give the first and third movies, in content order.
            if (row.id != null && row.id.equals(((StreamItem) item).categoryId)) {
                items.add(item);
            }
        }
        return items;
    }
}
