/*
 * Restores focus or opens a search field on the EPG screen, chosen by mode: 0 scrolls liveList to
 * currentIndex and focuses that row after layout, 1 and 2 make the category or channel search
 * field editable and raise the keyboard, and any other value scrolls and focuses at once. It works
 * directly on the activity's views, so it has to run on the main thread.
 */
package app.listeners;

import android.content.Context;
import android.text.InputType;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.rubensousa.dpadrecyclerview.ParentAlignment;

import recycler.BaseViewHolder;
import melnevik.galtaza.activity.EPGTwoActivity;

public final class EpgScrollRunnable implements Runnable {

    public final EPGTwoActivity activity;
    public final int mode;

    public EpgScrollRunnable(EPGTwoActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                int index = activity.currentIndex;

                // With 10 channels, indices 0 to 9 go on, while -1 or 10 are logged and skipped
                // before any scroll or holder lookup.
                if (index < 0 || index >= activity.channelList.size()) {
                    Log.w("EPGTwoActivity", "Skipped smooth scroll: invalid position " + index + " (size=" + activity.channelList.size() + ")");
                    return;
                }
                // Fraction 0.5 aligns the restored row at the middle of the list.
                activity.liveList.setParentAlignment(new ParentAlignment(
                        ParentAlignment.Edge.MIN_MAX,
                        0,
                        0.5f,
                        true,
                        false
                ));

                activity.liveList.scrollToPosition(activity.currentIndex);

                // The scroll only requests a layout, so look up the row once that layout has run.
                activity.liveList.post(new Runnable() {
                    @Override
                    public void run() {
                        // currentIndex is read again when this runs, so any change made in between
                        // is what gets focused; a null holder leaves focus where it is.
                        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = activity.liveList.findViewHolderForAdapterPosition(activity.currentIndex);

                        if (holder != null && holder.itemView != null) {
                            holder.itemView.requestFocus();
                        }
                    }
                });
                break;

            case 1:
                // liveList gives up focus before the search field takes it.
                activity.liveList.clearFocus();

                // Same four settings the key listener applies on Enter: text input type, cursor,
                // selection and click.
                activity.categorySearchField.setInputType(InputType.TYPE_CLASS_TEXT);
                activity.categorySearchField.setCursorVisible(true);
                activity.categorySearchField.setTextIsSelectable(true);
                activity.categorySearchField.setClickable(true);

                // requestFocus runs only outside touch mode, while requestFocusFromTouch runs in
                // both, leaving touch mode if needed to take focus.
                if (!activity.categorySearchField.isInTouchMode()) {
                    activity.categorySearchField.requestFocus();
                }
                activity.categorySearchField.requestFocusFromTouch();

                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(activity.categorySearchField, InputMethodManager.SHOW_FORCED);
                break;

            // Same steps as mode 1, applied to channelSearchField.
            case 2:
                activity.liveList.clearFocus();

                activity.channelSearchField.setInputType(InputType.TYPE_CLASS_TEXT);
                activity.channelSearchField.setCursorVisible(true);
                activity.channelSearchField.setTextIsSelectable(true);
                activity.channelSearchField.setClickable(true);

                if (!activity.channelSearchField.isInTouchMode()) {
                    activity.channelSearchField.requestFocus();
                }
                activity.channelSearchField.requestFocusFromTouch();

                InputMethodManager imm2 = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm2.showSoftInput(activity.channelSearchField, InputMethodManager.SHOW_FORCED);
                break;

            default:
                // The holder lookup follows scrollToPosition directly, so it finds the row only if
                // it is already laid out; otherwise nothing is focused.
                activity.liveList.scrollToPosition(activity.currentIndex);

                androidx.recyclerview.widget.RecyclerView.ViewHolder holder2 = activity.liveList.findViewHolderForAdapterPosition(activity.currentIndex);

                if (holder2 != null && holder2.itemView != null) {
                    holder2.itemView.requestFocus();
                }
        }
    }
}
