/*
 * Holds a grid tile and forces both the poster and the divider into a square of size pixels, with
 * the poster center-cropped. SelectionAdapter passes its selection field as the size.
 */
package app.adapters;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.nemosofts.material.ImageHelperView;

import melnevik.galtaza.R;

public final class GridItemHolder extends RecyclerView.ViewHolder {
    public final ImageHelperView posterView;
    public final TextView titleView;
    public final LinearLayout infoBox;
    public final View divider;

    public GridItemHolder(View view, int size) {
        super(view);
        divider = view.findViewById(R.id.v_divider);
        posterView = view.findViewById(R.id.iv_poster);
        titleView = view.findViewById(R.id.tv_video_title);
        infoBox = view.findViewById(R.id.info_box);
        // One RelativeLayout.LayoutParams instance is shared by both views, so a later change to
        // it resizes both. The parent must be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
        posterView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        posterView.setLayoutParams(layoutParams);
        divider.setLayoutParams(layoutParams);
    }
}
