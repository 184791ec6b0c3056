/*
 * Dispatches key events for three roles chosen by mode: 0 drives channelSearchField over
 * categoryList, 1 drives categorySearchField over liveList, and any other value handles a row
 * click through DpadItemAdapter. The two search handlers act only while their field is visible and
 * only on key-downs of non-printing keys other than space, so typed text still reaches the field.
 * Each handler returns true only for the keys it consumed.
 */
package app.listeners;

import android.content.Context;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import java.net.CookieManager;

import app.adapters.DpadItemAdapter;
import app.adapters.ImageItemHolder2;
import app.models.ChannelItem;
import melnevik.galtaza.R;
import melnevik.galtaza.activity.EPGTwoActivity;

public final class EpgKeyListener implements View.OnKeyListener {

    public final int mode;
    /**
     * An EPGTwoActivity in modes 0 and 1, a DpadItemAdapter in any other mode; onKey casts it to
     * match.
     */
    public final Object activity;
    /**
     * An ImageView shown again when a search field closes (modes 0 and 1), otherwise the
     * ImageItemHolder2 whose position is clicked.
     */
    public final Object mActivity;

    public EpgKeyListener(int mode, Object activity, Object mActivity) {
        this.mode = mode;
        this.activity = activity;
        this.mActivity = mActivity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (mode) {
            case 0:
                return handleCatKeys((EPGTwoActivity) activity, (ImageView) mActivity, v, keyCode, event);
            case 1:
                return handleLiveKeys((EPGTwoActivity) activity, (ImageView) mActivity, v, keyCode, event);
            default:
                return handleKeys((DpadItemAdapter) activity, (ImageItemHolder2) mActivity, v, keyCode, event);
        }
    }

    /**
     * Returns false for every key it does not act on, so the default handling runs for them.
     */
    private boolean handleCatKeys(EPGTwoActivity activity, ImageView mActivity, View v, int keyCode, KeyEvent event) {
        CookieManager cookieManager = EPGTwoActivity.cookieManager;
        boolean res = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN && activity.channelSearchField.getVisibility() == View.VISIBLE && !event.isPrintingKey() && keyCode != KeyEvent.KEYCODE_SPACE) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_BACK:
                    // Right or back first clears any typed text; only a later press on an empty
                    // field closes the search.
                    if (activity.channelSearchField.getText().toString().length() > 0) {
                        activity.channelSearchField.setText("");
                    } else {
                        // Closing: detach leftSearchWatcher so later text changes no longer reach
                        // it, hide the field and prevButton, and show mActivity and searchIconView
                        // in their place.
                        activity.channelSearchField.removeTextChangedListener(activity.leftSearchWatcher);
                        activity.channelSearchField.setVisibility(View.GONE);
                        mActivity.setVisibility(View.VISIBLE);
                        activity.prevButton.setVisibility(View.GONE);
                        activity.searchIconView.setVisibility(View.VISIBLE);

                        // TYPE_NULL with no cursor, selection or click stops the field acting as a
                        // text input while hidden; the Enter case below undoes exactly these four
                        // settings.
                        activity.channelSearchField.setInputType(InputType.TYPE_NULL);
                        activity.channelSearchField.setCursorVisible(false);
                        activity.channelSearchField.setTextIsSelectable(false);
                        activity.channelSearchField.setClickable(false);

                        // Down from either action button now leads to the view with id
                        // viewPlaylist.
                        activity.firstActionButton.setNextFocusDownId(R.id.viewPlaylist);
                        activity.secondActionButton.setNextFocusDownId(R.id.viewPlaylist);

                        activity.categoryList.setFocusable(true);
                        activity.categoryList.setFocusableInTouchMode(false);
                        // Focus is requested only outside touch mode, where D-pad navigation needs
                        // a focused view.
                        if (!activity.categoryList.isInTouchMode()) {
                            activity.categoryList.requestFocus();
                        }
                    }
                    res = true;
                    break;

                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    // Enter or centre turns the field back into a text input, focuses it and
                    // forces the soft keyboard open.
                    activity.channelSearchField.setInputType(InputType.TYPE_CLASS_TEXT);
                    activity.channelSearchField.setCursorVisible(true);
                    activity.channelSearchField.setTextIsSelectable(true);
                    activity.channelSearchField.setClickable(true);

