package common;

import android.content.Intent;
import android.view.View;

import melnevik.galtaza.activity.SignInActivity;
import melnevik.galtaza.activity.TrialAccountActivity;

/**
 * Buttons of TrialAccountActivity: mode 0 is back, 1 the action shown with the trial result.
 * Both return to the sign-in screen, which closed itself when it opened this one.
 */
public final class TrialClickListener implements View.OnClickListener {

    public final TrialAccountActivity activity;
    public final int mode;

    public TrialClickListener(TrialAccountActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SignInActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
