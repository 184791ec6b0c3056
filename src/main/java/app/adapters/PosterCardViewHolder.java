/*
 * Holds a poster card's content layout, overlay, poster image and two text lines, each found by
 * id. The constructor gives the poster and the overlay the same cardWidth by cardHeight size, so
 * the overlay covers the poster exactly. It also sets the poster to crop its image so the picture
 * fills that box.
 */
package app.adapters;

import recycler.BaseViewHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.nemosofts.material.ImageHelperView;

import melnevik.galtaza.R;

public final class PosterCardViewHolder extends BaseViewHolder {

    public final LinearLayout container;
    public final View overlay;
    public final ImageHelperView poster;
    public final TextView titleText;
    public final TextView subtitleText;

    public PosterCardViewHolder(View view, int cardWidth, int cardHeight) {
        super(view);
        this.container = view.findViewById(R.id.content_view);
        View viewOverlay = view.findViewById(R.id.overlay_view);
        this.overlay = viewOverlay;
        ImageHelperView posterImage = view.findViewById(R.id.poster_image);
        this.poster = posterImage;
        // One LayoutParams instance is shared by poster and overlay, so a later change to it
        // affects both.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cardWidth, cardHeight);
        posterImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        posterImage.setLayoutParams(layoutParams);
        viewOverlay.setLayoutParams(layoutParams);
        this.titleText = view.findViewById(R.id.title_text);
        this.subtitleText = view.findViewById(R.id.subtitle_text);
    }
}
