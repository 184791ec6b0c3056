/*
 * Caches the overlay, poster, title and subtitle views of one grid cell. GridAdapter sizes the
 * overlay and the poster together and attaches its click listeners to the overlay.
 */
package app.adapters;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import androidx.nemosofts.material.ImageHelperView;

import melnevik.galtaza.R;

public final class PosterViewHolder extends RecyclerView.ViewHolder {
    public final View overlay;
    public final ImageHelperView poster;
    public final TextView title, subtitle;

    public PosterViewHolder(View itemView) {
        super(itemView);
        this.overlay = itemView.findViewById(R.id.overlay);
        this.poster = itemView.findViewById(R.id.poster);
        this.title = itemView.findViewById(R.id.tv_grid_title);
        this.subtitle = itemView.findViewById(R.id.subtitle);
    }
}
