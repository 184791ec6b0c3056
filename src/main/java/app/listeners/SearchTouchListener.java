/*
 * Handles touches on a search EditText for MovieActivity (mode 0) or SeriesActivity (any other
 * mode). The two private methods match apart from the host cast and the listener they detach.
 * While the field is visible, a touch-down makes it editable, focuses it and forces the keyboard.
 * A touch-up on the right compound drawable clears the text, or, when the text is already empty,
 * collapses the field and shows clearIcon. Every other event returns false so the EditText handles
 * it normally.
 */
package app.listeners;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import melnevik.galtaza.activity.MovieActivity;
import melnevik.galtaza.activity.SeriesActivity;

public final class SearchTouchListener implements View.OnTouchListener {

    /**
     * 0 casts the host to MovieActivity and any other value to SeriesActivity. The cast must match
     * the real host.
     */
    public final int mode;
    public final ThemedActivity host;
    public final EditText searchInput;
    /**
     * Made visible when the field collapses.
     */
    public final ImageView clearIcon;

    public SearchTouchListener(ThemedActivity host, EditText searchInput, ImageView clearIcon, int mode) {
        this.mode = mode;
        this.host = host;
        this.searchInput = searchInput;
        this.clearIcon = clearIcon;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return switch (mode) {
            case 0 -> searchTouchListener(host, searchInput, clearIcon, view, motionEvent);
            default -> searchTouchListener2(host, searchInput, clearIcon, view, motionEvent);
        };
    }

    // Additional methods for readability
    private boolean searchTouchListener(ThemedActivity host, EditText searchInput, ImageView clearIcon,
                                        View view, MotionEvent motionEvent) {

        // Touches on a hidden field go unconsumed.
        if (searchInput.getVisibility() != View.VISIBLE) {
            return false;
        }

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN -> {
                searchInput.setInputType(InputType.TYPE_CLASS_TEXT);
                searchInput.setCursorVisible(true);
                searchInput.setTextIsSelectable(true);
                searchInput.setClickable(true);
                searchInput.requestFocus();
                searchInput.requestFocusFromTouch();

                // SHOW_FORCED keeps the keyboard up until it is explicitly dismissed.
                InputMethodManager imm = (InputMethodManager) ((MovieActivity)host).getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchInput, InputMethodManager.SHOW_FORCED);

                // The touch is consumed, so performClick keeps click handling and accessibility
                // events firing.
                view.performClick();
                // Returning true on down keeps the EditText's own onTouchEvent from handling that
                // event.
                return true;
            }
            case MotionEvent.ACTION_UP -> {
                Drawable[] compoundDrawables = searchInput.getCompoundDrawables();
                // getCompoundDrawables returns left, top, right and bottom in that order, so index
                // 2 is the right-hand icon.
                Drawable rightDrawable = compoundDrawables[2];

                // Without a right icon, the up event returns false.
                if (rightDrawable != null) {
                    // Compares the touch's x within the field with the field's width minus the icon
                    // width. For example, width = 800 and a 48 px icon count touches at x ≥ 752.
                    if (motionEvent.getX() >= searchInput.getWidth() - rightDrawable.getBounds().width()) {
                        // The first tap on the icon empties a non-empty field, and the next tap,
                        // with nothing left to clear, collapses it.
                        if (!searchInput.getText().toString().isEmpty()) {
                            searchInput.setText("");
                        } else {
                            searchInput.setVisibility(View.GONE);
                            clearIcon.setVisibility(View.VISIBLE);
                            // Zero resource ids remove all four drawables. Until a right icon is
                            // set again, later up events fail the null check above.
                            searchInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            searchInput.setInputType(InputType.TYPE_NULL);
                            searchInput.setCursorVisible(false);
                            searchInput.setTextIsSelectable(false);
                            searchInput.setClickable(false);
                            // MovieActivity's searchTextWatcher stops receiving changes while the
                            // field is hidden.
                            searchInput.removeTextChangedListener(((MovieActivity)host).searchTextWatcher);
                        }
                        view.performClick();
                        return true;
                    }
                }
            }
        }
        // Moves, cancels and up events outside the icon reach here unconsumed.
        return false;
    }

    /**
     * The SeriesActivity version of the method above, which detaches searchHandler when
     * collapsing.
     */
    private boolean searchTouchListener2(ThemedActivity host, EditText searchInput, ImageView clearIcon,
                                        View view, MotionEvent motionEvent) {

        if (searchInput.getVisibility() != View.VISIBLE) {
            return false;
        }

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN -> {
                searchInput.setInputType(InputType.TYPE_CLASS_TEXT);
                searchInput.setCursorVisible(true);
                searchInput.setTextIsSelectable(true);
                searchInput.setClickable(true);
                searchInput.requestFocus();
                searchInput.requestFocusFromTouch();

                // Uses the SeriesActivity host to get the input method service.
                InputMethodManager imm = (InputMethodManager) ((SeriesActivity)host).getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchInput, InputMethodManager.SHOW_FORCED);

                view.performClick();
                return true;
            }
            case MotionEvent.ACTION_UP -> {
                Drawable[] compoundDrawables = searchInput.getCompoundDrawables();
                Drawable rightDrawable = compoundDrawables[2];

                if (rightDrawable != null) {
                    // Same right-edge test as above. For example, a 600 px field with a 40 px icon
                    // counts touches at x ≥ 560.
                    if (motionEvent.getX() >= searchInput.getWidth() - rightDrawable.getBounds().width()) {
                        if (!searchInput.getText().toString().isEmpty()) {
                            searchInput.setText("");
                        } else {
                            searchInput.setVisibility(View.GONE);
                            clearIcon.setVisibility(View.VISIBLE);
                            searchInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            searchInput.setInputType(InputType.TYPE_NULL);
                            searchInput.setCursorVisible(false);
                            searchInput.setTextIsSelectable(false);
                            searchInput.setClickable(false);
                            // SeriesActivity's searchHandler stops receiving text changes once the
                            // field is hidden.
                            searchInput.removeTextChangedListener(((SeriesActivity)host).searchHandler);
                        }
                        view.performClick();
                        return true;
                    }
                }
            }
        }
        // Events not handled above go unconsumed to the EditText.
        return false;
    }
}
