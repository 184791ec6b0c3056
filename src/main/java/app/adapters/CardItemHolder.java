package app.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.nemosofts.material.ImageHelperView;

import f2.Z_2;

/**
 * The constructor looks up no views, so container, icon, title and subtitle stay null until
 * assigned.
 */
public final class CardItemHolder extends Z_2 {

    public LinearLayout container;
    public ImageHelperView icon;
    public TextView title, subtitle;

    public CardItemHolder(View itemView) {
        super(itemView);
    }
}