                    activity.channelSearchField.requestFocus();
                    activity.channelSearchField.requestFocusFromTouch();

                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(activity.channelSearchField, InputMethodManager.SHOW_FORCED);
                    res = true;
                    break;

                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Up or down hands focus back to categoryList while leaving the search field
                    // shown.
                    activity.channelSearchField.clearFocus();
                    activity.categoryList.requestFocus();
                    res = true;
                    break;
            }
        }
        return res;
    }

    /**
     * Mirror of handleCatKeys for categorySearchField, paired with rightSearchWatcher, nextButton,
     * searchClearButton and liveList.
     */
    private boolean handleLiveKeys(EPGTwoActivity activity, ImageView mActivity, View v, int keyCode, KeyEvent event) {
        CookieManager cookieManager = EPGTwoActivity.cookieManager;
        boolean res = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN && activity.categorySearchField.getVisibility() == View.VISIBLE && !event.isPrintingKey() && keyCode != KeyEvent.KEYCODE_SPACE) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_BACK:
                    if (activity.categorySearchField.getText().toString().length() > 0) {
                        activity.categorySearchField.setText("");
                    } else {
                        activity.categorySearchField.removeTextChangedListener(activity.rightSearchWatcher);
                        activity.categorySearchField.setVisibility(View.GONE);
                        mActivity.setVisibility(View.VISIBLE);
                        activity.nextButton.setVisibility(View.GONE);
                        activity.searchClearButton.setVisibility(View.VISIBLE);

                        activity.categorySearchField.setInputType(InputType.TYPE_NULL);
                        activity.categorySearchField.setCursorVisible(false);
                        activity.categorySearchField.setTextIsSelectable(false);
                        activity.categorySearchField.setClickable(false);

                        // Only fourthActionButton is rewired here, pointing down to epgLogo.
                        activity.fourthActionButton.setNextFocusDownId(R.id.epgLogo);

                        activity.liveList.setFocusable(true);
                        activity.liveList.setFocusableInTouchMode(false);
                        if (!activity.liveList.isInTouchMode()) {
                            activity.liveList.requestFocus();
                        }
                    }
                    res = true;
                    break;

                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    activity.categorySearchField.setInputType(InputType.TYPE_CLASS_TEXT);
                    activity.categorySearchField.setCursorVisible(true);
                    activity.categorySearchField.setTextIsSelectable(true);
                    activity.categorySearchField.setClickable(true);

                    activity.categorySearchField.requestFocus();
                    activity.categorySearchField.requestFocusFromTouch();

                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(activity.categorySearchField, InputMethodManager.SHOW_FORCED);
                    res = true;
                    break;

                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    activity.categorySearchField.clearFocus();

                    activity.liveList.setFocusable(true);
                    activity.liveList.setFocusableInTouchMode(false);

                    activity.liveList.requestFocus();

                    // getChildAt(0) is the first attached row, so a row rather than the bare list
                    // ends up focused; with no rows only the list is focused.
                    if (activity.liveList.getChildCount() > 0) {
                        activity.liveList.getChildAt(0).requestFocus();
                    }
                    res = true;
                    break;
            }
        }
        return res;
    }

    /**
     * Enter or centre on a row reports the item at the holder's position to the adapter's
     * listener; other keys return false.
     */
    private boolean handleKeys(DpadItemAdapter activity, ImageItemHolder2 mActivity, View v, int keyCode, KeyEvent event) {
        boolean res = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    final int clickPosition = mActivity.getPosition();

                    // -1 means the holder has no adapter position
                    if (clickPosition != -1) {
                        // The cast requires allItems to hold a ChannelItem at that index; the key
                        // is consumed even when the position is -1.
                        ChannelItem video = (ChannelItem) activity.allItems.get(clickPosition);
                        activity.listener.onItemSelected(video, clickPosition);
                    }

                    res = true;
                    break;
            }
        }
        return res;
    }
}
