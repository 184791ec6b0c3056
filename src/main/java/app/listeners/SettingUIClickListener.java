/*
 * Routes clicks on the UI settings screen according to mode. Mode 0 closes the screen, mode 1
 * opens a blur-radius options dialog, and the other modes switch the theme page. Theme branches
 * call updateTheme only when the page differs from themeEngine's current page, so clicking the
 * active theme does nothing. Page 0 passes false, and pages 1, 2 and 3 pass true.
 */
package app.listeners;

import android.view.View;

import java.util.ArrayList;

import actions.ActionListener;
import utils.ActivityUtils;
import models.Option;
import melnevik.galtaza.activity.SettingUIActivity;

public final class SettingUIClickListener implements View.OnClickListener {

    public final SettingUIActivity activity;
    public final int mode;

    public SettingUIClickListener(SettingUIActivity settingUIActivity, int mode) {
        this.mode = mode;
        this.activity = settingUIActivity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                int code0 = SettingUIActivity.UNSET;
                activity.finish();
                break;
            case 1:
                int code1 = SettingUIActivity.UNSET;
                ArrayList<Option> list = new ArrayList<>();
                // Each Option pairs a stored radius with its label. The list goes to the dialog
                // together with the current prefs.getBlurRadius() value, and ActionListener mode
                // 28 receives the choice.
                list.add(new Option(10, "10 Radius"));
                list.add(new Option(25, "25 Radius"));
                list.add(new Option(40, "40 Radius"));
                list.add(new Option(70, "70 Radius"));
                list.add(new Option(80, "80 Radius"));
                list.add(new Option(90, "90 Radius"));
                ActivityUtils.showOptionsDialog(activity, list, activity.prefs.getBlurRadius(), activity.getString(2131886682), new ActionListener(activity, 28));
                break;
            case 2:
                if (activity.themeEngine.getThemePage() != 0) {
                    activity.updateTheme(false, 0);
                }
                break;
            case 3:
                if (activity.themeEngine.getThemePage() != 2) {
                    activity.updateTheme(true, 2);
                }
                break;
            case 4:
                if (activity.themeEngine.getThemePage() != 3) {
                    activity.updateTheme(true, 3);
                }
                break;
            // Mode 5 and any other unlisted value select page 1.
            default:
                if (activity.themeEngine.getThemePage() != 1) {
                    activity.updateTheme(true, 1);
                }
                break;
        }
    }
}
