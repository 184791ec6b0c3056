package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.nemosofts.material.ImageHelperView;

import recycler.BaseViewHolder;

/**
 * Card holder of CardGridAdapter kind 2. The card size is fixed when the holder is created, so
 * binding sets no layout params. Ids as in MovieCardHolder (same layout).
 */
public final class CategoryItemListener extends BaseViewHolder {
    public final View            background;
    public final ImageHelperView posterView;
    public final LinearLayout    badgeContainer;
    public final TextView        titleView, subtitleView;

    public CategoryItemListener(View itemView, int cardWidth, int cardHeight) {
        super(itemView);
        background     = itemView.findViewById(2131362173);
        posterView     = itemView.findViewById(2131362299);
        badgeContainer = itemView.findViewById(2131362376);
        titleView      = itemView.findViewById(2131362964);
        subtitleView   = itemView.findViewById(2131362965);
        // Poster and background share one params object, cardWidth by cardHeight.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cardWidth, cardHeight);
        posterView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        posterView.setLayoutParams(layoutParams);
        background.setLayoutParams(layoutParams);
    }
}
