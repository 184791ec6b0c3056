/*
 * Updates DownloadService's download notification from messages posted to a handler. msg.what 0
 * shows the first download's title and a done/total count. 1 sets the progress bar from a percent
 * string in msg.obj. 2 shows completion and clears remaining. Each case repushes the service's
 * builder under id 1002, so every update replaces the same notification. Modes other than 0 do
 * nothing.
 */
package app.listeners;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import app.models.DownloadItem;
import melnevik.galtaza.R;
import melnevik.galtaza.activity.DownloadService;

/**
 * Returns false, so the Handler's own handleMessage still runs.
 */
@SuppressWarnings("unused")
public final class MessageHandler implements Handler.Callback {
    public final int mode;

    public final Object target;

    public MessageHandler(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (mode) {
            case 0: {
                DownloadService service = (DownloadService) target;
                // A static list shared with DownloadService, whose entry 0 is treated as the
                // current download. An empty list makes what 0 and 1 skip the update.
                ArrayList<DownloadItem> downloads = DownloadService.downloads;
                switch (msg.what) {
                    case 0 -> {
                        if (!downloads.isEmpty()) {
                            service.notificationView.setTextViewText(R.id.notification_title, downloads.get(0).title);
                            // Example: remaining 5 with 3 entries in queue gives 5 - (3 - 1) = 3,
                            // so the text reads "3/5" followed by the string resource.
                            String remain = (service.remaining - (DownloadService.queue.size() - 1)) + "/" + service.remaining + " " + service.getString(2131886266);
                            service.notificationView.setTextViewText(R.id.notification_content, remain);
                            service.notificationManager.notify(1002, service.builder.build());
                        }
                    }
                    case 1 -> {
                        // msg.obj must hold an integer string such as "50". parseInt runs before
                        // the empty-list check, so it throws on anything else even when there are
                        // no downloads.
                        int progress = Integer.parseInt(msg.obj.toString());
                        if (!downloads.isEmpty()) {
                            downloads.get(0).progress = progress;
                            service.notificationView.setProgressBar(R.id.progress_bar, 100, progress, false);
                            service.notificationManager.notify(1002, service.builder.build());
                        }
                    }
                    // Sleeps 500 ms on the handler's thread before showing completion. If
                    // interrupted, it restores the interrupt flag and still posts the update.
                    case 2 -> {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                        }
                        service.notificationView.setProgressBar(R.id.progress_bar, 100, 100, false);
                        String remain = service.remaining + "/" + service.remaining + " " + service.getString(2131886265);
                        service.notificationView.setTextViewText(R.id.notification_content, remain);
                        service.notificationManager.notify(1002, service.builder.build());
                        // remaining is cleared only after the completion text has read it.
                        service.remaining = 0;
                    }
                }
                break;
            }
        }
        return false;
    }
}
