package app.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import recycler.BaseViewHolder;

/**
 * Row holder of PosterAdapter kind 2 (programme title, start and end time). The adapter assigns
 * the fields after creating it.
 */
public final class CatchUpClickListener extends BaseViewHolder {
    public TextView title, startTime, endTime;
    public LinearLayout container;

    public CatchUpClickListener(View view) {
        super(view);
    }
}
