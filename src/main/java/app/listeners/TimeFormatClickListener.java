package app.listeners;

import android.view.View;

import melnevik.galtaza.activity.SettingTimeFormatActivity;

/**
 * {@code TimeFormatClickListener} handles click events for time format selection options
 * in the {@link SettingTimeFormatActivity}.
 *
 * <p>
 * This listener responds to clicks on time format options and updates the respective flags
 * in the associated {@link SettingTimeFormatActivity} accordingly.
 * </p>
 *
 * <p>
 * The listener supports handling actions for canceling the operation (0),
 * selecting the 12-hour format (1), and selecting the 24-hour format (default case).
 * </p>
 *
 * @see SettingTimeFormatActivity
 * @see View.OnClickListener
 */
public final class TimeFormatClickListener implements View.OnClickListener {

    public final SettingTimeFormatActivity activity;
    public final int action;

    /**
     * Constructor to initialize the listener with the associated activity and action.
     *
     * @param activity The {@link SettingTimeFormatActivity} to which this listener is attached.
     * @param action   The action to be performed based on the clicked view.
     */
    public TimeFormatClickListener(SettingTimeFormatActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    /**
     * Handles click events for different time format options.
     *
     * @param view The view that was clicked.
     */
    @Override
    public final void onClick(View view) {

        // 0 closes the screen. 1 selects the 12-hour format, and any other value the 24-hour
        // format. Only the activity flag changes; this listener stores nothing.
        switch (action) {
            case 0 -> {
                activity.finish();
            }
            case 1 -> activity.use24HourFormat = false;
            default -> activity.use24HourFormat = true;
        }
    }
}
