/*
 * Handles clicks on the EPG screen's search and playback icons, choosing the action from the Index
 * given at construction. Indexes 0 and 1 open the channel or category search field, hide the
 * clicked icon and send D-pad focus to the prev or next button. Indexes 2 and 3 first clear that
 * field and, once it is empty, close it and restore the focus routes to the favorites views. Any
 * other Index toggles the activity's player and swaps the icon between pause and play. All the
 * state read or written lives on the activity, and the text watcher that an open adds is removed
 * only by the matching close.
 */
package app.listeners;

import android.text.InputType;
import android.view.View;
import android.widget.ImageView;

import app.models.ChannelItem;
import melnevik.galtaza.R;
import melnevik.galtaza.activity.EPGTwoActivity;

/**
 * Click listener that opens and closes the search fields
 * of the EPG lists and toggles playback.
 */
public final class EpgSearchClickListener implements View.OnClickListener {
    /**
     * Selects the branch of onClick: 0 and 1 open a search, 2 and 3 clear or close one, and any
     * other value toggles playback.
     */
    public final int Index;
    public final EPGTwoActivity activity;
    /**
     * The clicked icon. The search branches show or hide it opposite the field, and the playback
     * branch swaps its image.
     */
    public final ImageView iv;

    public EpgSearchClickListener(EPGTwoActivity activity, ImageView iv, int Index) {
        this.Index = Index;
        this.activity = activity;
        this.iv = iv;
    }


