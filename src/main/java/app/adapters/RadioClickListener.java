package app.adapters;

import android.view.View;

import androidx.nemosofts.material.ImageHelperView;

import melnevik.galtaza.R;
import recycler.BaseViewHolder;

/**
 * Cell holder of PosterGridAdapter (radio station poster with a clickable overlay).
 */
public final class RadioClickListener extends BaseViewHolder {
    public final ImageHelperView poster;
    public final View overlay;

    public RadioClickListener(View view) {
        super(view);
        poster = view.findViewById(R.id.poster);
        overlay = view.findViewById(R.id.overlay);
    }
}
