/*
 * Looks up the row's logo, two text views and three layouts once, when the holder is built, so
 * DpadItemAdapter can set them on each bind without searching the view tree again.
 */
package app.adapters;

import melnevik.galtaza.R;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;


public final class ImageItemHolder2 extends RecyclerView.ViewHolder {
    public final ImageView thumbnail;
    public final TextView title;
    public final TextView subtitle;
    public final RelativeLayout contentLayout;
    public final LinearLayout phoneInfoLayout;
    public final LinearLayout tvInfoLayout;

    /**
     * Each field is null if the inflated layout has no view with the matching id.
     */
    public ImageItemHolder2(View view) {
        super(view);
        thumbnail = view.findViewById(R.id.channel_image);
        title = view.findViewById(R.id.channel_title);
        subtitle = view.findViewById(R.id.channel_listing);
        contentLayout = view.findViewById(R.id.content_layout);
        phoneInfoLayout = view.findViewById(R.id.layout_info);
        tvInfoLayout = view.findViewById(R.id.content_layout_tv);
    }
}
