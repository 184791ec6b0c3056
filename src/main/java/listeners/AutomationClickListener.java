/*
 * Drives the automation settings screen's buttons. Mode 0 finishes the activity. Any other mode
 * builds a list of hour options and hands it to ActivityUtils.showOptionsDialog with this object
 * as the LimitListener. The picked value comes back through onLimitChanged, which writes the
 * activity's hoursInterval field and its summary label.
 */
package listeners;

import android.view.View;

import java.util.ArrayList;
import java.util.Locale;

import app.interfaces.LimitListener;
import models.Option;
import utils.ActivityUtils;
import melnevik.galtaza.R;
import melnevik.galtaza.activity.SettingAutomationActivity;

/**
 * Buttons of SettingAutomationActivity: mode 0 closes the screen, 1 picks the update interval in
 * hours. The interval is stored by the save button.
 */
public final class AutomationClickListener implements View.OnClickListener, LimitListener {

    public final SettingAutomationActivity activity;
    public final int mode;

    public AutomationClickListener(SettingAutomationActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (mode == 0) {
            activity.finish();
            return;
        }
        ArrayList<Option> list = new ArrayList<>();
        // There are seven fixed choices, and each Option carries the hour count as its value with
        // a label such as "6 Hours".
        for (int hours : new int[]{1, 2, 3, 5, 6, 12, 24}) {
            list.add(new Option(hours, String.format(Locale.US, "%d Hours", hours)));
        }
        ActivityUtils.showOptionsDialog(activity, list, activity.hoursInterval,
                activity.getString(R.string.update_interval), this);
    }

    /**
     * Receives the value picked in the dialog this listener was handed to; for example, 12 sets
     * hoursInterval to 12 and the summary text to "12 Hours".
     */
    @Override
    public void onLimitChanged(int value) {
        activity.hoursInterval = value;
        activity.summaryText.setText(String.format(Locale.US, "%d Hours", value));
    }
}
