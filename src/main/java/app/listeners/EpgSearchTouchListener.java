package app.listeners;

import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import melnevik.galtaza.activity.EPGTwoActivity;

/**
 * Touch on one of EPGTwoActivity's view-only search fields (kind 0 the right, channel field; 1 the
 * left, category field): while the field is still closed, the touch opens its search the way its
 * icon does (EpgSearchClickListener). The touch is not consumed.
 */
public final class EpgSearchTouchListener implements View.OnTouchListener {

    public final EPGTwoActivity activity;
    public final ImageView icon;
    public final int kind;

    public EpgSearchTouchListener(EPGTwoActivity activity, ImageView icon, int kind) {
        this.activity = activity;
        this.icon = icon;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP
                && ((EditText) v).getInputType() == InputType.TYPE_NULL) {
            icon.performClick();
        }
        return false;
    }
}
