/*
 * Runnable for the add-single-URL screen. Mode 0 swaps the loading view for the main view and, on
 * TV boxes, focuses the play button. Any other mode repeats the single-stream navigation that
 * AddSingleURLClickListener also performs.
 */
package app.listeners;

import android.content.Intent;

import androidx.nemosofts.utils.DeviceUtils;

import melnevik.galtaza.R;
import melnevik.galtaza.activity.AddSingleURLActivity;
import melnevik.galtaza.activity.SingleStreamActivity;

/*
 * UI-thread callback for the add-single-URL activity post-launch routines.
 */
public final class AddSingleURLUiTask
        implements Runnable {
    public final AddSingleURLActivity activity;
    public final int mode;

    public AddSingleURLUiTask(AddSingleURLActivity addSingleURLActivity, int n) {
        this.mode = n;
        this.activity = addSingleURLActivity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                int n = AddSingleURLActivity.DEFAULT_INDEX;
                // Skips all view changes once the activity is finishing.
                if (this.activity.isFinishing()) return;
                // 0 is View.VISIBLE and 8 is View.GONE: the main layout appears and the loading
                // layout leaves the layout entirely.
                this.activity.findViewById(R.id.single_main).setVisibility(0);
                this.activity.findViewById(R.id.single_load).setVisibility(8);
                // Only TV boxes get an explicit initial focus on the play button.
                if (!DeviceUtils.isTvBox(this.activity)) return;
                this.activity.findViewById(R.id.button_play).requestFocus();
                return;
            }
        }
        int n = AddSingleURLActivity.DEFAULT_INDEX;
        // Unlike mode 0, this branch has no isFinishing check.
        this.activity.prefs.setLoginType("single_stream");
        this.activity.startActivity(new Intent(this.activity, SingleStreamActivity.class).setFlags(67108864));
        this.activity.finish();
    }
}
