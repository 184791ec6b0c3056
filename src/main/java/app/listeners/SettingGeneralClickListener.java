/*
 * Handles clicks on the general settings screen. Type 0 closes the activity. Type 1 shows a picker
 * for the movie list limit, and any other type shows a picker for the live list limit. The chosen
 * value is sent to a LimitChangeListener whose type matches the limit being changed.
 */
package app.listeners;

import android.view.View;

import java.util.ArrayList;

import models.Option;
import utils.ActivityUtils;
import melnevik.galtaza.R;
import melnevik.galtaza.activity.SettingGeneralActivity;

public final class SettingGeneralClickListener implements View.OnClickListener {
    public final int type;

    public final SettingGeneralActivity activity;

    public SettingGeneralClickListener(SettingGeneralActivity settingGeneralActivity, int type) {
        this.type = type;
        this.activity = settingGeneralActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {

            case 0: {
                this.activity.finish();
                break;
            }

            case 1: {
                // Each Option pairs the stored number with its label. The six choices run from 10
                // to 55, and 55 is the largest.
                ArrayList<Option> arrayList = new ArrayList<Option>();
                arrayList.add(new Option(10, "10 Lists"));
                arrayList.add(new Option(20, "20 Lists"));
                arrayList.add(new Option(30, "30 Lists"));
                arrayList.add(new Option(40, "40 Lists"));
                arrayList.add(new Option(50, "50 Lists"));
                arrayList.add(new Option(55, "55 Lists"));
                // The current movie limit is passed in so the dialog can show it. Listener type 0
                // handles the movie limit, which caps the "recent_series" list in the player.
                ActivityUtils.showOptionsDialog(this.activity, arrayList, this.activity.settings.getMovieLimit(), this.activity.getString(R.string.select_limit), new LimitChangeListener(this.activity, 0));
                break;
            }

            default: {
                ArrayList<Option> arrayList = new ArrayList<Option>();
                arrayList.add(new Option(10, "10 Lists"));
                arrayList.add(new Option(20, "20 Lists"));
                arrayList.add(new Option(30, "30 Lists"));
                arrayList.add(new Option(40, "40 Lists"));
                arrayList.add(new Option(50, "50 Lists"));
                arrayList.add(new Option(55, "55 Lists"));
                // Listener type 1 handles the live limit, which caps the "recent_live" list in the
                // player.
                ActivityUtils.showOptionsDialog(this.activity, arrayList, this.activity.settings.getLiveLimit(), this.activity.getString(R.string.select_limit), new LimitChangeListener(this.activity, 1));
            }
        }
    }
}
