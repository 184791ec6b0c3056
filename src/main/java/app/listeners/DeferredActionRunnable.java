package app.listeners;

import android.app.Activity;
import android.view.View;

import holder.MovieHolder;
import melnevik.galtaza.activity.NetworkSpeedActivity;
import melnevik.galtaza.activity.PlaylistActivity;
import melnevik.galtaza.activity.SeriesActivity;
import melnevik.galtaza.activity.SingleStreamActivity;
import melnevik.galtaza.activity.ui.NeoClassicUIActivity;
import melnevik.neoplayer.activity.LocalStorageActivity;
import state.AppState;

/**
 * A step posted to run a little later, picked by kind:
 * 1, 10, 24, 28: 600 ms after a home screen's onCreate, its state view is refreshed once the first
 * layout is done (LocalStorage empty state, Playlist shimmer, SingleStream list/empty view, the
 * classic home's expiration text);
 * 2, 3: after a movie page is shown and its page buttons rebuilt, the current page is highlighted
 * (holder.MovieHolder); 13: the same for series (melnevik CallbackDispatcher target);
 * 9: the network speed test starts;
 * 12: SeriesActivity's top bar is laid out again once its new sizes are set;
 * 18: after the language was saved, the screens below recreate themselves (AppState.recreateFlag)
 * and the settings screen closes;
 * 15, 16, 19, 21, 22, 23: after a settings screen saved (the success mark was shown), it closes;
 * 20: the same for the multi-screen setting saved through app.listeners.CallbackDispatcher.
 */
public final class DeferredActionRunnable implements Runnable {

    public final Object target;
    public final int kind;

    public DeferredActionRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                ((LocalStorageActivity) target).updateEmptyState();
                break;
            case 10:
                ((PlaylistActivity) target).updateShimmerVisibility();
                break;
            case 24:
                ((SingleStreamActivity) target).updateVisibility();
                break;
            case 28:
                ((NeoClassicUIActivity) target).updateExpirationText();
                break;
            case 2:
            case 3:
                ((MovieHolder) target).activity.highlightPage();
                break;
            case 13:
                ((SeriesActivity) ((melnevik.galtaza.callback.CallbackDispatcher) target).target).highlightCurrentPage();
                break;
            case 12:
                ((View) target).requestLayout();
                break;
            case 9:
                ((NetworkSpeedActivity) target).startSpeedTest();
                break;
            case 18:
                AppState.recreateFlag = true;
                ((Activity) target).finish();
                break;
            case 20:
                ((Activity) ((CallbackDispatcher) target).target).finish();
                break;
            default:
                ((Activity) target).finish();
                break;
        }
    }
}
