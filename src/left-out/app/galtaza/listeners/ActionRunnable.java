// Moved unchanged from src/main/java/app/galtaza/listeners/ActionRunnable.java (fragments, not a compilable file):
// the ActionRunnable(PlaybackLoop, PendingMessage) constructor, startDelegateWork, countDown, flushPreferences and
// run() cases 0-10, 12-17, 19, 21-28, with the original imports.
package app.galtaza.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.HandlerThread;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.lifecycle.S_2;
import androidx.media3.ui.PlayerView;
import androidx.work.impl.workers.ConstraintTrackingWorker;
import androidx.work.m_2;
import androidx.work.r;

import app.messaging.ClickAction;
import app.prefs.QueryResultHolder;
import app.prefs.WorkRecord;
import app.prefs.WorkRecordDao;
import app.ui.adapters.DisplayUpdater;
import app.ui.adapters.PlayerInfo;

import async.PendingResult;

import audio.AudioManagers;

import callbacks.CallbackHolder;

import codec.CodecCallback;

import com.bumptech.glide.e_2;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import compat.ContextHelper;

import control.ControlPanel;
import control.ControlTask;
import control.ItemPicker;

import delegation.DelegationLog;

import drag.DragTracker;

import drm.DrmSessionHandle;
import drm.SessionCallback;
import drm.SessionReference;

import endicon.DropdownIconDelegate;
import endicon.IconToggleDelegate;

import events.EventCollector;
import events.EventInvocation;

import fade.ViewFader;

import futures.CancelledState;
import futures.ResultFuture;

import java.util.ArrayDeque;

import motion.DeferredAction;

import playback.NoisyAudioTask;
import playback.PendingMessage;
import playback.PlaybackFailure;
import playback.PlaybackLoop;
import playback.Player;

import session.AudioSessionTracker;

import sheet.SheetSettler;

import sink.AudioOutput;
import sink.CodecRendererState;
import sink.DecoderRendererState;

import storage.PreferenceQueue;

import text.StringBuilding;

import toggle.ToggleState;

import util.Logs;
import util.MessageSource;
import util.SessionIdUpdate;
import util.SpeedUtil;

import work.DelegateRunnable;

import workmanager.WorkManagerAccess;

