/*
 * Touch handler that acts on the first press of a gesture. Kinds 0, 1, 2, 4 and any kind other
 * than 3 run the view's click on ACTION_DOWN and consume it, so the click fires on press rather
 * than on release. Kind 3 only clears the view's focus on press and lets the event go on.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

public final class TouchListener implements View.OnTouchListener {

    public final int kind;

    public TouchListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (kind) {
            case 0:
                // Only ACTION_DOWN is consumed; every later event of the gesture returns false.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.performClick();
                    return true;
                }
                break;

            case 1:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.performClick();
                    return true;
                }
                break;

            case 2:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.performClick();
                    return true;
                }
                break;

            case 3:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Kind 3 returns false even on press, so the view still handles the touch
                    // after losing focus.
                    v.clearFocus();
                }
                break;

            case 4:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.performClick();
                    return true;
                }
                break;

            default:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.performClick();
                    return true;
                }
                break;
        }

        return false;
    }

}
