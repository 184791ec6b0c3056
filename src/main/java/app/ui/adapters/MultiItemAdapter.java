package app.ui.adapters;

import android.content.Context;

import java.util.ArrayList;

import app.listeners.ActionHandler;
import app.listeners.CatchUpLiveItemClickListener;
import app.listeners.PermissionResultHandler;

/**
 * The list adapter of the catch-up channel list, the single-stream list and the local video list:
 * Q1.r's app kinds under the name the screens use. Fields items, list, extra and host are r's.
 */
public final class MultiItemAdapter extends Q1.r {

    /** Local videos (kind 3). */
    public MultiItemAdapter(ArrayList videos, PermissionResultHandler listener) {
        super(videos, listener);
    }

    /** Single-stream entries (kind 2). */
    public MultiItemAdapter(Context context, ArrayList entries, ActionHandler actionHandler) {
        super(context, entries, actionHandler);
    }

    /** Catch-up channels (kind 1). */
    public MultiItemAdapter(ArrayList channels, CatchUpLiveItemClickListener listener) {
        super(channels, listener);
    }
}
