package app.listeners;

import melnevik.galtaza.activity.MultipleScreenActivity;

/**
 * Retry after a playback error on one screen of MultipleScreenActivity, posted 600 ms later by
 * PlaybackErrorListener: kind 5, 6, 7 and 8 restart the stream of the first to fourth screen. A
 * finishing screen is left alone.
 */
public final class RetryRunnable implements Runnable {

    public final PlaybackErrorListener listener;
    public final int kind;

    public RetryRunnable(PlaybackErrorListener listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void run() {
        MultipleScreenActivity activity = listener.activity;
        if (activity.isFinishing()) {
            return;
        }
        switch (kind) {
            case 5:
                activity.setFirstStream(activity.firstStream);
                break;
            case 6:
                activity.setSecondStream(activity.secondStream);
                break;
            case 7:
                activity.setThirdStream(activity.thirdStream);
                break;
            default:
                activity.setFourthStream(activity.fourthStream);
                break;
        }
    }
}