import melnevik.galtaza.utils.player.CustomPlayerView;

    /**
     * Always creates kind 6. The playback loop argument is not stored.
     */
    public ActionRunnable(PlaybackLoop playbackLoop, PendingMessage pendingMessage) {
        this.kind = 6;
        this.target = pendingMessage;
    }

    /**
     * Kind 7. Every path that does not hand off to the delegate completes the future with a
     * result, so the worker never stays pending. Does nothing once the future is cancelled.
     */
    private final void startDelegateWork() {
        ConstraintTrackingWorker worker = (ConstraintTrackingWorker) this.target;
        if (worker.future.value instanceof CancelledState) {
            return;
        }
        // A null or empty class name falls through to the failure result at the end.
        String className = worker.getInputData().b("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME");
        r logger = r.d();
        if (className != null && className.length() != 0) {
            // The delegate is stored on the worker before the null check, so the listener added
            // later can reach it.
            if ((worker.delegate = worker.getWorkerFactory().a(worker.getApplicationContext(), className, worker.v)) == null) {
                logger.a(DelegationLog.TAG, "No worker to delegate to.");
                ResultFuture future = worker.future;
                future.set(new m_2());
                return;
            }
            WorkManagerAccess workManager = WorkManagerAccess.obtain(worker.getApplicationContext());
            WorkRecordDao dao = workManager.database.workRecordDao();
            String id = worker.getId().toString();
            // Without a stored record there is nothing to track constraints for, so the work
            // finishes with failure.
            WorkRecord record = dao.find(id);
            if (record == null) {
                ResultFuture future = worker.future;
                String tag = DelegationLog.TAG;
                future.set(new m_2());
                return;
            }
            QueryResultHolder trackers = workManager.trackers;
            S_2 constraintsTracker = new S_2(trackers, worker);
            // Constraints must be registered with the tracker before asking whether they are met
            // for this id.
            constraintsTracker.B(e_2.G(record));
            String workId = worker.getId().toString();
            if (constraintsTracker.f(workId)) {
                logger.a(DelegationLog.TAG, "Constraints met for delegate ".concat(className));
                try {
                    androidx.work.q_2 delegate = worker.delegate;
                    PendingResult result = delegate.startWork();
                    // The delegate's result is forwarded on the background executor once its
                    // future completes.
                    result.addListener(new DelegateRunnable(3, worker, result), worker.getBackgroundExecutor());
                    return;
                } catch (Throwable throwable) {
                    String tag = DelegationLog.TAG;
                    String message = StringBuilding.concat("Delegated worker ", className, " threw exception in startWork.");
                    // The stack trace is logged only when the logger level is Log.DEBUG (3) or
                    // finer.
                    if (logger.a <= 3) {
                        Log.d(tag, message, throwable);
                    }
                    // Read under the w lock. If x is set the work is retried instead of failed.
                    synchronized (worker.w) {
                        if (worker.x) {
                            logger.a(tag, "Constraints were unmet, Retrying.");
                            ResultFuture future = worker.future;
                            future.set(new androidx.work.n_2());
                        } else {
                            ResultFuture future = worker.future;
                            future.set(new m_2());
                        }
                    }
                    return;
                }
            }
            // Unmet constraints request a retry rather than a failure.
            logger.a(DelegationLog.TAG, "Constraints not met for delegate " + className + ". Requesting retry.");
            ResultFuture future = worker.future;
            future.set(new androidx.work.n_2());
            return;
        }
        logger.b(DelegationLog.TAG, "No worker to delegate to.");
        ResultFuture future = worker.future;
        future.set(new m_2());
    }

    /**
     * Kind 15: one pending flush has finished, and only the last one runs the flush. With 2
     * pending, the first call leaves 1 and returns, and the second reaches 0 and flushes. Going
     * below zero means more completions than requests and is reported as an error. After shutdown
     * this does nothing.
     */
    private final void countDown() {
        CodecCallback callback = (CodecCallback) this.target;
        synchronized (callback.lock) {
            if (!callback.shutDown) {
                long remaining = callback.pendingFlushCount -= 1L;
                if (remaining > 0L) {
                    return;
                }
                if (remaining < 0L) {
                    callback.setError(new IllegalStateException());
                    return;
                }
                callback.flushInternal();
                return;
            }
        }
    }

    /**
     * Kind 27: stores the whole queue as one string, with the separator after every item. Items
     * "a","b" with "," give "a,b,", and an empty queue stores "". The queue lock keeps items from
     * changing mid-join. commit writes synchronously and blocks the calling thread.
     */
    private final void flushPreferences() {
        PreferenceQueue queue = (PreferenceQueue) this.target;
        synchronized ((ArrayDeque) queue.queue) {
            SharedPreferences.Editor editor = ((SharedPreferences) queue.preferences).edit();
            String key = (String) queue.key;
            StringBuilder stringBuilder = new StringBuilder();
            for (String item : (ArrayDeque<String>) queue.queue) {
                stringBuilder.append(item);
                stringBuilder.append((String) queue.separator);
            }
            editor.putString(key, stringBuilder.toString()).commit();
            return;
        }
    }


        switch (this.kind) {
            case 1:
                MaterialButton.a((MaterialButton) this.target);
                return;
            case 2:
                ((CarouselLayoutManager) this.target).z0();
                return;
            case 3:
                DeferredAction.perform((DeferredAction) this.target);
                return;
            case 4:
                {
                    NoisyAudioTask task = (NoisyAudioTask) this.target;
                    // Acts only while the receiver is still registered, so a run arriving after
                    // unregistering changes nothing.
                    if (task.receiverState.registered) {
                        task.listener.player.updatePlayWhenReady(3, false);
                    }
                    return;
                }
            case 5:
                {
                    Player player = (Player) this.target;
                    AudioSessionTracker sessionTracker = player.sessionTracker;
                    Context context = player.context;
                    String deviceInfo = SpeedUtil.DEVICE_INFO;
                    // A new session id is generated and stored on every run, before it is
                    // dispatched.
                    Integer sessionId = (Integer) (sessionTracker.audioSessionId = AudioManagers.get(context).generateAudioSessionId());
                    SessionIdUpdate update = new SessionIdUpdate(sessionTracker, sessionId, 0);
                    MessageSource source = (MessageSource) sessionTracker.dispatcher;
                    // The update is dropped when the handler's looper thread is no longer alive.
                    if (source.handler.getLooper().getThread().isAlive()) {
                        source.send(update);
                    }
                    return;
                }
            case 6:
                {
                    PendingMessage message = (PendingMessage) this.target;
                    try {
                        // The empty block waits until no other thread holds the message's monitor
                        // before delivering.
                        synchronized (message) {}
                        try {
                            message.target.handleMessage(message.type, message.payload);
                        } finally {
                            // Marked processed in finally, so the message counts as handled even
                            // when the handler throws.
                            message.markProcessed(true);
                        }
                        return;
                    } catch (PlaybackFailure failure) {
                        Logs.error("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", failure);
                        throw new RuntimeException(failure);
                    }
                }
            case 7:
                this.startDelegateWork();
                return;
            case 8:
                {
                    EventCollector collector = (EventCollector) this.target;
                    // The event is sent before the listeners are released, so they still receive
                    // it.
                    collector.sendEvent(collector.currentEventTime(), 1028, new EventInvocation(8));
                    collector.listeners.release();
                    return;
                }
            case 9:
                {
                    AudioOutput output = (AudioOutput) this.target;
                    // Skipped silence is reported only once at least 300000 us (0.3 s) has built
                    // up. The counter then resets, so the next report needs another 0.3 s.
                    if (output.skippedSilenceUs >= 300000L) {
                        CallbackHolder holder = output.rendererCallback;
                        switch (holder.kind) {
                            // Holder kind 10 targets codec renderer state, and every other kind is
                            // treated as decoder renderer state.
                            case 10:
                                {
                                    ((CodecRendererState) holder.target).hasPendingReportedSkippedSilence = true;
                                    break;
                                }
                            default:
                                ((DecoderRendererState) holder.target).hasPendingSkippedSilence = true;
                                break;
                        }
                        output.skippedSilenceUs = 0L;
                    }
                    return;
                }
            case 10:
                {
                    ToggleState state = (ToggleState) this.target;
                    boolean active = state.active;
                    // Cleared only when both active and suppressed are set.
                    if (!active) return;
                    if (!state.suppressed) return;
                    state.active = false;
                    return;
                }
            case 12:
                {
                    SessionReference reference = (SessionReference) this.target;
                    // The released flag makes this run once. A null session is skipped, but the
                    // reference is still removed from the manager.
                    if (!reference.released) {
                        DrmSessionHandle session = reference.session;
                        if (session != null) {
                            session.release(reference.eventDispatcher);
                        }
                        reference.manager.references.remove(reference);
                        reference.released = true;
                    }
                    return;
                }
            case 13:
                ((SessionCallback) this.target).complete(null);
                return;
            case 14:
                ((CallbackHolder) this.target).dispatch();
                return;
            case 15:
                this.countDown();
                return;
            case 16:
                ((DisplayUpdater) this.target).update(false);
                return;
            case 17:
                ((PlayerInfo) this.target).refresh();
                return;
            case 19:
                {
                    SheetSettler settler = (SheetSettler) this.target;
                    // Cleared first so that a new settle can be posted while this one runs.
                    settler.settlingPosted = false;
                    SideSheetBehavior behavior = (SideSheetBehavior) settler.behavior;
                    DragTracker dragTracker = behavior.i;
                    if (dragTracker != null && dragTracker.continueSettling()) {
                        settler.continueSettling(settler.targetState);
                    } else if (behavior.h == 2) {
                        behavior.r(settler.targetState);
                    }
                    return;
                }
            case 21:
                ((ControlPanel) this.target).updateAll();
                return;
            case 22:
                ((ItemPicker) this.target).pendingIndex = -1;
                return;
            case 23:
                ((ControlTask) this.target).execute();
                return;
            case 24:
                ((IconToggleDelegate) this.target).setChecked(true);
                return;
            case 25:
                {
                    DropdownIconDelegate delegate = (DropdownIconDelegate) this.target;
                    // The icon follows the popup's current state, and that state is kept for the
                    // next toggle.
                    boolean popupShowing = delegate.autoCompleteView.isPopupShowing();
                    delegate.setChecked(popupShowing);
                    delegate.popupWasShowing = popupShowing;
                    return;
                }
            case 26:
                ((TextInputLayout) this.target).z.requestLayout();
                return;
            case 27:
                this.flushPreferences();
                return;
            case 28:
                {
                    ClickAction clickAction = (ClickAction) this.target;
                    Log.w("FirebaseMessaging",
                            "Service took too long to process intent: " + clickAction.intent.getAction() + " finishing.");
                    // Completes with null so that anything waiting finishes even though processing
                    // ran too long.
                    clickAction.completion.trySetResult(null);
                    return;
                }

