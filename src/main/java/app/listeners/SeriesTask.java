/*
 * Runnable with several jobs for the series screen, chosen by kind. Kind 0 gives the four info
 * boxes one shared text size that fits the longest of their texts. Kind 1 starts a RequestTask,
 * kind 2 starts loading, and kind 3 empties the shown list. Kind 4 maps the sort key to a filter
 * type and rebuilds the paging views, and any other kind starts a fresh page load. Kinds 3, 4 and
 * the default return early once the activity is finishing or destroyed.
 */
package app.listeners;

import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.iptv.api.RequestTask;
import melnevik.galtaza.R;
import melnevik.galtaza.activity.SeriesActivity;

public final class SeriesTask implements Runnable {

    public final SeriesActivity activity;
    public final int kind;

    public SeriesTask(SeriesActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        SeriesActivity activity = this.activity;
        switch (kind) {
            case 0:
                // Each info box must be a RelativeLayout whose first child is a LinearLayout whose
                // first child is the TextView; any other layout makes these casts throw.
                TextView genreTextView = (TextView) ((LinearLayout) ((RelativeLayout) activity.findViewById(R.id.info_box_1))
                                                     .getChildAt(0)).getChildAt(0);
                TextView releaseDateTextView = (TextView) ((LinearLayout) ((RelativeLayout) activity.findViewById(R.id.info_box_2))
                                                           .getChildAt(0)).getChildAt(0);
                TextView ratingTextView = (TextView) ((LinearLayout) ((RelativeLayout) activity.findViewById(R.id.info_box_3))
                                                      .getChildAt(0)).getChildAt(0);
                TextView imdbRatingTextView = (TextView) ((LinearLayout) ((RelativeLayout) activity.findViewById(R.id.info_box_4))
                        .getChildAt(0)).getChildAt(0);
                TextView[] textViews = {genreTextView, releaseDateTextView, ratingTextView, imdbRatingTextView};

                // The padding is later set on both sides of each view, so it is subtracted twice
                // from the first box's width, which stands for all four. For example, with 8 px
                // padding and a 300 px box, 284 px are left for text.
                int paddingPx = activity.dpToPx(4);
                // getWidth is 0 before layout, which makes boxWidth negative, so no size fits and
                // 1 sp is used; this must run after the boxes are measured.
                int boxWidth = activity.findViewById(R.id.info_box_1).getWidth() - 2 * paddingPx;

                float minTextSize = 1f;
                float maxTextSize = 100f;
                float bestFitTextSize = minTextSize;

                String longestText = "";
                float longestWidth = 0f;

                // The widest text is found with each view's own current paint, before any size
                // changes; on a tie the first view wins.
                for (TextView tv : textViews) {
                    float width = tv.getPaint().measureText(tv.getText().toString());
                    if (width > longestWidth) {
                        longestWidth = width;
                        longestText = tv.getText().toString();
                    }
                }

                // This is a binary search over 1 to 100 sp in 0.1 steps, measured on the rating
                // view. It keeps the largest tested size whose text fits, or 1 when none fits.
                while (minTextSize <= maxTextSize) {
                    // The first test is 50.5 sp. A fit moves the low end to test + 0.1 and a miss
                    // moves the high end to test - 0.1, so the loop ends after about ten steps.
                    float test = (minTextSize + maxTextSize) / 2f;
                    // Sizing the rating view changes the paint that measureText then uses; the
                    // rating view is set to the final size below like the others.
                    ratingTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, test);

                    float textWidth = ratingTextView.getPaint().measureText(longestText);
                    if (textWidth <= boxWidth) {
                        bestFitTextSize = test;
                        minTextSize = test + 0.1f;
                    } else {
                        maxTextSize = test - 0.1f;
                    }
                }

                // All four views get the same final size and the same left and right padding,
                // keeping their top and bottom padding.
                for (TextView tv : textViews) {
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, bestFitTextSize);
                    tv.setPadding(paddingPx, tv.getPaddingTop(), paddingPx, tv.getPaddingBottom());
                }

                activity.findViewById(R.id.info_box_1).invalidate();
                activity.findViewById(R.id.info_box_2).invalidate();
                activity.findViewById(R.id.info_box_3).invalidate();
                activity.findViewById(R.id.info_box_4).invalidate();
                break;

            case 1:
                // The request runs with code 3, and its results go to CallbackDispatcher kind 5 on
                // this activity.
                RequestTask task = new RequestTask(activity, 3, new CallbackDispatcher(activity, 5));
                task.execute();
                break;

            case 2:
                activity.startLoading();
                break;

            case 3:
                // The guard stops work on the views and lists of an activity that is closing or
                // gone.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                if (!activity.displayedItems.isEmpty()) {
                    activity.displayedItems.clear();
                }
                if (activity.dataHolder != null) {
                    activity.dataHolder.notifyDataSetChanged();
                }
                break;

            case 4:
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // A string switch needs a non-null sortKey. Keys "00" to "03" map to filter types
                // 0 to 3, and any other key falls back to 0.
                switch (activity.sortKey) {
                    case "00":
                        activity.filterType = 0;
                        break;

                    case "01":
                        activity.filterType = 1;
                        break;

                    case "02":
                        activity.filterType = 2;
                        break;

                    case "03":
                        activity.filterType = 3;
                        break;

                    default:
                        activity.filterType = 0;

                }
                // Numbered pagination is rebuilt only for filter type 0 with more than one page
                // and some items. For example, filterType 0, pageCount 3 and a filled list take
                // the else branch, while filterType 2 always resets the layout.
                if (activity.filterType != 0 || activity.pageCount <= 1 || activity.displayedItems.isEmpty()) {
                    activity.resetLayout();
                } else {
                    activity.scrollContainer.removeAllViews();
                    activity.updatePagination();
                    activity.highlightCurrentPage();
                }
                // Both paths then relayout the container and grid, and rebuild and highlight the
                // page buttons.
                activity.scrollContainer.requestLayout();
                activity.scrollContainer.invalidate();
                activity.seriesGrid.requestLayout();
                activity.seriesGrid.invalidate();
                activity.rebuildPageButtons();
                activity.highlightCurrentPage();
                break;

            default:
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // pendingRefresh lets only one refresh through; later calls return until it is set
                // back to false.
                if (activity.pendingRefresh) {
                    return;
                }
                activity.pendingRefresh = true;
                activity.lastRequestedPage = activity.requestPage;
                if (activity.dataHolder != null) {
                    activity.dataHolder.notifyDataSetChanged();
                }
                // The four paging flags return to their start values before startLoading runs, so
                // the load begins from a cleared paging state.
                activity.endReached = false;
                activity.isBusy = false;
                activity.canLoadMore = true;
                activity.loadingPaused = false;
                activity.startLoading();
                activity.highlightCurrentPage();
                activity.rebuildPageButtons();
                activity.seriesGrid.requestFocus();
                break;

        }
    }
}
