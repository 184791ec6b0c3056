/*
 * Binds one episode row per list element, reading ThemeItem fields into a SeriesItemHolder. Each
 * bind loads the cover with Picasso, looks up saved playback progress through the shared
 * DatabaseHelper, turns the rating into stars, formats the duration and uses the series subtitle
 * from the constructor when an episode has none. The image, progress, rating and duration steps
 * each have their own try, so a failure in one still leaves the others bound.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.nemosofts.utils.FormatUtils;

import java.util.ArrayList;
import java.util.List;

import melnevik.galtaza.callback.CallbackDispatcher;
import app.galtaza.listeners.ClickDispatcher;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import app.listeners.SeriesPlayCallback;
import models.ThemeItem;
import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;
import app.tasks.DelayedAction;
import melnevik.galtaza.activity.DetailsSeriesActivity;
import melnevik.galtaza.utils.helper.DatabaseHelper;

public final class EpisodeListAdapter extends BaseRecyclerAdapter {

    public final List episodes;
    public final SeriesPlayCallback listener;
    /**
     * fallbackSubtitle is shown for any episode whose own subtitle is empty.
     */
    public final String seriesId, fallbackSubtitle;
    public final DatabaseHelper progressHelper;

    public EpisodeListAdapter(DetailsSeriesActivity context, ArrayList episodes, String seriesId, String fallbackSubtitle, SeriesPlayCallback listener) {
        this.episodes         = episodes;
        this.listener         = listener;
        this.seriesId         = seriesId;
        this.fallbackSubtitle = fallbackSubtitle;
        // Instance obtained from the activity and queried on every bind for saved progress.
        progressHelper        = DatabaseHelper.getInstance(context);
    }

    @Override
    public int getItemCount() {
        return this.episodes.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseHolder, int position) {

        SeriesItemHolder holder               = (SeriesItemHolder) baseHolder;
        ThemeItem themeItem                   = (ThemeItem) this.episodes.get(position);

        try {
            String imageUrl  = themeItem.cover;
            // The same DelayedAction with code 24 runs at once when there is no cover; otherwise
            // it goes to Picasso inside a CallbackDispatcher with code 27.
            DelayedAction delayedNotify = new DelayedAction(24, this, holder);
            if (TextUtils.isEmpty(imageUrl)) {
                // Stops a pending load from the recycled row's earlier episode from replacing the
                // fixed drawable.
                Picasso.get().cancelRequest(holder.poster);
                holder.poster.setImageResource(2131231744);
                delayedNotify.run();
            } else {
                RequestCreator r = Picasso.get().load(imageUrl);
                // Fixed 450 by 300 decode size; Picasso requires resize before centerCrop.
                r.resize(450, 300);
                r.centerCrop();
                r.placeholder(2131231744);
                r.error(2131231744);
                r.into(holder.poster, new CallbackDispatcher(delayedNotify, 27));
            }
        } catch (Exception e) {
            Picasso.get().cancelRequest(holder.poster);
            holder.poster.setImageResource(2131231744);
        }

        holder.titleView        .setText(themeItem.title);

        try {
            // Only a positive stored value shows the bar. Math.toIntExact throws above
            // Integer.MAX_VALUE, and that, like a failed lookup, lands in the catch and hides the
            // bar.
            long progress  = progressHelper.getSeek("epi_seek", themeItem.id, themeItem.title);
            if (progress > 0) {
                holder.progressBar.setVisibility(View.VISIBLE);
                int progressInt = Math.toIntExact(progress);
                holder.progressBar.setProgress(progressInt);
            } else {
                holder.progressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            holder.progressBar.setVisibility(View.GONE);
        }

        // Maps the 1..10 score onto the 1..5 star scale
        float defaultRating = 0;
        float finalRating;
        String ratingStr = themeItem.rating;
        try {
            // An empty rating becomes "0", which maps below one star, to about 0.56; a null or
            // non-numeric rating throws and gives 0.
            if (ratingStr.isEmpty()) {
                ratingStr = "0";
            }
            if (!ratingStr.isEmpty()) {
                double numericRating = Double.parseDouble(ratingStr);
                // Linear map: 10 gives 5.0, 5.5 gives 3.0, 1 gives 1.0; scores outside 1..10 land
                // outside 1..5.
                finalRating = (float) ((numericRating - 1.0) * 4.0 / 9.0 + 1.0);
            } else {
                finalRating = defaultRating;
            }
        } catch (Exception e) {
            finalRating = defaultRating;
        }
        holder.ratingBar.setRating(finalRating);

        try {
            String episodeDuration = themeItem.duration;
            String formattedDuration = FormatUtils.formatTimeDuration(episodeDuration);
            holder.durationView.setText(formattedDuration);
        } catch (Exception e) {
            // Any exception while formatting shows "0" instead of the recycled row's old text.
            holder.durationView.setText("0");
        }

        // subtitle must be non-null; an empty one shows fallbackSubtitle.
        holder.subtitleView     .setText(themeItem.subtitle.isEmpty() ? this.fallbackSubtitle : themeItem.subtitle);

        // A new ClickDispatcher with code 17 is attached on each bind.
        holder.container.setOnClickListener(new ClickDispatcher(17, this, holder));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(2131558665, parent, false);
        return new SeriesItemHolder(itemView);
    }
}
