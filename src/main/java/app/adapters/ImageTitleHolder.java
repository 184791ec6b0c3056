/*
 * Holds one image and one title; PosterListAdapter.onCreateViewHolder fills both by id after
 * construction.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import recycler.BaseViewHolder;

public final class ImageTitleHolder extends BaseViewHolder {

    public ImageView imageView;
    public TextView  titleView;

    public ImageTitleHolder(View itemView) {
        super(itemView);
    }
}
