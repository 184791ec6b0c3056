/*
 * Holds a row's container, logo and two text views; the constructor only passes the item view on,
 * so each field starts null.
 */
package app.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.nemosofts.material.ImageHelperView;

import recycler.BaseViewHolder;

/**
 * Fields are public and not final so the creating adapter can assign them after construction.
 */
public final class ImageHelperHolder extends BaseViewHolder {

    public LinearLayout container;
    public ImageHelperView logoView;
    public TextView subtitleView, titleView;

    public ImageHelperHolder(View itemView) {
        super(itemView);
    }
}
