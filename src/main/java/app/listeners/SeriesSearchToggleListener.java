/*
 * Opens and closes the series screen's inline search field. Mode 0 is the open action, and any
 * other mode is close or clear. Opening shows the input and the close icon, hides the search icon
 * and hint, and pauses loading. It also points D-pad focus from both rows and the horizontal list
 * at the field, schedules DelayedAction 21, and attaches searchHandler. Closing takes two presses
 * when text is present: the first only empties the field. A press on an empty field hides the
 * keyboard and the field, restores the earlier focus targets and detaches searchHandler.
 */
package app.listeners;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.nemosofts.utils.DeviceUtils;

import app.tasks.DelayedAction;
import melnevik.galtaza.R;
import melnevik.galtaza.activity.SeriesActivity;

public final class SeriesSearchToggleListener implements View.OnClickListener {
    public final int mode;
    public final SeriesActivity activity;
    public final EditText searchInput;
    public final ImageView searchIcon;
    public final ImageView closeIcon;
    public final View searchHint;
    public final RelativeLayout topRow;
    public final RelativeLayout bottomRow;

    public SeriesSearchToggleListener(SeriesActivity seriesActivity, EditText editText, ImageView imageView, ImageView imageView2, View searchHint, RelativeLayout topRow, RelativeLayout bottomRow, int n) {
        this.mode = n;
        this.activity = seriesActivity;
        this.searchInput = editText;
        this.searchIcon = imageView;
        this.closeIcon = imageView2;
        this.searchHint = searchHint;
        this.topRow = topRow;
        this.bottomRow = bottomRow;
    }

    @Override
    public final void onClick(View v) {
        int n = this.mode;
        View row = this.bottomRow;
        View row2 = this.topRow;
        View searchHint = this.searchHint;
        ImageView imageView = this.closeIcon;
        ImageView imageView2 = this.searchIcon;
        EditText editText = this.searchInput;
        SeriesActivity seriesActivity = this.activity;
        switch (n) {
            case 0: {
                // Raw visibility values: 0 is View.VISIBLE and 8 is View.GONE.
                editText.setVisibility(0);
                imageView2.setVisibility(8);
                imageView.setVisibility(0);
                searchHint.setVisibility(8);
                seriesActivity.horizontalList.setNextFocusUpId(R.id.text_search);
                seriesActivity.loadingPaused = true;
                row2.setNextFocusDownId(R.id.text_search);
                row.setNextFocusDownId(R.id.text_search);
                // DelayedAction mode 21 gets the activity and the field and runs 100 ms later,
                // after the visibility changes above have been applied.
                editText.postDelayed(new DelayedAction(21, seriesActivity, editText), 100L);
                // Typing filters the category list while the field is open.
                editText.addTextChangedListener(seriesActivity.searchHandler);
                return;
            }
            default: {
                // With text present, one press only empties the field, setting isLoading first.
                // That text change reaches searchHandler, which is still attached.
                if (editText.getText().toString().length() > 0) {
                    seriesActivity.isLoading = true;
                    editText.setText("");
                } else {
                    editText.clearFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) seriesActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    View view2 = seriesActivity.getCurrentFocus();
                    // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS. With no focused view, the
                    // keyboard request is skipped.
                    if (view2 != null) inputMethodManager.hideSoftInputFromWindow(view2.getWindowToken(), 2);
                    editText.setVisibility(8);
                    imageView2.setVisibility(0);
                    imageView.setVisibility(8);
                    searchHint.setVisibility(View.VISIBLE);
                    seriesActivity.horizontalList.setNextFocusUpId(R.id.text_cat_title);
                    // TYPE_NULL, together with no cursor, no selection and no click, leaves the
                    // hidden field with no cursor and no typed input.
                    editText.setInputType(InputType.TYPE_NULL);
                    editText.setCursorVisible(false);
                    editText.setTextIsSelectable(false);
                    editText.setClickable(false);
                    row2.setNextFocusDownId(R.id.tv_flags_filters);
                    row.setNextFocusDownId(R.id.tv_flags_filters);
                    // Detaches searchHandler, which the open branch attached.
                    editText.removeTextChangedListener(seriesActivity.searchHandler);
                    // On touch use of a device that is not a TV box, every candidate view loses
                    // focus and gv_clear takes it. Otherwise focus returns to the horizontal list,
                    // so D-pad navigation has a target.
                    if (!DeviceUtils.isTvBox(seriesActivity) && v.isInTouchMode()) {
                        View view3 = seriesActivity.getCurrentFocus();
                        if (view3 != null) view3.clearFocus();
                        row2.clearFocus();
                        row.clearFocus();
                        seriesActivity.horizontalList.clearFocus();
                        seriesActivity.findViewById(R.id.btn_nav_left).clearFocus();
                        seriesActivity.findViewById(R.id.btn_nav_right).clearFocus();
                        seriesActivity.findViewById(R.id.gv_clear).requestFocus();
                    } else {
                        seriesActivity.horizontalList.requestFocus();
                    }
                }
                break;
            }
        }
    }
}
