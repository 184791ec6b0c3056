/*
 * Runs one of several MovieActivity steps as a Runnable, selected by mode, so a step can be posted
 * to a handler. Mode 0 fits the four action button labels to one shared text size, and mode 2
 * starts a RequestTask. Modes 3 to 6 reload, clear or redraw the movie grid and its pagination,
 * and the default mode selects the current category. The default mode and mode 1 work as a pair:
 * the first sets isWorking and posts mode 1, which clears it 200 ms later.
 */
package app.listeners;

import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;


import app.iptv.api.RequestTask;
import melnevik.galtaza.R;
import melnevik.galtaza.activity.MovieActivity;
import melnevik.galtaza.callback.CallbackDispatcher;

public final class MovieActivityTask implements Runnable{

    public final int mode;
    public final MovieActivity activity;

    public MovieActivityTask(MovieActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                int defaultValue = MovieActivity.DEFAULT_VALUE;
                MovieActivity act = activity;
                int count = 4;
                // Each button is a RelativeLayout whose first child is a LinearLayout, and that
                // child's first child is the label. Any other layout makes these casts fail.
                TextView buyText = (TextView) ((LinearLayout) ((RelativeLayout) act.findViewById(R.id.button_buy)).getChildAt(0)).getChildAt(0);
                TextView watchText = (TextView) ((LinearLayout) ((RelativeLayout) act.findViewById(R.id.button_watch)).getChildAt(0)).getChildAt(0);
                TextView watch2Text = (TextView) ((LinearLayout) ((RelativeLayout) act.findViewById(R.id.button_watch2)).getChildAt(0)).getChildAt(0);
                TextView channelText = (TextView) ((LinearLayout) ((RelativeLayout) act.findViewById(R.id.button_watch_channel)).getChildAt(0)).getChildAt(0);
                TextView[] textViews = new TextView[]{buyText, watchText, watch2Text, channelText};

                int padding = act.dp(count);

                // Only the width of button_buy bounds the text; the other buttons are not
                // measured.
                int buttonWidth = act.findViewById(R.id.button_buy).getWidth();

                String longestText = "";
                float maxTextWidth = 0.0F;

                // Only the widest label matters, because if it fits, the shorter ones fit at the
                // same size.
                for (int i = 0; i < count; i++) {
                    TextView textView = textViews[i];
                    float textWidth = textView.getPaint().measureText(textView.getText().toString());
                    if (textWidth > maxTextWidth) {
                        maxTextWidth = textWidth;
                        longestText = textView.getText().toString();
                    }
                }

                // Binary search for the largest text size that fits the button width
                float lowerBoundTextSize = 1.0F;
                float upperBoundTextSize = 100.0F;
                float optimalTextSize = 100.0F;
                float tolerance = 0.1F;

                // Each step halves the range and moves 0.1 past mid, so the loop ends once the
                // bounds cross. Example: if size 40 is the largest that fits, the first mid of
                // 50.5 fails, the next of 25.7 fits, and the search closes in on about 40 to
                // within roughly 0.1.
                while (lowerBoundTextSize <= upperBoundTextSize) {
                    float midTextSize = (lowerBoundTextSize + upperBoundTextSize) / 2.0F;
                    // watch2Text serves as the measuring probe; its size is set again with the
                    // others below.
                    watch2Text.setTextSize(2, midTextSize);
                    int availableWidth = buttonWidth - padding * 2;
                    float textWidth = watch2Text.getPaint().measureText(longestText);
                    if (textWidth <= availableWidth) {
                        lowerBoundTextSize = midTextSize + tolerance;
                        optimalTextSize = midTextSize;
                    } else {
                        upperBoundTextSize = midTextSize - tolerance;
                    }
                }

                for (int i = 0; i < count; i++) {
                    TextView textView = textViews[i];
                    // All four labels get the found size and the same horizontal padding that was
                    // subtracted from the width above.
                    textView.setTextSize(2, optimalTextSize);
                    textView.setPadding(padding, textView.getPaddingTop(), padding, textView.getPaddingBottom());
                }

                act.findViewById(R.id.button_buy).invalidate();
                act.findViewById(R.id.button_watch).invalidate();
                act.findViewById(R.id.button_watch2).invalidate();
                act.findViewById(R.id.button_watch_channel).invalidate();
                break;
            }

