/*
 * Handles touches on one of two search fields of the EPG screen: kind 0 drives the category field,
 * and any other kind drives the channel field. A press on a visible field makes it an editable
 * text input, focuses it and opens the keyboard. A release on the field's end icon clears the text
 * if there is any. On an already empty field, it instead hides the field, shows the given clear
 * icon view in its place and makes the field non-editable again. Both branches work on the
 * activity's fields directly, so those fields must exist before any touch arrives.
 */
package app.listeners;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import melnevik.galtaza.activity.EPGTwoActivity;

public final class EditTextTouchListener implements View.OnTouchListener {

    public final EPGTwoActivity activity;
    /**
     * View shown in place of the field once an empty field is collapsed.
     */
    public final ImageView clearIcon;
    /**
     * 0 selects the category search field; every other value selects the channel search field.
     */
    public final int kind;

    public EditTextTouchListener(EPGTwoActivity activity, ImageView clearIcon, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.clearIcon = clearIcon;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        EPGTwoActivity activity = this.activity;
        switch (kind) {
            case 0:
                // A hidden field ignores every touch and the method returns false, leaving the
                // event to other handlers.
                if (activity.categorySearchField.getVisibility() == View.VISIBLE) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Index 2 of getCompoundDrawables is the right-hand drawable. It is null
                        // after a collapse, so no release counts as an icon hit then.
                        Drawable drawableEnd = activity.categorySearchField.getCompoundDrawables()[2];
                        // A release hits the icon when its x within the field is at or beyond the
                        // field's width minus the icon width. For example, width 600 with a 48 px
                        // icon accepts x from 552.
                        if (drawableEnd != null && event.getX() >= (activity.categorySearchField.getWidth() - drawableEnd.getBounds().width())) {
                            // The icon acts in two steps: with text it only empties the field, and
                            // a second tap on the now empty field collapses it.
                            if (!activity.categorySearchField.getText().toString().isEmpty()) {
                                activity.categorySearchField.setText("");
                            } else {
                                activity.categorySearchField.setVisibility(View.GONE);
                                clearIcon.setVisibility(View.VISIBLE);
                                // Dropping the compound drawables removes the icon, so the
                                // end-icon test fails until the drawables are set again.
                                activity.categorySearchField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                // With TYPE_NULL the field takes no keyboard input; the next press
                                // restores TYPE_CLASS_TEXT.
                                activity.categorySearchField.setInputType(InputType.TYPE_NULL);
                                activity.categorySearchField.setCursorVisible(false);
                                activity.categorySearchField.setTextIsSelectable(false);
                                activity.categorySearchField.setClickable(false);
                            }
                            // performClick keeps accessibility click handling in step with the
                            // consumed touch. Returning true stops the field's own handling of
                            // this release.
                            v.performClick();
                            return true;
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // Every press on the visible field re-enables editing, undoing the
                        // TYPE_NULL, cursor, selection and click settings left by a collapse.
                        activity.categorySearchField.setInputType(InputType.TYPE_CLASS_TEXT);
                        activity.categorySearchField.setCursorVisible(true);
                        activity.categorySearchField.setTextIsSelectable(true);
                        activity.categorySearchField.setClickable(true);
                        activity.categorySearchField.requestFocus();
                        // requestFocusFromTouch is called as well as requestFocus, so the field
                        // gains focus even while the device is in touch mode.
                        activity.categorySearchField.requestFocusFromTouch();
                        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        // SHOW_FORCED opens the soft keyboard and keeps it up until it is hidden
                        // explicitly.
                        keyboard.showSoftInput(activity.categorySearchField, InputMethodManager.SHOW_FORCED);
                        v.performClick();
                        return true;
                    }
                }
                // A release outside the icon and any other action reach here and return false, so
                // the field still handles them normally.
                break;

            default:
                if (activity.channelSearchField.getVisibility() == View.VISIBLE) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        Drawable drawableEnd = activity.channelSearchField.getCompoundDrawables()[2];
                        if (drawableEnd != null && event.getX() >= (activity.channelSearchField.getWidth() - drawableEnd.getBounds().width())) {
                            if (!activity.channelSearchField.getText().toString().isEmpty()) {
                                activity.channelSearchField.setText("");
                            } else {
                                activity.channelSearchField.setVisibility(View.GONE);
                                clearIcon.setVisibility(View.VISIBLE);
                                activity.channelSearchField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                activity.channelSearchField.setInputType(InputType.TYPE_NULL);
                                activity.channelSearchField.setCursorVisible(false);
                                activity.channelSearchField.setTextIsSelectable(false);
                                activity.channelSearchField.setClickable(false);
                            }
                            v.performClick();
                            return true;
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        activity.channelSearchField.setInputType(InputType.TYPE_CLASS_TEXT);
                        activity.channelSearchField.setCursorVisible(true);
                        activity.channelSearchField.setTextIsSelectable(true);
                        activity.channelSearchField.setClickable(true);
                        activity.channelSearchField.requestFocus();
                        activity.channelSearchField.requestFocusFromTouch();
                        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        keyboard.showSoftInput(activity.channelSearchField, InputMethodManager.SHOW_FORCED);
                        v.performClick();
                        return true;
                    }
                }
                break;

        }
        return false;
    }

}
