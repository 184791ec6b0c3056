/*
 * Shows a measured speed on the NetworkSpeedActivity held as a CallbackDispatcher's target: mode 0
 * animates the needle and shows the download speed, any other value sets the needle at once and
 * shows the total speed. Both read targetAngle from the activity, and mode 0 also previousAngle,
 * so these must be set before it runs.
 */
package app.listeners;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import melnevik.galtaza.callback.CallbackDispatcher;
import melnevik.galtaza.activity.NetworkSpeedActivity;

public final class NetworkSpeedRefresher implements Runnable {

    public final CallbackDispatcher holder;
    public final double speed;
    public final int mode;

    public NetworkSpeedRefresher(CallbackDispatcher holder, double speed, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.speed = speed;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                NetworkSpeedActivity activity = (NetworkSpeedActivity) holder.target;

                // Rotates about the view's own centre (0.5, 0.5 relative to self) from
                // previousAngle to targetAngle over 500 ms at constant speed; fillAfter holds the
                // needle at the end angle.
                Animation animation = new RotateAnimation(activity.previousAngle, activity.targetAngle,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setInterpolator(new LinearInterpolator());
                animation.setDuration(500L);
                animation.setFillAfter(true);
                activity.needleView.startAnimation(animation);
                activity.downloadSpeedText.setText("Download Speed: " + NetworkSpeedActivity.formatSpeed(speed));
                break;
            }

            default: {
                NetworkSpeedActivity activity = (NetworkSpeedActivity) holder.target;

                // The running animation is cleared before setRotation so the final angle does not
                // depend on an unfinished rotation.
                activity.needleView.clearAnimation();
                activity.needleView.setRotation(activity.targetAngle);
                activity.totalSpeedText.setText("Total Speed: " + NetworkSpeedActivity.formatSpeed(speed));
                break;
            }
        }
    }
}