            case 1: {
                activity.isWorking = false;
                break;
            }

            case 2: {
                CallbackDispatcher callback = new CallbackDispatcher(activity, 16);
                // The request type is 5 for a playlist page and 2 otherwise, and the task is given
                // a CallbackDispatcher built with code 16.
                RequestTask task = new RequestTask(activity, activity.pageType.equals("playlist") ? 5 : 2, callback);
                task.execute();
                break;
            }

            case 3: {
                int defaultValue = MovieActivity.DEFAULT_VALUE;
                MovieActivity act = activity;
                // isFinish makes this run once per category load. The default mode clears it again.
                if (!act.isFinishing() && !act.isDestroyed() && !act.isFinish) {
                    act.isFinish = true;

                    if (act.cardGridAdapter != null) {
                        act.cardGridAdapter.notifyDataSetChanged();
                    }
                    // Paging flags are reset before loadContent so the new list starts from its
                    // first page.
                    act.isPaused = false;
                    act.isSkipLoading = false;
                    act.shouldScrollOnLoad = true;
                    act.isLimitReached = false;

                    // loadContent runs before highlightPage and buildPagination, and focus moves
                    // to the grid last.
                    act.loadContent();
                    act.highlightPage();
                    act.buildPagination();

                    act.mainRecyclerView.requestFocus();
                }
                break;
            }

            case 4: {
                int defaultValue = MovieActivity.DEFAULT_VALUE;
                MovieActivity act = activity;
                // Reloads without resetting the paging flags, unlike mode 3.
                act.loadContent();
                break;
            }

            case 5: {
                int defaultValue = MovieActivity.DEFAULT_VALUE;
                MovieActivity act = activity;
                if (!act.isFinishing() && !act.isDestroyed()) {
                    // The list is emptied and the adapter notified before the scroll, so the grid
                    // shows nothing while it returns to the top.
                    if (!act.movieList.isEmpty()) {
                        act.movieList.clear();
                    }
                    if (act.cardGridAdapter != null) {
                        act.cardGridAdapter.notifyDataSetChanged();
                    }
                    NestedScrollView nestedScrollView = act.nestedScrollView;
                    // Scrolling by the negative of the current offsets brings the view back to x
                    // 0, y 0.
                    nestedScrollView.smoothScrollBy(0 - nestedScrollView.getScrollX(), 0 - nestedScrollView.getScrollY());
                    act.mainRecyclerView.scrollToPosition(0);
                }
                break;
            }

            case 6: {
                int defaultValue = MovieActivity.DEFAULT_VALUE;
                MovieActivity act = activity;
                if (!act.isFinishing() && !act.isDestroyed()) {
                    // Unlike the default mode, this path has no isWorking guard.
                    act.refreshCategory();
                    act.buildPagination();
                    act.highlightPage();
                }
                break;
            }

            default: {
                int defaultValue = MovieActivity.DEFAULT_VALUE;
                MovieActivity act = activity;
                if (!act.isFinishing() && !act.isDestroyed()) {
                    // Nothing happens when the list is empty or the index is out of range.
                    if (!act.categoryList.isEmpty() && act.selectedCategoryIndex >= 0 && act.selectedCategoryIndex < act.categoryList.size()) {
                        if (act.categoryListAdapter != null) {
                            act.categoryListAdapter.selectItem(act.selectedCategoryIndex);
                        }
                        // Locks further loads until mode 1 runs 200 ms later. isFinish is cleared
                        // so mode 3 can run again.
                        if (!act.isWorking) {
                            act.isWorking = true;
                            act.refreshCategory();
                            act.isFinish = false;
                            act.isSkipLoading = false;
                            // A new Handler on the main looper posts mode 1, so isWorking is
                            // cleared on the main thread.
                            new Handler(Looper.getMainLooper()).postDelayed(new MovieActivityTask(act, 1), 200);
                        }
                    } else {
                    }
                }
                break;
            }
        }
    }
}
