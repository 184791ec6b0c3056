/*
 * Routes clicks in the four-screen layout to MultipleScreenActivity. Modes 0 to 3 open the
 * category picker for screens 1 to 4. Modes 4 to 6 open the stream picker for screens 1 to 3, and
 * every other mode opens it for screen 4.
 */
package app.listeners;

import android.view.View;

import melnevik.galtaza.activity.MultipleScreenActivity;

public final class ScreenClickListener implements View.OnClickListener {
    public final int mode;

    public final MultipleScreenActivity activity;

    public ScreenClickListener(MultipleScreenActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                activity.openCategoryPicker(1);
                break;
            }
            case 1: {
                activity.openCategoryPicker(2);
                break;
            }
            case 2: {
                activity.openCategoryPicker(3);
                break;
            }
            case 3: {
                activity.openCategoryPicker(4);
                break;
            }
            case 4: {
                activity.openStreamPicker(1);
                break;
            }
            case 5: {
                activity.openStreamPicker(2);
                break;
            }
            case 6: {
                activity.openStreamPicker(3);
                break;
            }
            // Every mode not listed above, including 7 and negative values, lands here and targets
            // screen 4.
            default: {
                activity.openStreamPicker(4);
            }
        }
    }
}
