/*
 * Caches the views of one episode row, each found once by resource id in the constructor, so
 * EpisodeListAdapter's binds reuse them instead of searching the item view again. Every field is
 * final and set only here; an id the layout lacks leaves its field null, and the adapter reads
 * them without checking.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import recycler.BaseViewHolder;

public final class SeriesItemHolder extends BaseViewHolder {

    public final ImageView       poster;
    public final ProgressBar     progressBar;
    public final RelativeLayout  container;
    public final TextView        titleView, subtitleView, durationView;
    public final RatingBar ratingBar;

    public SeriesItemHolder(View itemView) {
        super(itemView);
        poster       = itemView.findViewById(2131362276);
        titleView    = itemView.findViewById(2131362953);
        ratingBar    = itemView.findViewById(2131362682);
        durationView = itemView.findViewById(2131362945);
        subtitleView = itemView.findViewById(2131362982);
        container    = itemView.findViewById(2131362712);
        progressBar  = itemView.findViewById(2131362671);
    }
}
