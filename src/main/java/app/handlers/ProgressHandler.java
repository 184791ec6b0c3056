package app.handlers;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.listeners.ProgressTracker;
import melnevik.galtaza.activity.DownloadService;

/**
 * Main-thread side of a ProgressTracker (kind 7) for progress reported from a download thread:
 * 1 (start) and 3 (file done) refresh the service's notification counter (its message 0), 2 passes
 * the percent on to the notification bar.
 */
public final class ProgressHandler extends Handler {

    public final ProgressTracker tracker;
    public final int kind;

    public ProgressHandler(ProgressTracker tracker, Looper looper, int kind) {
        super(looper);
        this.tracker = tracker;
        this.kind = kind;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                tracker.updateNotificationPercent(msg.getData().getFloat("percent"));
                break;
            case 1:
            case 3: {
                Handler serviceHandler = ((DownloadService) tracker.downloadService).handler;
                Message message = serviceHandler.obtainMessage();
                message.what = 0;
                serviceHandler.sendMessage(message);
                break;
            }
            default:
                break;
        }
    }
}
