package app.listeners;

import android.view.View;

import melnevik.galtaza.activity.SettingPlayerActivity;

/**
 * ClickListener for handling click events in SettingPlayerActivity.
 * This listener is responsible for handling click events for the hardware decoding options and the cancel button.
 */
public final class PlayerSettingClickListener implements View.OnClickListener {

    public final int action;
    public final SettingPlayerActivity activity;

    /**
     * Constructor to initialize the ClickListener with the provided activity and action.
     *
     * @param activity The SettingPlayerActivity instance.
     * @param action   The action to be performed on click.
     */
    public PlayerSettingClickListener(SettingPlayerActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    /**
     * Handle click events based on the action specified.
     *
     * @param view The view that was clicked.
     */
    @Override
    public final void onClick(View view) {

        // 0 closes the screen; 1 enables hardware decoding and any other value disables it. Only
        // the activity field changes; nothing is saved here.
        switch (action) {
            case 0 -> {
                activity.finish();
            }
            case 1 -> activity.hardwareDecodingEnabled = true;
            default -> activity.hardwareDecodingEnabled = false;
        }
    }
}
