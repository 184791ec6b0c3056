package app.listeners;

import android.view.View;

import melnevik.galtaza.activity.SettingLanguageActivity;

/**
 * Handles click events for the SettingLanguageActivity.
 * <p>
 * This listener processes clicks on different elements of the activity such as
 * the done button and the language options. It updates the
 * activity state accordingly based on the action specified.
 * </p>
 */
public final class LanguageClickListener implements View.OnClickListener {

    /**
     * The SettingLanguageActivity instance that this listener interacts with.
     */
    public final SettingLanguageActivity activity;

    /**
     * Action identifier indicating which UI element was clicked.
     */
    public final int action;

    /**
     * Constructs a LanguageClickListener with the specified activity and action.
     *
     * @param activity The SettingLanguageActivity instance.
     * @param action   The action identifier indicating the clicked UI element.
     */
    public LanguageClickListener(SettingLanguageActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    /**
     * Handles the click events based on the specified action.
     *
     * @param view The view that was clicked.
     */
    @Override
    public final void onClick(View view) {

        // Action 0 closes the screen. Actions 1 and 2 select indexes 0 and 1, and any other action
        // selects index 2. This listener only sets the index; it neither saves nor applies a
        // language.
        switch (action) {
            case 0: // DONE
                activity.finish();
                break;
            case 1:
                activity.selectedLanguageIndex = 0;
                break;
            case 2:
                activity.selectedLanguageIndex = 1;
                break;
            default:
                activity.selectedLanguageIndex = 2;
                break;
        }
    }
}
