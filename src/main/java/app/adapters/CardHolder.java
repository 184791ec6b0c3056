/*
 * Caches the title, detail, image and container views of one inflated card row so that binding
 * code does not repeat findViewById.
 */
package app.adapters;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.nemosofts.material.ImageHelperView;

import melnevik.galtaza.R;

public final class CardHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView subtitleView;
    public final ImageHelperView posterView;
    public final LinearLayout container;

    /**
     * Each id must exist in the inflated layout; otherwise the matching field is null.
     */
    public CardHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.text_title);
        subtitleView = view.findViewById(R.id.text_detail);
        posterView = view.findViewById(R.id.iv_image);
        container = view.findViewById(R.id.container);
    }
}
