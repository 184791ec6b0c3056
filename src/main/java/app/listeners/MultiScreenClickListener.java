package app.listeners;

import android.content.SharedPreferences;
import android.view.View;

import utils.ActivityUtils;
import melnevik.galtaza.R;
import melnevik.galtaza.activity.SettingMultiScreenActivity;

/**
 * Listener for handling click events in the {@link SettingMultiScreenActivity}.
 * <p>
 * This class implements {@link View.OnClickListener} to handle clicks on various views within
 * the multi-screen settings activity. It performs actions based on the view clicked, such as
 * navigating back or opening the settings dialog.
 * </p>
 *
 * @see SettingMultiScreenActivity
 */
public final class MultiScreenClickListener implements View.OnClickListener {

    public final int action;
    public final SettingMultiScreenActivity activity;

    public MultiScreenClickListener(SettingMultiScreenActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Action 0 closes the screen; any other action opens the screen-layout choice, whose pick
        // SettingsHolder (action 6) applies.
        switch (action) {
            case 0 -> {
                activity.finish();
            }
            default ->
                    ActivityUtils.showOptionsDialog(activity, SettingsHolder.screenOptions(),
                            ((SharedPreferences) activity.settings.sharedPreferences).getInt("screen_data", 5),
                            activity.getString(R.string.select_screen), new SettingsHolder(
                            activity,
                            6
                    ));
        }
    }
}
