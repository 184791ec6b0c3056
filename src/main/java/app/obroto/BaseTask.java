package app.obroto;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background task in the AsyncTask style: execute() runs onPreExecute on the main thread,
 * doInBackground on a worker thread and then onPostExecute with its result on the main thread.
 * A cancelled task skips onPostExecute; subclasses may also test isCancelled while working.
 */
public abstract class BaseTask {

    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public volatile boolean isCancelled = false;

    public void onPreExecute() {
    }

    public abstract Object doInBackground();

    public void onPostExecute(Object result) {
    }

    public final void execute() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            onPreExecute();
            startBackground();
        } else {
            handler.post(() -> {
                onPreExecute();
                startBackground();
            });
        }
    }

    private void startBackground() {
        executor.execute(() -> {
            Object result = doInBackground();
            handler.post(() -> {
                if (!isCancelled) {
                    onPostExecute(result);
                }
                shutdown();
            });
        });
    }

    /** Marks the task cancelled, so its result is dropped, and stops its worker thread. */
    public void cancel() {
        isCancelled = true;
        shutdown();
    }

    public final void shutdown() {
        executor.shutdown();
    }

    public final boolean isShutdown() {
        return executor.isShutdown();
    }
}
