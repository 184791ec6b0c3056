// Moved unchanged from src/main/java/app/tasks/DispatchRunnable.kt: the "when (kind)" branches 0-5 and 7-16
// of run() (fragments, not a compilable file), with the imports only they used.
package app.tasks

import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.SystemClock
import android.os.Trace
import android.view.Choreographer
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.lifecycle.G_2
import androidx.lifecycle.m_2
import androidx.nemosofts.material.Switcher
import androidx.nemosofts.material.Toasty
import androidx.nemosofts.material.ToggleView
import androidx.work.CoroutineWorker
import app.animation.ScaleChangeListener
import app.animation.SpringFrameHandler
import app.animation.SpringMotion
import app.call.HttpCall
import app.client.HttpClient
import app.compat.EmojiMetadataRepo
import app.compat.FontFileMapper
import melnevik.galtaza.callback.CallbackDispatcher
import app.emoji.MetadataReader
import app.frame.FrameCallbackAdapter
import app.http.RequestBuilder
import app.loader.BackgroundLoader
import app.media.MediaUpdate
import app.media.RequestCounter
import app.request.HttpRequest
import app.response.ResponseCallback
import app.scheduling.PendingCall
import app.transition.SeekEndListener
import app.transition.TransitionNotifications
import app.typeface.TypefaceBuilder
import app.ui.EpgChannelAction
import app.ui.EpgFocusAction
import app.ui.FilterResultAction
import app.ui.PlayerRetryAction
import app.video.VideoSurfaceHolder
import com.pierfrancescosoffritti.androidyoutubeplayer.core.customui.views.YouTubePlayerSeekBar
import kotlin.reflect.KClass
import melnevik.galtaza.R
import melnevik.galtaza.activity.AddPlaylistActivity
import melnevik.galtaza.activity.DetailsMovieActivity
import melnevik.galtaza.activity.DownloadService
import melnevik.galtaza.activity.EPGTwoActivity
import melnevik.galtaza.activity.ExoPlayerActivity
import melnevik.galtaza.activity.ExoPlayerLiveActivity
import melnevik.galtaza.activity.FilterActivity
import melnevik.galtaza.activity.FilterPlaylistActivity


            /**
             * Each branch casts target to the type its kind number expects; a target of any other
             * type makes the cast throw ClassCastException.
             */
            0 -> {
                val action = target as DeferredAction
                action.execute()
            }

            1 -> {
                val seekBar = target as YouTubePlayerSeekBar
                seekBar.A.setText("")
            }

            2 -> {
                val executor = target as androidx.activity.k_2
                val pending = executor.w
                // The stored runnable runs at most once per stored value, because w is nulled
                // after run() returns and a second dispatch then finds null; if run() throws, w is
                // left set.
                if (pending != null) {
                    pending.run()
                    executor.w = null
                }
            }

            3 -> {
                androidx.activity.o_2.a(target as androidx.activity.o_2)
            }

            4 -> {
                val loader = target as androidx.emoji2.text.o_2
                // C is checked under the y lock, and when it is null the branch returns before any
                // font fetch is attempted.
                synchronized(loader.y) {
                    if (loader.C == null) {
                        return
                    }
                }
                try {
                    val fontInfo = loader.d()
                    val resultCode: Int = fontInfo.resultCode
                    if (resultCode == 2) {
                        synchronized(loader.y) {
                        }
                    }
                    // Any result code other than 0 aborts the load, 2 included after it passes the
                    // locked block above; the throw lands in the catch below, so C receives
                    // onFailed.
                    if (resultCode != 0) {
                        throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
                    }
                    // Two nested trace sections wrap the typeface build and the metadata parse,
                    // and each finally closes its own section, so begin and end stay paired even
                    // when the file cannot be opened or parsed.
                    val metadataRepo = try {
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val typeface = TypefaceBuilder.impl.createFromFonts(loader.v, arrayOf(fontInfo), 0)
                        val buffer = FontFileMapper.mapFont(loader.v, fontInfo.uri)
                        // A null mapped buffer or a null typeface counts as failure and is
                        // reported through onFailed like any other exception.
                        if (buffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            val metadataList = MetadataReader.read(buffer)
                            EmojiMetadataRepo(typeface, metadataList)
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    // C is read again under the lock because loading ran outside it; if C is null
                    // by now, the finished repository is simply dropped.
                    synchronized(loader.y) {
                        val callback = loader.C
                        if (callback != null) {
                            callback.onLoaded(metadataRepo)
                        }
                    }
                    // b() is called on both the success and the failure path, so it runs once for
                    // every attempt that got past the C check.
                    loader.b()
                } catch (th: Throwable) {
                    synchronized(loader.y) {
                        val callback = loader.C
                        callback?.onFailed(th)
                    }
                    loader.b()
                }
            }

            5 -> {
                val owner = target as G_2
                val lifecycleRegistry = owner.A
                // ON_PAUSE is sent only when w is zero, and x records that this happened; ON_STOP
                // needs both v at zero and x set, after which y is set.
                if (owner.w == 0) {
                    owner.x = true
                    lifecycleRegistry.e(m_2.ON_PAUSE)
                }
                if (owner.v == 0 && owner.x) {
                    lifecycleRegistry.e(m_2.ON_STOP)
                    owner.y = true
                }
            }

            7 -> Switcher.d(target as Switcher)
            8 -> ToggleView.d(target as ToggleView)
            9 -> CoroutineWorker.b(target as CoroutineWorker)

            10 -> (target as PendingCall).receiver.dispatch()
            11 -> {
                val update = target as MediaUpdate
                update.listener.notifyUpdated()
            }

            12 -> (target as RequestCounter).pendingCount--

            13 -> {
                com.onesignal.core.internal.application.impl.a_2.b(
                    target as com.onesignal.common.threading.c_2
                )
            }

            14 -> {
                com.onesignal.core.internal.purchases.impl.a_2.a(
                    target as com.onesignal.core.internal.purchases.impl.a_2
                )
            }

            15 -> {
                val holder = target as VideoSurfaceHolder
                val surface = holder.surface
                // Players are detached from the surface only when a surface exists; with a null
                // surface the listeners are not touched.
                if (surface != null) {
                    for (listener in holder.listeners) {
                        listener.player.setVideoSurface(null)
                    }
                }
                // Texture and surface are released and both fields nulled, so running this branch
                // again finds nothing to release or detach.
                val texture = holder.surfaceTexture
                texture?.release()
                surface?.release()
                holder.surfaceTexture = null
                holder.surface = null
            }

            16 -> {
                val handler = (target as SpringFrameHandler).callbackDispatcher.handler as SpringFrameHandler
                // frameTime stamps every animation stepped in this pass, while currentTime is a
                // separate reading used only against delayed start times.
                val frameTime: Long = SystemClock.uptimeMillis()
                val callbacks = handler.callbacks
                val currentTime: Long = SystemClock.uptimeMillis()

                var i = 0
                while (i < callbacks.size) {
                    // Slots are null where an animation finished; they are skipped here and
                    // removed only in the compaction after the loop, so indices stay stable while
                    // iterating.
                    val animation = callbacks[i] as SpringMotion?
                    i++
                    if (animation != null) {
                        val delayedStartTimes = handler.delayedStartTimes
                        val startTime = delayedStartTimes[animation] as Long?
                        if (startTime != null) {
                            // An animation whose delayed start time has not yet passed is skipped
                            // for this frame; once that time is strictly earlier than now, its
                            // entry is removed and it steps normally from then on.
                            if (startTime >= currentTime) {
                                continue
                            }
                            delayedStartTimes.remove(animation)
                        }
                        val lastFrameTime = animation.lastFrameTime
                        // A lastFrameTime of 0 marks the first frame after a start: only the time
                        // is recorded and the current value applied, with no spring step, because
                        // there is no previous frame to measure from.
                        if (lastFrameTime == 0L) {
                            animation.lastFrameTime = frameTime
                            animation.setPropertyValue(animation.value)
                        } else {
                            animation.lastFrameTime = frameTime
                            val durationScale = SpringMotion.getFrameHandler().durationScale
                            // Elapsed time is divided by the duration scale, so 16 ms at a scale
                            // of 0.5 gives 32 ms of spring time; a scale of 0 would divide by
                            // zero, so Int.MAX_VALUE ms is used instead.
                            val deltaTime = if (durationScale == 0.0f) {
                                Int.MAX_VALUE.toLong()
                            } else {
                                ((frameTime - lastFrameTime) / durationScale).toLong()
                            }
                            val finished: Boolean
                            // An end request jumps straight to the final position, first adopting
                            // any pending position, and finishes this frame without a spring step.
                            if (animation.endRequested) {
                                val pendingPosition = animation.pendingPosition
                                // Float.MAX_VALUE marks that no pending position exists, and it is
                                // restored once the pending value has been taken.
                                if (pendingPosition != Float.MAX_VALUE) {
                                    animation.spring.finalPosition = pendingPosition.toDouble()
                                    animation.pendingPosition = Float.MAX_VALUE
                                }
                                animation.value = animation.spring.finalPosition.toFloat()
                                animation.velocity = 0.0f
                                animation.endRequested = false
                                finished = true
                            } else {
                                // A pending target splits the frame in two: half the time springs
                                // toward the old final position, then the target is switched and
                                // the other half continues from that mid state, e.g. 32 ms becomes
                                // 16 ms and 16 ms.
                                if (animation.pendingPosition != Float.MAX_VALUE) {
                                    val spring = animation.spring
                                    val halfTime = deltaTime / 2L
                                    val midState = spring.updateValues(
                                        animation.value.toDouble(),
                                        animation.velocity.toDouble(),
                                        halfTime
                                    )
                                    val updatedSpring = animation.spring
                                    updatedSpring.finalPosition = animation.pendingPosition.toDouble()
                                    animation.pendingPosition = Float.MAX_VALUE
                                    val endState = updatedSpring.updateValues(
                                        midState.value.toDouble(),
                                        midState.velocity.toDouble(),
                                        halfTime
                                    )
                                    animation.value = endState.value
                                    animation.velocity = endState.velocity
                                } else {
                                    val state = animation.spring.updateValues(
                                        animation.value.toDouble(),
                                        animation.velocity.toDouble(),
                                        deltaTime
                                    )
                                    animation.value = state.value
                                    animation.velocity = state.velocity
                                }
                                // The integrated value is clamped into minValue..maxValue before
                                // the rest test, so the test measures the clamped value.
                                animation.value = Math.max(animation.value, animation.minValue)
                                animation.value = Math.min(animation.value, animation.maxValue)
                                val clampedValue = animation.value
                                val velocity = animation.velocity
                                val currentSpring = animation.spring
                                // Only when speed is under velocityThreshold and distance to
                                // finalPosition is under valueThreshold does the spring settle,
                                // snapping exactly to finalPosition with zero velocity; e.g.
                                // thresholds 0.01, velocity 0.005, distance 0.02 keeps it running.
                                if (!(Math.abs(velocity) < currentSpring.velocityThreshold) ||
                                    !(Math.abs(clampedValue - currentSpring.finalPosition.toFloat()) < currentSpring.valueThreshold)
                                ) {
                                    finished = false
                                } else {
                                    animation.value = animation.spring.finalPosition.toFloat()
                                    animation.velocity = 0.0f
                                    finished = true
                                }
                            }
                            // The value is clamped again because the end and snap paths set it to
                            // finalPosition, which these lines do not keep inside the range.
                            animation.value = Math.min(animation.value, animation.maxValue)
                            animation.value = Math.max(animation.value, animation.minValue)
                            animation.setPropertyValue(animation.value)
                            // A finished animation leaves the frame list by nulling its slot and
                            // setting listDirty rather than being removed, because the outer loop
                            // may still be indexing the same list.
                            if (finished) {
                                val endListeners = animation.endListeners
                                animation.running = false
                                val frameHandler = SpringMotion.getFrameHandler()
                                frameHandler.delayedStartTimes.remove(animation)
                                val handlerCallbacks = frameHandler.callbacks
                                val index = handlerCallbacks.indexOf(animation)
                                if (index >= 0) {
                                    handlerCallbacks[index] = null
                                    frameHandler.listDirty = true
                                }
                                // Clearing lastFrameTime and startValueIsSet makes a later restart
                                // take the first-frame path above.
                                animation.lastFrameTime = 0L
                                animation.startValueIsSet = false
                                var listenerIndex = 0
                                while (listenerIndex < endListeners.size) {
                                    if (endListeners[listenerIndex] != null) {
                                        val endListener = endListeners[listenerIndex] as SeekEndListener
                                        val value = animation.value
                                        val controller = endListener.controller
                                        val notification = TransitionNotifications.ON_END
                                        val transitionGroup = controller.transitionGroup
                                        // For a final value below 1.0, the group is seeked to its
                                        // total duration with the first child's parent link
                                        // detached during the seek, the reset action runs, current
                                        // listeners are cleared and ON_END goes to the saved
                                        // parent with true; otherwise ON_END goes to the group
                                        // with false.
                                        if (value < 1.0f) {
                                            val totalDuration = transitionGroup.totalDuration
                                            val child = transitionGroup.getChild(0)
                                            val parentTransition = child.parentTransition
                                            child.parentTransition = null
                                            transitionGroup.setPlayTime(-1L, controller.currentPlayTime)
                                            transitionGroup.setPlayTime(totalDuration, -1L)
                                            controller.currentPlayTime = totalDuration
                                            val resetAction = controller.resetAction
                                            if (resetAction != null) {
                                                resetAction.run()
                                            }
                                            transitionGroup.currentListeners.clear()
                                            if (parentTransition != null) {
                                                parentTransition.notifyListeners(parentTransition, notification, true)
                                            }
                                        } else {
                                            transitionGroup.notifyListeners(transitionGroup, notification, false)
                                        }
                                    }
                                    listenerIndex++
                                }
                                // Null listener slots are removed back to front, so each removal
                                // leaves the indices still to visit unchanged.
                                var removeIndex = endListeners.size - 1
                                while (removeIndex >= 0) {
                                    if (endListeners[removeIndex] == null) {
                                        endListeners.removeAt(removeIndex)
                                    }
                                    removeIndex--
                                }
                            }
                        }
                    }
                }
                // Compaction runs only when listDirty is set and walks back to front for the same
                // reason as the listener cleanup.
                if (handler.listDirty) {
                    var size = callbacks.size - 1
                    while (size >= 0) {
                        if (callbacks[size] == null) {
                            callbacks.removeAt(size)
                        }
                        size--
                    }
                    // Once no animations remain on API 33 and later, the duration scale change
                    // listener is unregistered and its holder cleared.
                    if (callbacks.size == 0 && Build.VERSION.SDK_INT >= 33) {
                        val listenerHolder = handler.scaleListenerHolder
                        ValueAnimator.unregisterDurationScaleChangeListener(
                            listenerHolder.listener as ScaleChangeListener
                        )
                        listenerHolder.listener = null
                    }
                    handler.listDirty = false
                }
                // Another frame callback is posted only while animations remain in the list; with
                // an empty list this pass posts nothing.
                if (callbacks.size > 0) {
                    val scheduler = handler.frameScheduler
                    val frameRunnable = handler.frameRunnable
                    (scheduler.choreographer as Choreographer).postFrameCallback(FrameCallbackAdapter(frameRunnable))
                }
            }