    @Override
    public final void onClick(View v) {
        switch (Index) {
            case 0:
                // A selectedIndex of -1 means no menu entry is selected, so position 0 of the
                // category list is chosen before the search row appears.
                if (activity.menuAdapter.selectedIndex == -1) {
                    activity.categoryList.setSelectedPosition(0);
                }

                activity.channelSearchField.setVisibility(View.VISIBLE);
                iv.setVisibility(View.GONE);
                activity.prevButton.setVisibility(View.VISIBLE);
                activity.searchIconView.setVisibility(View.GONE);
                // While the field is open, moving up from the category list or down from either
                // action button goes to the prev button instead of the favorites view that case 2
                // sets back.
                activity.categoryList.setNextFocusUpId(R.id.epg_search_two_prev_button);
                activity.firstActionButton.setNextFocusDownId(R.id.epg_search_two_prev_button);
                activity.secondActionButton.setNextFocusDownId(R.id.epg_search_two_prev_button);

                // The left watcher is attached on every open and detached only by case 2, once the
                // field is empty.
                activity.channelSearchField.addTextChangedListener(activity.leftSearchWatcher);
                // The scroll step is posted on the field's own queue, so it runs on the UI thread
                // 100 ms after this click returns.
                activity.channelSearchField.postDelayed(new EpgScrollRunnable(activity, 2), 100);
                break;

            case 1:
                // Mirrors case 0 for the right side: a live adapter position of -1 means nothing
                // is selected, so the live list is set to position 0.
                if (activity.liveAdapter.selectedPosition == -1) {
                    activity.liveList.setSelectedPosition(0);
                }

                activity.categorySearchField.setVisibility(View.VISIBLE);
                iv.setVisibility(View.GONE);
                activity.nextButton.setVisibility(View.VISIBLE);
                activity.searchClearButton.setVisibility(View.GONE);
                // Up from the live list and down from the fourth action button now reach the next
                // button, and case 3 changes these routes back.
                activity.liveList.setNextFocusUpId(R.id.epg_search_two_next_button);
                activity.categorySearchField.addTextChangedListener(activity.rightSearchWatcher);
                activity.fourthActionButton.setNextFocusDownId(R.id.epg_search_two_next_button);

                activity.categorySearchField.postDelayed(new EpgScrollRunnable(activity, 1), 100);
                break;

            case 2:
                // A click with text present only empties the field. For example, after typing
                // "news" the first click clears it and a second click closes the search.
                if (activity.channelSearchField.getText().toString().length() > 0) {
                    activity.channelSearchField.setText("");
                } else {
                    // Undoes case 0: the watcher is detached, the field is hidden, and the clicked
                    // icon and the search icon return.
                    activity.channelSearchField.removeTextChangedListener(activity.leftSearchWatcher);
                    activity.channelSearchField.setVisibility(View.GONE);
                    iv.setVisibility(View.VISIBLE);
                    activity.prevButton.setVisibility(View.GONE);
                    activity.searchIconView.setVisibility(View.VISIBLE);
                    activity.categoryList.setNextFocusUpId(R.id.epg_search_two_add_favorites);
                    // Besides being hidden, the field is made non-editable: it gets no input type
                    // and no cursor, and it is neither selectable nor clickable.
                    activity.channelSearchField.setInputType(InputType.TYPE_NULL);
                    activity.channelSearchField.setCursorVisible(false);
                    activity.channelSearchField.setTextIsSelectable(false);
                    activity.channelSearchField.setClickable(false);
                    activity.firstActionButton.setNextFocusDownId(R.id.epg_add_favorites);
                    activity.secondActionButton.setNextFocusDownId(R.id.epg_add_favorites);

                    // Focus returns to the category list only during key navigation. In touch mode
                    // requestFocus is skipped, and the list cannot take focus by touch.
                    activity.categoryList.setFocusable(true);
                    activity.categoryList.setFocusableInTouchMode(false);

                    if (!activity.categoryList.isInTouchMode()) {
                        activity.categoryList.requestFocus();
                    }
                }
                break;

            case 3:
                // Same two-step behaviour as case 2 for the category field: the first click clears
                // it and the next click closes it.
                if (activity.categorySearchField.getText().toString().length() > 0) {
                    activity.categorySearchField.setText("");
                } else {
                    // Reverses case 1, bringing back the icon and the clear button and restoring
                    // the focus routes below and above the live list.
                    activity.categorySearchField.removeTextChangedListener(activity.rightSearchWatcher);
                    activity.categorySearchField.setVisibility(View.GONE);
                    iv.setVisibility(View.VISIBLE);
                    activity.nextButton.setVisibility(View.GONE);
                    activity.searchClearButton.setVisibility(View.VISIBLE);
                    activity.liveList.setNextFocusUpId(R.id.epg_add_to_favorites_two);
                    activity.thirdActionButton.setNextFocusDownId(R.id.epg_add_to_favorites_two);
                    activity.fourthActionButton.setNextFocusDownId(2131362746);

                    activity.liveList.setFocusable(true);
                    activity.liveList.setFocusableInTouchMode(false);

                    if (!activity.liveList.isInTouchMode()) {
                        activity.liveList.requestFocus();
                    }
                }
                break;

            default:
                // Nothing happens when no player exists. When the player is not playing, the
                // current channel is started and the icon becomes pause. Otherwise playWhenReady
                // is turned off, which pauses without releasing the player, and the icon becomes
                // play.
                if (activity.player != null) {
                    if (!activity.player.isPlaying()) {
                        // The bounds check keeps a currentIndex of -1 or one past the end of
                        // channelList from throwing. When it fails, playChannel and play() are
                        // skipped, but setPlayWhenReady(true) still runs.
                        if (activity.currentIndex >= 0 && activity.currentIndex < activity.channelList.size()) {
                            activity.playChannel((ChannelItem) activity.channelList.get(activity.currentIndex));

                            activity.player.play();
                        }
                        activity.player.setPlayWhenReady(true);

                        iv.setImageResource(R.drawable.ic_pause);
                        iv.setContentDescription(activity.getString(R.string.pause));
                    } else {
                        activity.player.setPlayWhenReady(false);

                        iv.setImageResource(R.drawable.ic_play);
                        iv.setContentDescription(activity.getString(R.string.play));
                    }
                }
                break;
        }
    }
}
