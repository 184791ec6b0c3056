package helpers;

import android.widget.TextView;

/**
 * Text helpers of the themed home screens.
 */
public final class UiHelper {

    private UiHelper() {
    }

    /** Shows a content count (channels, movies, series) in its label. */
    public static void setCountText(TextView textView, int count) {
        if (textView != null) {
            textView.setText(String.valueOf(count));
        }
    }
}
