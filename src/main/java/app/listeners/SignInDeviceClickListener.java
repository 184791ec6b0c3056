/*
 * Handles the two navigation buttons on the device sign-in screen: mode 0 opens
 * SelectPlayerActivity and any other mode opens OpenVPNActivity. Each sets the same flag, passes
 * an empty "from" extra and finishes this screen, which removes it from the back stack.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import melnevik.galtaza.activity.OpenVPNActivity;
import melnevik.galtaza.activity.SelectPlayerActivity;
import melnevik.galtaza.activity.SignInDeviceActivity;

/*
 * Handles button clicks on the device sign-in screen.
 */
public final class SignInDeviceClickListener
        implements View.OnClickListener {
    public final SignInDeviceActivity activity;
    public final int mode;

    public SignInDeviceClickListener(SignInDeviceActivity signInDeviceActivity, int n) {
        this.mode = n;
        this.activity = signInDeviceActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                int n = SignInDeviceActivity.NO_FLAGS;
                Intent intent = new Intent(this.activity, SelectPlayerActivity.class);
                // setFlags replaces any flags with FLAG_ACTIVITY_CLEAR_TOP, so an existing
                // SelectPlayerActivity in the task is brought forward and the activities above it
                // are cleared.
                intent.setFlags(67108864);
                intent.putExtra("from", "");
                this.activity.startActivity(intent);
                this.activity.finish();
                return;
            }
        }
        int n = SignInDeviceActivity.NO_FLAGS;
        Intent intent = new Intent(this.activity, OpenVPNActivity.class);
        intent.setFlags(67108864);
        intent.putExtra("from", "");
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
