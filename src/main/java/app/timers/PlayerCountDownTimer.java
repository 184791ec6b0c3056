package app.timers;

import android.os.CountDownTimer;

import app.listeners.ThemedActivity;

/**
 * Sleep timer of the players, started once playback is ready while AppState.timerEnabled is set.
 * When it runs out the player screen closes. Kind 1 is ExoPlayerActivity, 2 ExoPlayerLiveActivity;
 * both just finish.
 */
public final class PlayerCountDownTimer extends CountDownTimer {

    public final ThemedActivity activity;
    public final int kind;

    public PlayerCountDownTimer(ThemedActivity activity, long millisInFuture, int kind) {
        super(millisInFuture, 1000L);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
