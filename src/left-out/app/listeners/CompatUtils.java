// Moved from src/main/java/app/listeners/CompatUtils.java (class app.listeners.CompatUtils): copy of a library executor-shutdown helper.
import android.os.Build;
import java.util.concurrent.ForkJoinPool;
    public static void shutdownExecutor(s7.J0_2 executorService) {
        if (Build.VERSION.SDK_INT <= 23 || executorService != ForkJoinPool.commonPool()) {
            if (!executorService.v.isTerminated()) {
                executorService.shutdown();
                throw null;
            }
        }
    }


