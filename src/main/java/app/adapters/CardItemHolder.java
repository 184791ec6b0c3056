/*
 * RecyclerView row holder that exposes a container layout, an image view and two text views as
 * public fields; its constructor only passes the row view on.
 */
package app.adapters;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.nemosofts.material.ImageHelperView;


public final class CardItemHolder extends RecyclerView.ViewHolder {

    public LinearLayout container;
    public ImageHelperView icon;
    public TextView title, subtitle;

    public CardItemHolder(View itemView) {
        super(itemView);
    }
}
