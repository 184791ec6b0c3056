package app.response;

import android.content.ContentValues;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.listeners.ProgressTracker;
import app.models.DownloadItem;
import app.tasks.DispatchRunnable;
import melnevik.galtaza.activity.DownloadService;
import melnevik.galtaza.utils.helper.DatabaseHelper;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Receives the response of DownloadService's current request (kind 26): the body is written AES/CTR
 * encrypted (the key and IV that ExoPlayerActivity's decrypting data source reads with) to the
 * app's external "temp" folder under the item's key, progress goes through a ProgressTracker to the
 * service handler (start, percent; message 2 done, read by MessageHandler mode 0), the finished download is
 * stored in the download table, and the next queued address starts. A failed request drops the
 * entry and moves on as well.
 */
public final class ResponseCallback implements Callback {

    public final DownloadService service;
    public final int kind;

    public ResponseCallback(DownloadService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        next();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        DownloadItem item = DownloadService.queue.isEmpty() ? null : DownloadService.queue.get(0);
        ResponseBody body = response.body();
        if (item == null || !response.isSuccessful() || body == null) {
            response.close();
            next();
            return;
        }
        ProgressTracker tracker = new ProgressTracker();
        tracker.downloadService = service;
        tracker.startTimeMs = System.currentTimeMillis();
        File folder = new File(service.getExternalFilesDir(""), "temp");
        folder.mkdirs();
        File file = new File(folder, item.key + ".mp4");
        long total = body.contentLength();
        long written = 0;
        try (InputStream in = body.byteStream(); OutputStream out = new CipherOutputStream(new FileOutputStream(file), encrypter())) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                written += read;
                if (total > 0) {
                    tracker.onProgress(written, total, (float) written / total);
                }
            }
        } catch (IOException | java.security.GeneralSecurityException e) {
            // A cancelled or broken transfer leaves no partial file behind.
            file.delete();
            next();
            return;
        }
        DatabaseHelper db = DatabaseHelper.getInstance(service);
        ContentValues values = new ContentValues();
        values.put("user_id", db.userId());
        values.put("name", item.title);
        values.put("stream_id", item.streamId);
        values.put("stream_icon", db.cipher.encrypt(item.imageUrl == null ? "" : item.imageUrl));
        values.put("url", item.url);
        values.put("temp_name", item.key);
        db.database.insert("download", null, values);
        service.isComplete = true;
        service.handler.sendEmptyMessage(2);
        next();
    }

    /** AES/CTR/NoPadding with ExoPlayerActivity's key and IV, for writing. */
    private static Cipher encrypter() throws java.security.GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("YOUR_AES_KEY_16B".getBytes(), "AES"),
                new IvParameterSpec("YOUR_AES_IV_16BY".getBytes()));
        return cipher;
    }

    /**
     * Drops the finished entry and starts the next queued address, or stops the service when the
     * queue is empty.
     */
    private void next() {
        service.handler.post(() -> {
            if (!DownloadService.queue.isEmpty()) {
                DownloadService.downloads.remove(DownloadService.queue.get(0));
                DownloadService.queue.remove(0);
            }
            if (!DownloadService.downloadUrls.isEmpty()) {
                DownloadService.downloadUrls.remove(0);
            }
            if (!DownloadService.downloadUrls.isEmpty()) {
                new DispatchRunnable(service, 19).run();
            } else {
                service.stopForeground(true);
                service.stopSelf();
            }
        });
    }
}
