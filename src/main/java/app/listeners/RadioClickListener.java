/*
 * Click handler for the radio screen's controls: kind 0 closes the activity, kind 1 toggles
 * playback, kind 2 calls switchStation(true), and any other kind calls switchStation(false).
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import state.AppState;
import melnevik.galtaza.activity.RadioActivity;

public final class RadioClickListener implements View.OnClickListener {

    public final RadioActivity activity;
    public final int kind;

    public RadioClickListener(RadioActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        RadioActivity activity = this.activity;
        switch (kind) {
            case 0:
                activity.finish();
                break;

            case 1:
                // With an empty station list, a short toast is shown and nothing plays.
                if (AppState.radioList.isEmpty()) {
                    Toast.makeText(activity, activity.getString(2131886310), Toast.LENGTH_SHORT).show();
                } else {
                    // Boolean.TRUE.equals treats a null AppState.isRadioPlaying as not playing, so
                    // the tap starts playback.
                    if (Boolean.TRUE.equals(AppState.isRadioPlaying)) {
                        activity.pauseRadio();
                    } else {
                        activity.playRadio();
                    }
                }
                break;

            case 2:
                activity.switchStation(true);
                break;

            default:
                activity.switchStation(false);
                break;
        }
    }

}
