/*
 * Handles errors and state changes for one of the four players on the multiple screen view,
 * picking the screen from Index: 0, 1 and 2 are the first three screens, and any other value is
 * the fourth. Both callbacks share that screen's retry counter on the activity. onPlayerError
 * raises it and schedules a RetryRunnable, and onPlaybackStateChanged sets it back to 1 whenever
 * the player becomes ready. Once the counter has reached 5, the next error releases the player
 * through the static releasePlayer. That error also leaves the error view showing in place of the
 * screen's position and channel labels.
 */
package app.listeners;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

import melnevik.galtaza.R;
import melnevik.galtaza.activity.MultipleScreenActivity;

/**
 * Listener for one of the four players of the multiple screen view.
 * On playback errors it retries up to 5 times, then resets that screen.
 * It also follows the player state to show and hide
 * the player views.
 */
public final class PlaybackErrorListener implements Player.Listener {
    /**
     * Picks which screen's counter, player and views both callbacks use.
     */
    public final int Index;
    public final MultipleScreenActivity activity;

    public PlaybackErrorListener(MultipleScreenActivity activity, int index) {
        Index = index;
        this.activity = activity;
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        switch (Index) {
            case 0:
                // Nothing is retried or shown once the activity is finishing, so no retry is
                // posted for an activity that is closing.
                if (!activity.isFinishing()) {
                    // Counts run up from the reset value 1. Errors raise it to 2, 3, 4 and 5, each
                    // showing e.g. "Playback error - 2/5 " and posting a retry, so after a reset
                    // four retries are made, and the next error, seeing 5, gives up.
                    if (activity.firstRetryCount < 5) {
                        activity.firstRetryCount++;
                        Toast.makeText(activity, "Playback error - " + activity.firstRetryCount + "/5 ", Toast.LENGTH_SHORT).show();
                        // The retry is posted to the main looper 600 ms later, so it runs on the
                        // UI thread after this callback has returned.
                        new Handler(Looper.getMainLooper())
                                .postDelayed(new RetryRunnable(this, 5), 600);
                    } else {
                        // Setting the counter back to 1 gives the screen a fresh set of retries if
                        // it is started again. The position label is made INVISIBLE, keeping its
                        // space, while the channel label is made GONE.
                        activity.firstRetryCount = 1; //reset counter
                        MultipleScreenActivity.releasePlayer(activity.firstPlayer);
                        activity.firstBufferingView.setVisibility(View.GONE);
                        activity.firstErrorView.setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.first_pos).setVisibility(View.INVISIBLE);
                        activity.findViewById(R.id.first_channel).setVisibility(View.GONE);
                        // The final toast shows the exception's message instead of the retry
                        // count.
                        Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case 1:
                // Same retry-then-give-up sequence as screen 0, using the second counter, player
                // and views and passing 6 to RetryRunnable.
                if (!activity.isFinishing()) {
                    if (activity.secondRetryCount < 5) {
                        activity.secondRetryCount++;
                        Toast.makeText(activity, "Playback error - " + activity.secondRetryCount + "/5 ", Toast.LENGTH_SHORT).show();
                        new Handler(Looper.getMainLooper())
                                .postDelayed(new RetryRunnable(this, 6), 600);
                    } else {
                        activity.secondRetryCount = 1; //reset counter
                        MultipleScreenActivity.releasePlayer(activity.secondPlayer);
                        activity.secondBufferingView.setVisibility(View.GONE);
                        activity.secondErrorView.setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.second_pos).setVisibility(View.INVISIBLE);
                        activity.findViewById(R.id.second_channel).setVisibility(View.GONE);
                        Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case 2:
                // Third screen: same sequence with its own fields, passing 7.
                if (!activity.isFinishing()) {
                    if (activity.thirdRetryCount < 5) {
                        activity.thirdRetryCount++;
                        Toast.makeText(activity, "Playback error - " + activity.thirdRetryCount + "/5 ", Toast.LENGTH_SHORT).show();
                        new Handler(Looper.getMainLooper())
                                .postDelayed(new RetryRunnable(this, 7), 600);
                    } else {
                        activity.thirdRetryCount = 1; //reset counter
                        MultipleScreenActivity.releasePlayer(activity.thirdPlayer);
                        activity.thirdBufferingView.setVisibility(View.GONE);
                        activity.thirdErrorView.setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.third_pos).setVisibility(View.INVISIBLE);
                        activity.findViewById(R.id.third_channel).setVisibility(View.GONE);
                        Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            default:
                // Any Index other than 0, 1 or 2 lands here and uses the fourth screen's fields,
                // passing 8.
                if (!activity.isFinishing()) {
                    if (activity.fourthRetryCount < 5) {
                        activity.fourthRetryCount++;
                        Toast.makeText(activity, "Playback error - " + activity.fourthRetryCount + "/5 ", Toast.LENGTH_SHORT).show();
                        new Handler(Looper.getMainLooper())
                                .postDelayed(new RetryRunnable(this, 8), 600);
                    } else {
                        activity.fourthRetryCount = 1; //reset counter
                        MultipleScreenActivity.releasePlayer(activity.fourthPlayer);
                        activity.fourthBufferingView.setVisibility(View.GONE);
                        activity.fourthErrorView.setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.fourth_pos).setVisibility(View.INVISIBLE);
                        activity.findViewById(R.id.fourth_channel).setVisibility(View.GONE);
                        Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    public void onPlaybackStateChanged(int PlaybackState) {
        // This follows the same per-screen layout as onPlayerError, and default again covers the fourth
        // screen.
        switch (Index) {
            case 0:
                // 3 is Player.STATE_READY: the screen's position and channel labels and its
                // controls are shown. Only this first screen also clears a loading flag.
                if (PlaybackState == 3) {
                    activity.findViewById(R.id.first_pos).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.first_channel).setVisibility(View.VISIBLE);
                    activity.firstControlsView.setVisibility(View.VISIBLE);
                    activity.firstLoading = false;
                }
                // Becoming ready also hides the buffering view and resets the retry counter to 1,
                // so a stream that recovers gets its full set of retries on its next failure. 2 is
                // Player.STATE_BUFFERING and shows that view. Idle and ended states change nothing
                // here.
                if (PlaybackState == 3) {
                    activity.firstBufferingView.setVisibility(View.GONE);
                    activity.firstRetryCount = 1; // reset counter
                } else if (PlaybackState == 2) {
                    activity.firstBufferingView.setVisibility(View.VISIBLE);
                }
                break;

            case 1:
                // The second screen repeats the ready and buffering handling, without a loading
                // flag.
                if (PlaybackState == 3) {
                    activity.findViewById(R.id.second_pos).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.second_channel).setVisibility(View.VISIBLE);
                    activity.secondControlsView.setVisibility(View.VISIBLE);
                }
                if (PlaybackState == 3) {
                    activity.secondBufferingView.setVisibility(View.GONE);
                    activity.secondRetryCount = 1; // reset counter
                } else if (PlaybackState == 2) {
                    activity.secondBufferingView.setVisibility(View.VISIBLE);
                }
                break;

            case 2:
                // Third screen: same as the second, except the controls are shown before the
                // channel label.
                if (PlaybackState == 3) {
                    activity.findViewById(R.id.third_pos).setVisibility(View.VISIBLE);
                    activity.thirdControlsView.setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.third_channel).setVisibility(View.VISIBLE);
                }
                if (PlaybackState == 3) {
                    activity.thirdBufferingView.setVisibility(View.GONE);
                    activity.thirdRetryCount = 1; // reset counter
                } else if (PlaybackState == 2) {
                    activity.thirdBufferingView.setVisibility(View.VISIBLE);
                }
                break;

            default:
                if (PlaybackState == 3) {
                    activity.findViewById(R.id.fourth_pos).setVisibility(View.VISIBLE);
                    activity.fourthControlsView.setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.fourth_channel).setVisibility(View.VISIBLE);
                }
                if (PlaybackState == 3) {
                    activity.fourthBufferingView.setVisibility(View.GONE);
                    activity.fourthRetryCount = 1; // reset counter
                } else if (PlaybackState == 2) {
                    activity.fourthBufferingView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
