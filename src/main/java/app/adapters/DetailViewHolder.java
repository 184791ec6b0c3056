package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import f2.Z_2;

/**
 * Fields start null; SelectableTrackAdapter.onCreateViewHolder assigns them right after
 * construction.
 */
public final class DetailViewHolder extends Z_2 {

    public TextView titlePrimary;
    public TextView subtitlePrimary;
    public LinearLayout leftContainer;
    public TextView titleSecondary;
    public TextView subtitleSecondary;
    public LinearLayout rightContainer;
    public ImageView icon;

    public DetailViewHolder(View view) {
        super(view);
    }
}
