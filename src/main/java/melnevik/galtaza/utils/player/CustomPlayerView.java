package melnevik.galtaza.utils.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;

import app.galtaza.listeners.ActionRunnable;
import app.galtaza.listeners.SelectionState;
import melnevik.galtaza.R;

/**
 * The players' view: a media3 PlayerView whose error message line doubles as the volume and
 * brightness indicator. hideRunnable clears that indicator; the screens post it 800 ms after a
 * volume key.
 */
public class CustomPlayerView extends PlayerView {

    public static int defaultState = 0;

    /** exo_error_message of the player layout, used for the volume text and icon. */
    public TextView errorMessageView;
    /** Clears the indicator: no message, no icon, no highlight (ActionRunnable kind 0). */
    public final Runnable hideRunnable = new ActionRunnable(this, 0);
    public SelectionState brightnessControl;

    public CustomPlayerView(Context context) {
        this(context, null);
    }

    public CustomPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        errorMessageView = findViewById(R.id.exo_error_message);
    }

    public void setBrightnessControl(SelectionState brightnessControl) {
        this.brightnessControl = brightnessControl;
    }

    /** Shows the volume icon, on while the volume is above zero. */
    public void setIconVolume(boolean volumeActive) {
        if (errorMessageView != null) {
            errorMessageView.setCompoundDrawablesWithIntrinsicBounds(
                    volumeActive ? R.drawable.ic_volume_up : R.drawable.ic_volume_off, 0, 0, 0);
        }
    }

    /** Tints the indicator's background while a boost is active. */
    public void setHighlight(boolean active) {
        if (errorMessageView != null && errorMessageView.getBackground() != null) {
            if (active) {
                errorMessageView.getBackground().setTint(android.graphics.Color.RED);
            } else {
                errorMessageView.getBackground().setTintList(null);
            }
        }
    }
}
