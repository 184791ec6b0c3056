/*
 * Thin static wrappers that each pass their arguments to one Android framework or java.time call:
 * job constraints on a JobInfo.Builder, receiver registration, audio focus, picture-in-picture and
 * date conversion. The class holds no state. Callers build and own the builders, requests and
 * activities they pass in. The same AudioFocusRequest has to reach both the acquire and the
 * abandon wrapper.
 */
package app.listeners;

import android.app.PictureInPictureParams;
import android.app.job.JobInfo;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

import app.constraints.ActionReceiver;
import melnevik.galtaza.activity.ExoPlayerActivity;

/**
 * Static wrappers around framework APIs.
 */
public abstract class ApiCompat {

    public static void requireStorageNotLow(
            JobInfo.Builder builder, boolean b) {
        builder.setRequiresStorageNotLow(b);
    }

    public static Intent registerReceiverCompat(
            ThemedActivity host,
            ActionReceiver receiver,
            IntentFilter filter) {
        // RECEIVER_NOT_EXPORTED stops broadcasts sent by other apps from reaching the receiver.
        // The returned Intent is the current sticky broadcast that matches the filter, or null
        // when there is none.
        return host.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void abandonAudioFocus(
            AudioManager audio,
            AudioFocusRequest request) {
        // Pass the same AudioFocusRequest that went to acquireAudioFocus, because the framework
        // identifies the focus holder by that request object.
        audio.abandonAudioFocusRequest(request);
    }

    public static void requireBatteryNotLow(
            JobInfo.Builder builder, boolean b) {
        builder.setRequiresBatteryNotLow(b);
    }

    public static void acquireAudioFocus(
            AudioManager audio, AudioFocusRequest request) {
        audio.requestAudioFocus(request);
    }

    public static OffsetDateTime toUtcOffsetDateTime(
            Instant instant) {
        // The instant itself is unchanged; only its field view moves to offset +00:00, so the hour
        // and date read are the UTC ones.
        return instant.atOffset(ZoneOffset.UTC);
    }

    public static void enterPip(
            ExoPlayerActivity activity,
            PictureInPictureParams params) {
        activity.enterPictureInPictureMode(params);
    }

    public static PictureInPictureParams.Builder newPipParamsBuilder() {
        return new PictureInPictureParams.Builder();
    }

    public static AudioFocusRequest.Builder newAudioFocusBuilder(int gain) {
        return new AudioFocusRequest.Builder(gain);
    }

    public static String formatIsoDate(LocalDateTime when) {
        // ISO_LOCAL_DATE prints only year-month-day with a two-digit month and day, so the time of
        // day is dropped.
        return when.format(DateTimeFormatter.ISO_LOCAL_DATE);
    }

    public static void doNothing() {
    }
}
