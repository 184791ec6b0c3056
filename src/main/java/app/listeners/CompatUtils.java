/*
 * Static one-line wrappers around platform calls, so callers can reach each call through a single
 * method. Every wrapped call needs API level 24 or newer. The class holds no state, and no call
 * depends on another.
 */
package app.listeners;

import android.animation.Animator;
import android.app.job.JobInfo;
import android.content.Context;
import android.net.Uri;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import melnevik.galtaza.activity.ExoPlayerLiveActivity;

public abstract class CompatUtils {
    public static long getAnimatorDuration(Animator animator) {
        return animator.getTotalDuration();
    }


    public static JobInfo.TriggerContentUri createContentUriTrigger(Uri uri, int flags) {
        return new JobInfo.TriggerContentUri(uri, flags);
    }

    /**
     * Returns the boxed Integer 0 when the key is absent. Because the map is raw, the caller gets
     * an Object and must cast it.
     */
    public static Object getOrDefaultValue(String key, Map map) {
        return map.getOrDefault(key, 0);
    }

    /**
     * Same lookup as getOrDefaultValue, with the key fixed to "02".
     */
    public static Object getOrDefault02(HashMap map) {
        return map.getOrDefault("02", 0);
    }

    public static Locale.Category getDisplayCategory() {
        return Locale.Category.DISPLAY;
    }

    public static Locale getDisplayLocale() {
        return Locale.getDefault(Locale.Category.DISPLAY);
    }


    /**
     * Does nothing and returns at once.
     */
    public static void noOp() {
    }

    /**
     * The delay is in milliseconds and applies only to jobs that have a content URI trigger added.
     */
    public static void setContentUpdateDelay(JobInfo.Builder builder, long l) {
        builder.setTriggerContentUpdateDelay(l);
    }


    public static void addContentUriTrigger(JobInfo.Builder builder, JobInfo.TriggerContentUri triggerContentUri) {
        builder.addTriggerContentUri(triggerContentUri);
    }

    public static void setContentMaxDelay(JobInfo.Builder builder, long l) {
        builder.setTriggerContentMaxDelay(l);
    }



    /**
     * True when the context was created for device-protected storage instead of the default
     * credential-protected storage.
     */
    public static boolean isDeviceProtected(Context context) {
        return context.isDeviceProtectedStorage();
    }

    public static boolean isInPictureInPicture(ExoPlayerLiveActivity exoPlayerLiveActivity) {
        return exoPlayerLiveActivity.isInPictureInPictureMode();
    }

    /**
     * Same lookup as getOrDefaultValue, with the key fixed to "00".
     */
    public static Object getOrDefault00(HashMap map) {
        return map.getOrDefault("00", 0);
    }


}
