/*
 * Holds a title and a subtitle view; TimeRangeAdapter assigns both after construction.
 */
package app.adapters;

import android.view.View;
import android.widget.TextView;

import recycler.BaseViewHolder;

public final class TitleSubtitleHolder extends BaseViewHolder {

    public TextView titleView, subtitleView;

    public TitleSubtitleHolder(View itemView) {
        super(itemView);
    }
}
