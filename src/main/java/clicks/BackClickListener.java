package clicks;

import android.app.Activity;
import android.view.View;

/**
 * The on-screen back button of a screen: closes it.
 */
public final class BackClickListener implements View.OnClickListener {

    public final Activity activity;
    public final int mode;

    public BackClickListener(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
