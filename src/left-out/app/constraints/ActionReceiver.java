// Moved unchanged from src/main/java/app/constraints/ActionReceiver.java (fragments, not a compilable file):
// the ActionReceiver(l_2) constructor, onReceive cases 1-7 and the default branch, with the imports only they used.
package app.constraints;

import app.adapter.BaseRecyclerAdapter;
import app.listeners.ScreenLoadTask;
import app.model.CategoryItem2;
import app.obroto.AppUtils;
import app.obroto.ReceiverTask;
import app.observer.ObserverHolder;
import app.series.SeasonSelector;

import O1.N;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.EditText;

import com.bumptech.glide.manager.q_2;
import com.bumptech.glide.manager.r;

import i.y_2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.Executor;

import k7.K_2;
import k7.l_2;

import melnevik.galtaza.activity.EPGTwoActivity;
import melnevik.galtaza.activity.MovieActivity;
import melnevik.galtaza.activity.SeriesActivity;


    /**
     * Fixes kind at 7, so every intent this receiver gets is routed to the case 7 branch, which
     * reads target as an l_2 and posts to its Handler h.
     */
    public ActionReceiver(l_2 target) {
        super();
        this.kind = 7;
        this.target = target;
    }

            case 1: {
                // Skips the sticky intent Android replays when the receiver is registered, so only
                // broadcasts sent afterwards reach g; the replayed one just returns at the end of
                // the case.
                if (!this.isInitialStickyBroadcast()) {
                    I0.g_2 capabilitiesReceiver = (I0.g_2) target;
                    capabilitiesReceiver.g(I0.d_2.b(context, intent, (w0.c_2) capabilitiesReceiver.j, (V4.c_2) capabilitiesReceiver.i));
                    return;
                }

                return;
            }
            case 2: {
                String action = intent.getAction();
                // Only MEDIA_BUTTON intents that carry a KeyEvent extra are forwarded; any other
                // action, or a missing key event, falls through to the return with no effect.
                if (Objects.equals(action, "android.intent.action.MEDIA_BUTTON")) {
                    KeyEvent keyEvent = (KeyEvent) intent.getParcelableExtra("android.intent.extra.KEY_EVENT");
                    if (keyEvent != null) {
                        Object controller = ((V4.c_2) ((N) target).k.x).w;
                        ((P1.k_2) controller).a.dispatchMediaButtonEvent(keyEvent);
                        return;
                    }
                }

                return;
            }
            case 3: {
                ((ObserverHolder) target).refresh();
                return;
            }
            case 4: {
                String action = intent.getAction();
                // Only SCREEN_OFF dismisses the target; other actions reach this case and are
                // ignored.
                if ("android.intent.action.SCREEN_OFF".equals(action)) {
                    ((androidx.mediarouter.app.e_2) target).dismiss();
                }

                return;
            }
            case 5: {
                r monitor = (r) target;
                q_2 task = new q_2(monitor, 2);
                // The q_2 task runs on the static executor r.B instead of inside onReceive, so
                // onReceive returns as soon as the task is queued.
                Executor executor = r.B;
                executor.execute((Runnable) task);
                return;
            }
            case 6: {
                ((y_2) target).g();
                return;
            }
            case 7: {
                l_2 dispatcher = (l_2) target;
                // A null intent, or an action other than the two below, posts nothing.
                if (intent != null) {
                    String action = intent.getAction();
                    if ("android.intent.action.AIRPLANE_MODE".equals(action)) {
                        // Without a state extra no message is sent; with one, the boolean becomes
                        // arg1 of message 10, for example state true gives arg1 1 and false gives
                        // 0.
                        if (intent.hasExtra("state")) {
                            byte airplaneMode;
                            if (intent.getBooleanExtra("state", false)) {
                                airplaneMode = 1;
                            } else {
                                airplaneMode = 0;
                            }

                            Handler handler = dispatcher.h;
                            Message message = dispatcher.h.obtainMessage(10, airplaneMode, 0);
                            handler.sendMessage(message);
                        }
                    } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                        // reading the field only initializes its class
                        StringBuilder keyBuilder = K_2.a;
                        // getActiveNetworkInfo returns null when no network is active, and that
                        // null is sent unchanged as the obj of message 9, so the handler has to
                        // accept it.
                        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService("connectivity"))
                                .getActiveNetworkInfo();
                        Handler handler = dispatcher.h;
                        Message message = handler.obtainMessage(9, networkInfo);
                        handler.sendMessage(message);
                    }
                }

                return;
            }

            default: {
                SeasonSelector selector = (SeasonSelector) target;
                Executor executor = selector.executor;
                // The task gets this receiver and the context but not the intent, so the default
                // branch acts the same for every action.
                ReceiverTask task = new ReceiverTask(3, this, context);
                executor.execute(task);
                return;
            }

// From ActionReceiver.onReceive (work-runtime BroadcastReceiverConstraintTracker copy):
            case 0: {
                ((BroadcastConstraintTracker) target).onIntentReceived(intent);
                // Case 0 applies no action filter of its own; each intent is passed whole to the
                // tracker's onIntentReceived.
                return;
            }
