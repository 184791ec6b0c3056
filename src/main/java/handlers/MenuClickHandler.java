package handlers;

import android.app.Activity;

import java.util.ArrayList;

import app.listeners.ActionHandler;

/**
 * Listener of the menu dialog's grid (app.adapters.ChannelListHolder). It only carries what
 * Q1.n_2 kind 4 needs when an entry is tapped: the activity, the entries and the handler the last
 * entry's DelayedAction reports to.
 */
public final class MenuClickHandler {
    public final Activity activity;
    public final ArrayList items;
    public final ActionHandler handler;
    public final int kind;

    public MenuClickHandler(Activity activity, ArrayList items, ActionHandler handler, int kind) {
        this.activity = activity;
        this.items = items;
        this.handler = handler;
        this.kind = kind;
    }
}
