/*
 * Receives a picker result for one of four screens chosen by mode. With RESULT_OK and data, it
 * reads the "stream_id" extra, resolves it through resolveStream, stores it in that screen's field
 * and applies it through the matching setter. Modes 0 to 2 map to the first to third screens, and
 * any other mode maps to the fourth.
 */
package app.listeners;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import melnevik.galtaza.activity.MultipleScreenActivity;

public final class ScreenResultListener implements ActivityResultCallback<ActivityResult> {
    public final int mode;

    public final MultipleScreenActivity activity;

    public ScreenResultListener(MultipleScreenActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        switch (mode) {
            case 0: {
                // Only RESULT_OK with non-null data updates a slot. Any other outcome leaves that
                // screen's stream unchanged.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    if (result.getData() != null) {
                        // The field is assigned before the setter call, so the setter receives the
                        // value the activity now holds. A missing extra makes getStringExtra
                        // return null, and that null is passed to resolveStream.
                        activity.firstStream = activity.resolveStream(result.getData().getStringExtra("stream_id"));
                        activity.setFirstStream(activity.firstStream);
                    }
                }
                break;
            }
            case 1: {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    if (result.getData() != null) {
                        activity.secondStream = activity.resolveStream(result.getData().getStringExtra("stream_id"));
                        activity.setSecondStream(activity.secondStream);
                    }
                }
                break;
            }
            case 2: {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    if (result.getData() != null) {
                        activity.thirdStream = activity.resolveStream(result.getData().getStringExtra("stream_id"));
                        activity.setThirdStream(activity.thirdStream);
                    }
                }
                break;
            }
            // Any mode other than 0, 1 or 2 updates the fourth screen, with the same result checks
            // as above.
            default: {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    if (result.getData() != null) {
                        activity.fourthStream = activity.resolveStream(result.getData().getStringExtra("stream_id"));
                        activity.setFourthStream(activity.fourthStream);
                    }
                }
            }
        }
    }
}
