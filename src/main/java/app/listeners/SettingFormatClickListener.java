/*
 * Handles clicks on the format settings screen. Type 0 closes the activity, and every other type
 * only stores a mode in formatMode.
 */
package app.listeners;

import android.view.View;

import melnevik.galtaza.activity.SettingFormatActivity;

public final class SettingFormatClickListener implements View.OnClickListener {
    public final int type;

    public final SettingFormatActivity activity;

    public SettingFormatClickListener(SettingFormatActivity settingFormatActivity, int type) {
        this.type = type;
        this.activity = settingFormatActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            // Type 1 maps to mode 0 and type 2 to mode 1. The default gives mode 2 for any other
            // value, so type 7 also gives 2.
            case 0: {
                this.activity.finish();
                break;
            }
            case 1: {
                this.activity.formatMode = 0;
                // Only the field changes here; nothing is saved or redrawn.
                break;
            }
            case 2: {
                this.activity.formatMode = 1;
                break;
            }
            default: {
                this.activity.formatMode = 2;
            }
        }
    }
}
