/*
 * Opens or closes the movie screen's search field. Mode 0 shows the field and close button, points
 * D-pad focus at btnSearch2 and attaches the activity's searchTextWatcher. Any other mode handles
 * the close button, which hides the field again and restores the focus targets used while search
 * is closed.
 */
package app.listeners;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.nemosofts.utils.DeviceUtils;

import app.tasks.DelayedAction;
import melnevik.galtaza.R;
import melnevik.galtaza.activity.MovieActivity;

public final class SearchToggleListener implements View.OnClickListener {
    public final int mode;
    public final MovieActivity activity;
    public final EditText searchField;
    public final ImageView openButton;
    public final ImageView closeButton;
    public final View searchHint;
    public final RelativeLayout titleLayout;
    public final RelativeLayout controlsLayout;

    public SearchToggleListener(MovieActivity activity, EditText searchField, ImageView openButton, ImageView closeButton, View searchHint, RelativeLayout titleLayout, RelativeLayout controlsLayout, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.searchField = searchField;
        this.openButton = openButton;
        this.closeButton = closeButton;
        this.searchHint = searchHint;
        this.titleLayout = titleLayout;
        this.controlsLayout = controlsLayout;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                int defaultValue = MovieActivity.DEFAULT_VALUE;
                searchField.setVisibility(View.VISIBLE);
                openButton.setVisibility(View.GONE);
                closeButton.setVisibility(View.VISIBLE);
                searchHint.setVisibility(View.GONE);
                // Up from the sidebar, and down from the title and controls rows, now lead to
                // btnSearch2, so the D-pad can reach the field.
                activity.sidebarRecyclerView.setNextFocusUpId(R.id.btnSearch2);
                activity.isSkipLoading = true;
                titleLayout.setNextFocusDownId(R.id.btnSearch2);
                controlsLayout.setNextFocusDownId(R.id.btnSearch2);
                // The DelayedAction runs 100 ms later, once the field is visible. Each open also
                // adds searchTextWatcher, and the close branch removes it on a full close.
                searchField.postDelayed(new DelayedAction(18, activity, searchField), 100L);
                // Typing filters the category list while the field is open.
                searchField.addTextChangedListener(activity.searchTextWatcher);
                break;
            }

            default: {
                int defaultValue = MovieActivity.DEFAULT_VALUE;
                // A close press with text only clears it and sets isLoading. Only a press on
                // an empty field closes search.
                if (searchField.getText().toString().length() > 0) {
                    // The watcher is still attached at this point, so clearing the text also
                    // reaches searchTextWatcher.
                    activity.isLoading = true;
                    searchField.setText("");
                } else {
                    // Focus is dropped and the keyboard hidden before the field disappears.
                    searchField.clearFocus();

                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    View currentFocus = activity.getCurrentFocus();

                    // hideSoftInputFromWindow needs a window token, so it is skipped when nothing
                    // has focus.
                    if (currentFocus != null) {
                        imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 2);
                    }

                    searchField.setVisibility(View.GONE);
                    openButton.setVisibility(View.VISIBLE);
                    closeButton.setVisibility(View.GONE);

                    searchHint.setVisibility(View.VISIBLE);
                    // Focus targets go back to the subscription and wishlist buttons, which apply
                    // while search is closed.
                    activity.sidebarRecyclerView.setNextFocusUpId(R.id.btn_buy_subscription);
                    // Makes the hidden field non-editable and drops the watcher that the open branch
                    // attached, so it neither takes input nor triggers searches while closed.
                    searchField.setInputType(0);
                    searchField.setCursorVisible(false);
                    searchField.setTextIsSelectable(false);
                    searchField.setClickable(false);

                    titleLayout.setNextFocusDownId(R.id.btn_add_to_wishlist);
                    controlsLayout.setNextFocusDownId(R.id.btn_add_to_wishlist);

                    searchField.removeTextChangedListener(activity.searchTextWatcher);

                    // On touch devices focus is parked on dummyFocusLayout, so none of the cleared
                    // controls keeps it. On TV boxes, or outside touch mode, the sidebar takes
                    // focus for D-pad navigation.
                    if (!DeviceUtils.isTvBox(activity) && v.isInTouchMode()) {
                        View focused = activity.getCurrentFocus();
                        if (focused != null) {
                            focused.clearFocus();
                        }

                        titleLayout.clearFocus();
                        controlsLayout.clearFocus();
                        activity.sidebarRecyclerView.clearFocus();
                        activity.findViewById(R.id.button_watch2).clearFocus();
                        activity.findViewById(R.id.button_watch_channel).clearFocus();
                        activity.findViewById(R.id.dummyFocusLayout).requestFocus();
                    } else {
                        activity.sidebarRecyclerView.requestFocus();
                    }
                }
                break;
            }
        }
    }
}
