/*
 * Binds poster cards into a grid in one of four fixed modes, chosen by which constructor runs and
 * stored in viewType: 0 and 1 for the two ItemBinding overloads, 2 for CategoryRefresher and 3 for
 * IndexListener. The mode picks both the holder class built in onCreateViewHolder and the branch
 * taken in onBindViewHolder, so one instance shows a single kind of card. All modes read the same
 * title preference, inflate the same item layout and size cards from columnWidth and cardHeight,
 * worked out once in the constructor. Modes 0 and 1 load images with Picasso, modes 2 and 3 with
 * Glide.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.nemosofts.utils.DeviceUtils;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.DecodeFormat;
import app.galtaza.listeners.ClickDispatcher;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.items.FavoriteSeries;
import models.StreamItem;
import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

public final class CardGridAdapter extends BaseRecyclerAdapter {

    /**
     * Fixed for the adapter's life; mode 3 is served by the default branch of each switch.
     */
    public final int       viewType;
    /**
     * Elements are cast on bind: StreamItem in modes 0 and 2, FavoriteSeries in modes 1 and 3, so
     * a list of the wrong type throws ClassCastException when a row is bound.
     */
    public final List      items;
    /**
     * Read once in the constructor and final, so a later change to the preference only shows in a
     * new adapter.
     */
    public final Boolean   showTitle;
    /**
     * Card size in pixels, used both for the views' layout params and for the image decode size.
     */
    public final int       columnWidth;
    public final int       cardHeight;

    /**
     * Holds whichever of the three listener types the chosen constructor received.
     */
    public final Object listener;

    /**
     * Mode 2. On a TV box the width helper gets 8 instead of 7, and the card is about 1.15 times
     * as tall as wide, truncated toward zero: a 300-pixel column gives 345.
     */
    public CardGridAdapter(Context context, ArrayList items, CategoryRefresher listener) {
        this.viewType = 2;
        this.items  = items;
        this.listener = listener;

        boolean isTV = DeviceUtils.isTvBox(context);

        // Every constructor reads the same private preference file; "ui_card_title" defaults to
        // true, so titles show until the setting is turned off.
        SharedPreferences sharedPref = context.getSharedPreferences("APPLICATION_ID_sp_streambox5", Context.MODE_PRIVATE);
        sharedPref.edit();

        showTitle = sharedPref.getBoolean("ui_card_title", true);

        columnWidth = DeviceUtils.getColumnWidth(context, isTV ? 8 : 7, 0);
        cardHeight  = (int) (columnWidth * 1.15);
        // getItemId supplies the ids, which are positions; this must run before the adapter is
        // attached, because RecyclerView rejects the change once observers are registered.
        setHasStableIds(true);
    }

    /**
     * Mode 3, sized the same way as mode 2, and bound by the default branches with FavoriteSeries
     * items.
     */
    public CardGridAdapter(Context context, ArrayList items, IndexListener listener) {
        this.viewType = 3;
        this.items  = items;
        this.listener = listener;
        boolean isTV = DeviceUtils.isTvBox(context);

        SharedPreferences sharedPref = context.getSharedPreferences("APPLICATION_ID_sp_streambox5", Context.MODE_PRIVATE);
        sharedPref.edit();

        showTitle = sharedPref.getBoolean("ui_card_title", true);

        columnWidth = DeviceUtils.getColumnWidth(context, isTV ? 8 : 7, 0);
        cardHeight  = (int) (columnWidth * 1.15);

        this.setHasStableIds(true);
    }

    /**
     * Mode 0. There is no TV check: the width helper always gets 8, and the card is 1.5 times as
     * tall as wide, so a 200-pixel column gives 300.
     */
    public CardGridAdapter(Context context, ArrayList items, ItemBinding listener) {
        this.viewType = 0;
        this.items  = items;
        this.listener = listener;

        SharedPreferences sharedPref = context.getSharedPreferences("APPLICATION_ID_sp_streambox5", Context.MODE_PRIVATE);
        sharedPref.edit();

        showTitle = sharedPref.getBoolean("ui_card_title", true);

        columnWidth = DeviceUtils.getColumnWidth(context, 8, 0);
        cardHeight  = (int) (columnWidth * 1.5);

        this.setHasStableIds(true);
    }

    /**
     * Mode 1, sized like mode 0, for FavoriteSeries items.
     */
    public CardGridAdapter(Context context, ArrayList items, ItemBinding listener, byte b) {
        this.viewType = 1;
        this.items  = items;
        this.listener = listener;

        SharedPreferences sharedPref = context.getSharedPreferences("APPLICATION_ID_sp_streambox5", Context.MODE_PRIVATE);
        sharedPref.edit();

        showTitle = sharedPref.getBoolean("ui_card_title", true);

        columnWidth = DeviceUtils.getColumnWidth(context, 8, 0);
        cardHeight  = (int) (columnWidth * 1.5);
    }

    @Override
    public int getItemCount() {
        // Each mode counts the whole list, so an empty list shows no cards.
        switch (viewType) {
            case 0  : return items.size();
            case 1  : return items.size();
            case 2  : return items.size();
            default : return items.size();
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so a card's id changes when items are inserted or removed
        // before it.
        switch (viewType) {
            case 0  : return position;
            case 1  : return position;
            case 2  : return position;
            default : return position;
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseHolder, int position) {
        // Each branch casts to the holder class that onCreateViewHolder builds for the same
        // viewType.
        switch (viewType) {
            case 0 : {
                MovieCardHolder holderMovie = (MovieCardHolder) baseHolder;
                StreamItem streamItem = (StreamItem) this.items.get(position);

                holderMovie.posterView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Size is set on every bind, so each recycled view carries the adapter's card
                // size.
                holderMovie.posterView.setLayoutParams(new RelativeLayout.LayoutParams(columnWidth, cardHeight));
                holderMovie.background.setLayoutParams(new RelativeLayout.LayoutParams(columnWidth, cardHeight));
                holderMovie.subtitleView.setVisibility(!Boolean.TRUE.equals(showTitle) ? View.GONE : View.VISIBLE);

                holderMovie.subtitleView.setText(streamItem.name);

                // rating is read outside the try, so it must be non-null. The badge hides only for
                // exactly "0"; an empty rating still shows the badge with no text, and "7.5" shows
                // 7.5.
                String badge = streamItem.rating;
                if (!badge.isEmpty() && badge.equals("0")) {
                    holderMovie.badgeContainer.setVisibility(View.GONE);
                } else {
                    holderMovie.badgeContainer.setVisibility(View.VISIBLE);
                    holderMovie.titleView.setText(badge);
                }

                // An exception while building the load shows the fixed drawable and binding
                // continues.
                try {
                    String poster_path = streamItem.streamIcon;
                    if (poster_path == null || poster_path.isEmpty()) {
                        // Cancelling first stops a load still pending from this view's earlier
                        // item from replacing the fixed drawable when it finishes.
                        Picasso.get().cancelRequest(holderMovie.posterView);
                        holderMovie.posterView.setImageResource(2131231746);
                    } else {
                        RequestCreator r = Picasso.get().load(poster_path);
                        // Picasso requires resize before centerCrop; the bitmap is decoded at card
                        // size, and the same fixed drawable covers loading and failure.
                        r.resize(columnWidth, cardHeight);
                        r.centerCrop();
                        r.placeholder(2131231746);
                        r.error(2131231746);
                        r.into(holderMovie.posterView, null);
                    }
                } catch (Exception e) {
                    Picasso.get().cancelRequest(holderMovie.posterView);
                    holderMovie.posterView.setImageResource(2131231746);
                }

                // A new ClickDispatcher carrying code 19, this adapter and the holder is attached
                // on each bind; modes 1, 2 and 3 pass 20, 21 and 28.
                holderMovie.background.setOnClickListener(new ClickDispatcher(19, this, holderMovie));
                break;
            }
            // Same steps as mode 0, but with FavoriteSeries items whose image address comes from
            // cover.
            case 1 : {
                SeriesCardHolder holderSeries = (SeriesCardHolder) baseHolder;
                FavoriteSeries series = (FavoriteSeries) this.items.get(position);

                holderSeries.posterView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holderSeries.posterView.setLayoutParams(new RelativeLayout.LayoutParams(columnWidth, cardHeight));
                holderSeries.background.setLayoutParams(new RelativeLayout.LayoutParams(columnWidth, cardHeight));
                holderSeries.subtitleView.setVisibility(!Boolean.TRUE.equals(showTitle) ? View.GONE : View.VISIBLE);

                holderSeries.subtitleView.setText(series.name);

                String badge = series.rating;
                if (!badge.isEmpty() && badge.equals("0")) {
                    holderSeries.badgeContainer.setVisibility(View.GONE);
                } else {
                    holderSeries.badgeContainer.setVisibility(View.VISIBLE);
                    holderSeries.titleView.setText(badge);
                }

                try {
                    String poster_path = series.cover;
                    if (poster_path == null || poster_path.isEmpty()) {
                        Picasso.get().cancelRequest(holderSeries.posterView);
                        holderSeries.posterView.setImageResource(2131231746);
                    } else {
                        RequestCreator r = Picasso.get().load(poster_path);
                        r.resize(columnWidth, cardHeight);
                        r.centerCrop();
                        r.placeholder(2131231746);
                        r.error(2131231746);
                        r.into(holderSeries.posterView, null);
                    }
                } catch (Exception e) {
                    Picasso.get().cancelRequest(holderSeries.posterView);
                    holderSeries.posterView.setImageResource(2131231746);
                }

                holderSeries.background.setOnClickListener(new ClickDispatcher(20, this, holderSeries));
                break;
            }
            case 2 : {
                // Unlike modes 0 and 1, no layout params are set on bind; this holder was given
                // columnWidth and cardHeight when it was built.
                CategoryItemListener holderCategory = (CategoryItemListener) baseHolder;
                StreamItem streamItem = (StreamItem) this.items.get(position);

                holderCategory.subtitleView.setVisibility(Boolean.TRUE.equals(showTitle) ? View.VISIBLE : View.GONE);
                holderCategory.subtitleView.setText(streamItem.name);

                if (!streamItem.rating.isEmpty() && streamItem.rating.equals("0")) {
                    holderCategory.badgeContainer.setVisibility(View.GONE);
                } else {
                    holderCategory.badgeContainer.setVisibility(View.VISIBLE);
                    holderCategory.titleView.setText(streamItem.rating);
                }

                try {
                    String logoUrl = streamItem.streamIcon;
                    if (logoUrl == null || logoUrl.isEmpty()) {
                        holderCategory.posterView.setImageResource(2131231746);
                    } else {
                        // Drop a single trailing slash from the logo address
                        if (logoUrl.endsWith("/")) {
                            logoUrl = logoUrl.substring(0, logoUrl.length() - 1);
                        }
                        // Decodes at card size with center crop and asks for RGB_565, which uses
                        // two bytes per pixel instead of four and has no alpha; ImageLoadCallback
                        // returns false, so Glide still sets the image or the error drawable.
                        Glide
                                .with(holderCategory.itemView.getContext())
                                .load(logoUrl)
                                .override(columnWidth, cardHeight)
                                .centerCrop()
                                .placeholder(2131231746)
                                .error(2131231746)
                                .dontAnimate()
                                .format(DecodeFormat.PREFER_RGB_565)
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .listener(new ImageLoadCallback())
                                .into(holderCategory.posterView);
                    }
                } catch (Exception e) {
                    holderCategory.posterView.setImageResource(2131231746);
                }

                holderCategory.background.setOnClickListener(new ClickDispatcher(21, this, holderCategory));
                break;
            }
            // Mode 3: PosterCardViewHolder with FavoriteSeries items, where the rating toggles
            // container and sets titleText.
            default : {
                PosterCardViewHolder holderPoster = (PosterCardViewHolder) baseHolder;
                FavoriteSeries contentItem = (FavoriteSeries) this.items.get(position);

                holderPoster.subtitleText.setVisibility(!Boolean.TRUE.equals(showTitle) ? View.GONE : View.VISIBLE);

                holderPoster.subtitleText.setText(contentItem.name);

                if (!contentItem.rating.isEmpty() && contentItem.rating.equals("0")) {
                    holderPoster.container.setVisibility(View.GONE);
                } else {
                    holderPoster.container.setVisibility(View.VISIBLE);
                    holderPoster.titleText.setText(contentItem.rating);
                }

                try {
                    String logoUrl = contentItem.cover;
                    if (logoUrl == null || logoUrl.isEmpty()) {
                        holderPoster.poster.setImageResource(2131231746);
                    } else {
                        // Unlike mode 2, fitCenter keeps the whole cover visible inside the card
                        // and ARGB_8888 keeps full color and alpha; no listener or disk cache
                        // setting is given, so Glide's defaults apply.
                        Glide
                                .with(holderPoster.itemView.getContext())
                                .load(logoUrl)
                                .override(columnWidth, cardHeight)
                                .fitCenter()
                                .placeholder(2131231746)
                                .error(2131231746)
                                .dontAnimate()
                                .format(DecodeFormat.PREFER_ARGB_8888)
                                .into(holderPoster.poster);
                    }
                } catch (Exception e) {
                    holderPoster.poster.setImageResource(2131231746);
                }

                holderPoster.overlay.setOnClickListener(new ClickDispatcher(28, this, holderPoster));
                break;
            }
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Switches on the field, not on the viewType argument, which is not read, so every row of
        // one instance gets the same holder class.
        switch (this.viewType) {
            case 0  : {
                // All four modes inflate the same layout without attaching it, leaving
                // RecyclerView to add the view to the parent.
                View itemView = LayoutInflater.from(parent.getContext()).inflate(2131558668, parent, false);
                return new MovieCardHolder(itemView);
            }
            case 1  : {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(2131558668, parent, false);
                return new SeriesCardHolder(itemView);
            }
            case 2  : {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(2131558668, parent, false);
                // Modes 2 and 3 hand the card size to the holder at creation.
                return new CategoryItemListener(itemView, columnWidth, cardHeight);
            }
            default : {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(2131558668, parent, false);
                return new PosterCardViewHolder(itemView, columnWidth, cardHeight);
            }
        }
    }
}
