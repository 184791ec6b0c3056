package app.listeners;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch on a focusable button (EPG arrows and play, the search buttons): a press moves the focus
 * to the button, as the D-pad would. The event is not consumed, so the click still runs. kind
 * names the button (0 next, 1 previous, 2 play, 4 movie search, 5 series search close).
 */
public final class TouchClickListener implements View.OnTouchListener {

    public final int kind;

    public TouchClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && view.isFocusable()) {
            view.requestFocus();
        }
        return false;
    }
}
