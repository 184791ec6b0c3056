/*
 * Handles key presses on a search EditText for MovieActivity (mode 0) or SeriesActivity (any other
 * mode). The two private methods follow the same steps. They differ only in the host cast, the
 * text listener they detach and the view that takes focus on up and down. They act only on
 * non-printing key-down events while the field is visible, so typed characters still reach the
 * EditText. Enter or center makes the field editable and raises the keyboard. Back or right first
 * clears any text and, once the field is empty, collapses the search bar. Up or down moves focus
 * out of the field.
 */
package app.listeners;

import android.content.Context;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import melnevik.galtaza.R;
import melnevik.galtaza.activity.MovieActivity;
import melnevik.galtaza.activity.SeriesActivity;

public final class SearchKeyListener implements View.OnKeyListener {

    /**
     * 0 casts the host to MovieActivity and any other value to SeriesActivity. A mismatched host
     * throws on the first handled key.
     */
    public final int mode;
    public final ThemedActivity host;
    public final EditText searchInput;
    public final ImageView searchIcon;
    public final ImageView closeIcon;
    public final View searchButton;
    public final RelativeLayout searchLayout;
    public final RelativeLayout searchBarLayout;

    public SearchKeyListener(ThemedActivity host, EditText searchInput, ImageView searchIcon, ImageView closeIcon,
                             View searchButton, RelativeLayout searchLayout, RelativeLayout searchBarLayout, int mode) {
        this.mode = mode;
        this.host = host;
        this.searchInput = searchInput;
        this.searchIcon = searchIcon;
        this.closeIcon = closeIcon;
        this.searchButton = searchButton;
        this.searchLayout = searchLayout;
        this.searchBarLayout = searchBarLayout;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // onKey returns true only when the key was consumed, which stops the system's default
        // handling of that key.
        return switch (mode) {
            case 0 -> searchKeyListener(host, searchInput, searchIcon, closeIcon, searchButton, searchLayout, searchBarLayout, view, keyCode, keyEvent);
            default -> searchKeyListener2(host, searchInput, searchIcon, closeIcon, searchButton, searchLayout, searchBarLayout, view, keyCode, keyEvent);
        };
    }

    // Additional methods for readability
    private boolean searchKeyListener(ThemedActivity host, EditText searchInput, ImageView searchIcon, ImageView closeIcon,
                                      View searchButton, RelativeLayout searchLayout, RelativeLayout searchBarLayout,
                                      View view, int keyCode, KeyEvent keyEvent) {

        // Key-up events and keys pressed while the field is hidden pass through unconsumed.
        if ((keyEvent.getAction() != KeyEvent.ACTION_DOWN) || searchInput.getVisibility() != View.VISIBLE) {
            return false;
        }
        // Printing keys and space return false so the EditText itself inserts the character.
        if (keyEvent.isPrintingKey() || keyCode == KeyEvent.KEYCODE_SPACE) {
            return false;
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_CENTER -> {
                // Undoes the idle state the back branch sets (TYPE_NULL, no cursor, not
                // selectable), then takes focus.
                searchInput.setInputType(InputType.TYPE_CLASS_TEXT);
                searchInput.setCursorVisible(true);
                searchInput.setTextIsSelectable(true);
                searchInput.setClickable(true);
                searchInput.requestFocus();
                searchInput.requestFocusFromTouch();

                InputMethodManager imm = (InputMethodManager) ((MovieActivity)host).getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_FORCED marks the keyboard as opened by the user, so it stays up until
                // explicitly closed.
                imm.showSoftInput(searchInput, InputMethodManager.SHOW_FORCED);
            }
            case KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DPAD_RIGHT -> {
                // A press with text only clears it. For example, back on "abc" sets isLoading,
                // empties the field and returns, and a second back on the now-empty field
                // collapses it. isLoading is set first because setText fires text listeners at
                // once.
                if (searchInput.getText().toString().length() > 0) {
                    ((MovieActivity)host).isLoading = true;
                    searchInput.setText("");
                    return true;
                }
                // Collapses the bar. The icons come back, the field returns to its TYPE_NULL idle
                // state, and focus-down from both layouts points to R.id.lv_movie.
                searchInput.setVisibility(View.GONE);
                searchIcon.setVisibility(View.VISIBLE);
                closeIcon.setVisibility(View.GONE);
                searchButton.setVisibility(View.VISIBLE);
                searchInput.setInputType(InputType.TYPE_NULL);
                searchInput.setCursorVisible(false);
                searchInput.setTextIsSelectable(false);
                searchInput.setClickable(false);
                searchLayout.setNextFocusDownId(R.id.lv_movie);
                searchBarLayout.setNextFocusDownId(R.id.lv_movie);
                // Detaching the watcher means text changes while collapsed no longer reach
                // MovieActivity.
                searchInput.removeTextChangedListener(((MovieActivity)host).searchTextWatcher);
            }
            case KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_UP -> {
                    // Focus moves to the host's sidebarRecyclerView, and the key is consumed so
                    // D-pad navigation does not move focus a second time.
                    searchInput.clearFocus();
                    ((MovieActivity)host).sidebarRecyclerView.requestFocus();
            }
            // Other non-printing keys, such as DPAD_LEFT, go unconsumed.
            default -> {return false;}
        }
        // Every handled branch ends here except back or right with text, which returned early.
        return true;
    }

    /**
     * The SeriesActivity version of the method above. It detaches searchHandler and sends up and
     * down focus to horizontalList. Focus-down from the layouts still targets R.id.lv_movie.
     */
    private boolean searchKeyListener2(ThemedActivity host, EditText searchInput, ImageView searchIcon, ImageView closeIcon,
                                       View searchButton, RelativeLayout searchLayout, RelativeLayout searchBarLayout,
                                       View view, int keyCode, KeyEvent keyEvent) {

        if ((keyEvent.getAction() != KeyEvent.ACTION_DOWN) || searchInput.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (keyEvent.isPrintingKey() || keyCode == KeyEvent.KEYCODE_SPACE) {
            return false;
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_CENTER -> {
                searchInput.setInputType(InputType.TYPE_CLASS_TEXT);
                searchInput.setCursorVisible(true);
                searchInput.setTextIsSelectable(true);
                searchInput.setClickable(true);
                searchInput.requestFocus();
                searchInput.requestFocusFromTouch();

                InputMethodManager imm = (InputMethodManager) ((SeriesActivity)host).getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchInput, InputMethodManager.SHOW_FORCED);
            }
            case KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (searchInput.getText().toString().length() > 0) {
                    ((SeriesActivity)host).isLoading = true;
                    searchInput.setText("");
                    return true;
                }
                searchInput.setVisibility(View.GONE);
                searchIcon.setVisibility(View.VISIBLE);
                closeIcon.setVisibility(View.GONE);
                searchButton.setVisibility(View.VISIBLE);
                searchInput.setInputType(InputType.TYPE_NULL);
                searchInput.setCursorVisible(false);
                searchInput.setTextIsSelectable(false);
                searchInput.setClickable(false);
                searchLayout.setNextFocusDownId(R.id.lv_movie);
                searchBarLayout.setNextFocusDownId(R.id.lv_movie);
                // Stops SeriesActivity's searchHandler from receiving text changes once the bar is
                // collapsed.
                searchInput.removeTextChangedListener(((SeriesActivity)host).searchHandler);
            }
            case KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_UP -> {
                // Consumes up and down after passing focus to SeriesActivity's horizontalList.
                searchInput.clearFocus();
                ((SeriesActivity)host).horizontalList.requestFocus();
            }
            default -> {return false;}
        }
        return true;
    }
}
