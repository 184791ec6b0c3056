/*
 * Holds a detail row's two title and subtitle pairs, their left and right containers and an icon.
 * The constructor binds nothing, so every field stays null until the creating adapter assigns it
 * from the inflated view.
 */
package app.adapters;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


public final class DetailViewHolder extends RecyclerView.ViewHolder {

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
