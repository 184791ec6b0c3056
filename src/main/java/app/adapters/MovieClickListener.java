/*
 * Looks up the title, photo and click container once, when the holder is created, so that binding
 * a cast row only sets text, image and listener on views already found.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import melnevik.galtaza.R;
import recycler.BaseViewHolder;

/**
 * Row holder of PosterAdapter kind 1 (cast member: photo and name).
 */
public final class MovieClickListener extends BaseViewHolder {
    public final TextView title;
    public final ImageView poster;
    public final LinearLayout container;

    public MovieClickListener(View view) {
        super(view);
        title = view.findViewById(R.id.tv_cast_name);
        poster = view.findViewById(R.id.iv_cast);
        container = view.findViewById(R.id.ll_cast);
    }
}
