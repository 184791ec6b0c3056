package melnevik.galtaza.activity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;

import app.listeners.MessageHandler;
import app.models.DownloadItem;
import app.tasks.DispatchRunnable;
import melnevik.galtaza.R;
import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Downloads queued videos one at a time and reports progress in notification 1002. A caller adds
 * the item to downloads and queue and its address to downloadUrls, then starts this service;
 * DispatchRunnable kind 19 starts the request for downloadUrls[0], and MessageHandler mode 0
 * updates the notification from the progress messages sent to handler.
 */
public class DownloadService extends Service {

    public static final String CHANNEL_ID = "download_channel";

    public static final ArrayList<DownloadItem> downloads = new ArrayList<>();
    public static final ArrayList<DownloadItem> queue = new ArrayList<>();
    public static final ArrayList<String> downloadUrls = new ArrayList<>();

    public OkHttpClient client;
    public Call call;
    public Boolean isComplete = false;
    /**
     * Progress is reported only while this stays false (ProgressTracker).
     */
    public Boolean isRunning = false;
    public int remaining = 0;

    public Handler handler;
    public NotificationManager notificationManager;
    public NotificationCompat.Builder builder;
    public RemoteViews notificationView;

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler(Looper.getMainLooper(), new MessageHandler(this, 0));
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
        }
        notificationView = new RemoteViews(getPackageName(), R.layout.row_notification);
        builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_download)
                .setCustomContentView(notificationView)
                .setOnlyAlertOnce(true)
                .setOngoing(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        remaining++;
        startForeground(1002, builder.build());
        // Only one request runs at a time: the request starts for the first queued address, and
        // the next one starts when the current one ends.
        if (downloadUrls.size() == 1) {
            handler.post(new DispatchRunnable(this, 19));
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (call != null) {
            call.cancel();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
