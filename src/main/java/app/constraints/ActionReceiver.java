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
 * One receiver class serves unrelated targets. Kind decides how target is cast and called, so
 * target must have the type that kind expects or onReceive throws ClassCastException.
 */
public final class ActionReceiver extends BroadcastReceiver {
    // selects how a broadcast is handed to the target
    public final int kind;
    public final Object target;

    public ActionReceiver(Object target, int type) {
        super();
        this.kind = type;
        this.target = target;
    }

    /**
     * Fixes kind to 7, the airplane-mode and connectivity path.
     */
    public ActionReceiver(l_2 target) {
        super();
        this.kind = 7;
        this.target = target;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0: {
                ((BroadcastConstraintTracker) target).onIntentReceived(intent);
                return;
            }
            case 1: {
                // A sticky broadcast replayed at registration is skipped. Only broadcasts that
                // arrive later update the target.
                if (!this.isInitialStickyBroadcast()) {
                    I0.g_2 capabilitiesReceiver = (I0.g_2) target;
                    capabilitiesReceiver.g(I0.d_2.b(context, intent, (w0.c_2) capabilitiesReceiver.j, (V4.c_2) capabilitiesReceiver.i));
                    return;
                }

                return;
            }
            case 2: {
                String action = intent.getAction();
                // Only media button intents that carry a key event are forwarded. Everything else
                // is dropped.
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
                // Only a screen-off broadcast dismisses the target. Other actions are ignored.
                if ("android.intent.action.SCREEN_OFF".equals(action)) {
                    ((androidx.mediarouter.app.e_2) target).dismiss();
                }

                return;
            }
            case 5: {
                r monitor = (r) target;
                q_2 task = new q_2(monitor, 2);
                // The work runs on this static executor rather than inside onReceive.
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
                // A null intent is ignored.
                if (intent != null) {
                    String action = intent.getAction();
                    if ("android.intent.action.AIRPLANE_MODE".equals(action)) {
                        // Without a "state" extra the broadcast is dropped, because a missing
                        // extra would read as false. The state goes out as arg1 of message 10: 1
                        // for on, 0 for off.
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
                        // getActiveNetworkInfo returns null when no network is active. That null
                        // is still sent as obj of message 9.
                        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService("connectivity"))
                                .getActiveNetworkInfo();
                        Handler handler = dispatcher.h;
                        Message message = handler.obtainMessage(9, networkInfo);
                        handler.sendMessage(message);
                    }
                }

                return;
            }
            case 8: {
                EPGTwoActivity activity = (EPGTwoActivity) target;
                SharedPreferences.Editor editor = (SharedPreferences.Editor) activity.userSession.editor;
                // commit writes synchronously, so the cached counts are gone before the load task
                // starts.
                editor.remove("live_cat_counts");
                editor.commit();
                (new ScreenLoadTask(activity, 5)).start();
                activity.loadCategory(activity.selectedCategoryKey);
                return;
            }
            case 9: {
                MovieActivity activity = (MovieActivity) target;
                // A finishing or destroyed activity is left untouched, so its views are never
                // updated after teardown.
                if (!activity.isFinishing()) {
                    if (activity.isDestroyed()) {
                        return;
                    }

                    HashMap counts = activity.dataManager.getMovieCategoryCounts();
                    // If either collection is empty, nothing is updated and the old counts stay.
                    if (counts.isEmpty() || activity.categories.isEmpty()) {
                        return;
                    }

                    Iterator iterator = activity.categories.iterator();

                    while (iterator.hasNext()) {
                        CategoryItem2 item = (CategoryItem2) iterator.next();
                        // A category missing from the map gets 0 instead of keeping its previous
                        // count.
                        Integer count = (Integer) counts.get(item.categoryId);
                        if (count != null) {
                            item.count = count;
                        } else {
                            item.count = 0;
                        }
                    }

                    BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) activity.categoryAdapter;
                    // The adapter can still be null here. Casting null succeeds, so only this
                    // check guards the calls.
                    if (activity.categoryAdapter != null) {
                        adapter.notifyDataSetChanged();
                        activity.categoryList.requestLayout();
                        activity.categoryList.invalidate();
                        EditText searchText = activity.findViewById(melnevik.galtaza.R.id.categorySearchSelector);
                        // Reapplies the current search text so the refreshed list stays filtered.
                        if (searchText != null && !searchText.getText().toString().isEmpty()) {
                            (activity.categoryAdapter.getSearchFilter()).filter(searchText.getText());
                        }
                    }

                    Objects.toString(counts.get("01"));
                    Objects.toString(counts.get("02"));
                    Objects.toString(counts.get("00"));
                    Random random = AppUtils.random;
                    return;
                }

                return;
            }
            case 10: {
                // Same steps as kind 9, using series counts, the episodes list and the loader
                // adapter.
                SeriesActivity activity = (SeriesActivity) target;
                if (!activity.isFinishing()) {
                    if (activity.isDestroyed()) {
                        return;
                    }

                    HashMap counts = activity.dataManager.getSeriesCategoryCounts();
                    if (counts.isEmpty() || activity.episodes.isEmpty()) {
                        return;
                    }

                    Iterator iterator = activity.episodes.iterator();

                    while (iterator.hasNext()) {
                        CategoryItem2 item = (CategoryItem2) iterator.next();
                        Integer count = (Integer) counts.get(item.categoryId);
                        if (count != null) {
                            item.count = count;
                        } else {
                            item.count = 0;
                        }
                    }

                    BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) activity.loader;
                    if (activity.loader != null) {
                        adapter.notifyDataSetChanged();
                        activity.horizontalList.requestLayout();
                        activity.horizontalList.invalidate();
                        EditText searchText = activity.findViewById(melnevik.galtaza.R.id.seriesSearchSelector);
                        if (searchText != null && !searchText.getText().toString().isEmpty()) {
                            (activity.loader.getSearchFilter()).filter(searchText.getText());
                        }
                    }

                    Objects.toString(counts.get("01"));
                    Objects.toString(counts.get("02"));
                    Objects.toString(counts.get("00"));
                    Random random = AppUtils.random;
                    return;
                }

                return;
            }
            // Any kind above 10 lands here. The target must then be a SeasonSelector, and the work
            // runs on its executor with this receiver and the context.
            default: {
                SeasonSelector selector = (SeasonSelector) target;
                Executor executor = selector.executor;
                ReceiverTask task = new ReceiverTask(3, this, context);
                executor.execute(task);
                return;
            }
        }
    }
}
