/*
 * Throttles download progress callbacks and routes them to the main thread. On its first call,
 * onProgress sends a one-time message. It then posts progress at most about every 100 ms, or
 * whenever the download completes, including a bytes-per-millisecond speed. From a worker thread
 * it also sends a what 3 message on completion. Calls made on the main thread go straight to the
 * DownloadService handler. Calls from other threads go through a lazily created ProgressHandler on
 * the main looper, using what 1 (totalBytes), what 2 (the progress bundle) and what 3 (no data).
 */
package app.listeners;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.handlers.ProgressHandler;
import melnevik.galtaza.activity.DownloadService;

// Reports download progress.
public final class ProgressTracker {

    /**
     * For downloads, this holds the DownloadService.
     */
    public Object downloadService;
    /**
     * startTimeMs and lastBytes hold the time and byte count of the last posted update, and speed
     * is measured from them. Because startTimeMs starts at 0, the first call passes the 100 ms
     * check.
     */
    public long startTimeMs;
    public long lastBytes;
    public Object handler;
    /**
     * Set after the first call, so the opening message in onProgress goes out only once.
     */
    public boolean prepared;

    /**
     * Creates the ProgressHandler lazily with double-checked locking on the class. The outer check
     * skips the lock once the handler exists.
     */
    public void ensureHandler() {
        if ((ProgressHandler) handler != null) {
            return;
        }

        synchronized (ProgressTracker.class) {
            if ((ProgressHandler) handler != null) {
                return;
            }
            handler = new ProgressHandler(this, Looper.getMainLooper(), 7);
        }
    }

    public void onProgress(long currentBytes, long totalBytes, float percent) {
        if (!prepared) {
            // The first call on the main thread sends what 0 to the service's own handler. Off the
            // main thread it instead sends what 1 with totalBytes through ProgressHandler.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Handler serviceHandler = ((DownloadService) downloadService).handler;
                Message message = serviceHandler.obtainMessage();
                message.what = 0;
                serviceHandler.sendMessage(message);
            } else {
                ensureHandler();
                Message message = ((ProgressHandler) handler).obtainMessage();
                message.what = 1;
                Bundle bundle = new Bundle();
                bundle.putLong("totalBytes", totalBytes);
                message.setData(bundle);
                ((ProgressHandler) handler).sendMessage(message);
            }
            prepared = true;
        }

        // All three arguments at -1 form a sentinel. It is forwarded with speed -1, bypasses
        // throttling, and returns before the completion message.
        if (currentBytes == -1L && totalBytes == -1L && percent == -1.0F) {
            postProgress(-1L, -1L, -1.0F, -1.0F);
            return;
        } else {
            long elapsedTime = System.currentTimeMillis() - startTimeMs;
            // Example: lastBytes 1000, currentBytes 51000 and 250 ms elapsed give (51000 - 1000) /
            // 250 = 200 bytes per ms, computed in integer division. elapsedTime is raised to 1 so
            // an update in the same millisecond cannot divide by zero.
            if (elapsedTime >= 100 || currentBytes == totalBytes || percent >= 1.0F) {
                if (elapsedTime == 0L) {
                    elapsedTime = 1L;
                }

                postProgress(currentBytes, totalBytes, percent,
                        (currentBytes - lastBytes) / elapsedTime);
                startTimeMs = System.currentTimeMillis();
                lastBytes = currentBytes;
            }
        }

        // On completion, what 3 is sent only from a worker thread. A main-thread caller gets
        // nothing extra.
        if ((currentBytes == totalBytes || percent >= 1.0F) && Looper.myLooper() != Looper.getMainLooper()) {
            ensureHandler();
            Message message = ((ProgressHandler) handler).obtainMessage();
            message.what = 3;
            ((ProgressHandler) handler).sendMessage(message);
        }
    }

    public void postProgress(long currentBytes, long totalBytes, float percent, float speed) {
        // On the main thread only percent is used. The byte counts and speed reach only the
        // ProgressHandler path.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            updateNotificationPercent(percent);
        } else {
            ensureHandler();
            Message message = ((ProgressHandler) handler).obtainMessage();
            message.what = 2;
            Bundle bundle = new Bundle();
            bundle.putLong("numBytes", currentBytes);
            bundle.putLong("totalBytes", totalBytes);
            bundle.putFloat("percent", percent);
            bundle.putFloat("speed", speed);
            message.setData(bundle);
            ((ProgressHandler) handler).sendMessage(message);
        }
    }

    public void updateNotificationPercent(float percent) {
        DownloadService service = ((DownloadService) downloadService);
        Boolean flag = false;

        Handler serviceHandler = service.handler;
        // flag is false, so the update is sent only when service.isRunning equals Boolean.FALSE.
        // When isRunning is true or null, the method returns early.
        if (!flag.equals(service.isRunning)) {
            return;
        }

        Message message = serviceHandler.obtainMessage();
        message.what = 1;
        // percent is a fraction: 0.5 becomes (int) 50.0 = 50, which is sent as the string "50" in
        // msg.obj.
        message.obj = ((int) (percent * 100.0F)) + "";
        serviceHandler.sendMessage(message);
    }
}
