/*
 * Caches the image, title and container views of one inflated row layout.
 */
package app.adapters;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import melnevik.galtaza.R;

public final class ImageItemHolder extends RecyclerView.ViewHolder {
    public final ImageView image;
    public final TextView title;
    public final LinearLayout container;

    public ImageItemHolder(View view) {
        super(view);
        image = view.findViewById(R.id.image);
        title = view.findViewById(R.id.title);
        container = view.findViewById(R.id.ll_container);
    }
}
