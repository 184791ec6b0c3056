package app.listeners;

import android.app.Activity;

import f.a_2;
import f.b_2;
import melnevik.galtaza.activity.MultipleScreenActivity;

/**
 * mode 0 through 2 fill the first through third screen. Any other value fills the fourth.
 */
public final class ScreenResultListener implements b_2 {
    public final int mode;

    public final MultipleScreenActivity activity;

    public ScreenResultListener(MultipleScreenActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void e(Object obj) {
        a_2 result = (a_2) obj;
        switch (mode) {
            case 0: {
                // Only RESULT_OK with a non-null w updates a slot. Any other outcome leaves that
                // screen's stream unchanged.
                if (result.v == Activity.RESULT_OK) {
                    if (result.w != null) {
                        activity.firstStream = activity.resolveStream(result.w.getStringExtra("stream_id"));
                        activity.setFirstStream(activity.firstStream);
                    }
                }
                break;
            }
            case 1: {
                if (result.v == Activity.RESULT_OK) {
                    if (result.w != null) {
                        activity.secondStream = activity.resolveStream(result.w.getStringExtra("stream_id"));
                        activity.setSecondStream(activity.secondStream);
                    }
                }
                break;
            }
            case 2: {
                if (result.v == Activity.RESULT_OK) {
                    if (result.w != null) {
                        activity.thirdStream = activity.resolveStream(result.w.getStringExtra("stream_id"));
                        activity.setThirdStream(activity.thirdStream);
                    }
                }
                break;
            }
            default: {
                if (result.v == Activity.RESULT_OK) {
                    if (result.w != null) {
                        activity.fourthStream = activity.resolveStream(result.w.getStringExtra("stream_id"));
                        activity.setFourthStream(activity.fourthStream);
                    }
                }
            }
        }
    }
}
