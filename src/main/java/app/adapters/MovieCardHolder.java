/*
 * Caches the views of one grid card, found by resource id once in the constructor so each bind
 * reuses them instead of searching again. CardGridAdapter binds them in mode 0; a missing id
 * leaves that field null.
 */
package app.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.nemosofts.material.ImageHelperView;

import recycler.BaseViewHolder;

public final class MovieCardHolder extends BaseViewHolder {

    public final View            background;
    public final ImageHelperView posterView;
    public final LinearLayout    badgeContainer;
    public final TextView        titleView, subtitleView;

    public MovieCardHolder(View itemView) {
        super(itemView);
        background     = itemView.findViewById(2131362173);
        posterView     = itemView.findViewById(2131362299);
        badgeContainer = itemView.findViewById(2131362376);
        titleView      = itemView.findViewById(2131362964);
        subtitleView   = itemView.findViewById(2131362965);
    }
}
