/*
 * Routes a tap on a ChannelHolder row of a MultiTypeAdapter to the ActionHandler kept in that
 * adapter's extra field.
 */
package app.adapters;

import android.view.View;

import app.listeners.ActionHandler;

/**
 * Both kinds hand a tap on the holder's row to ActionHandler.onUserClick (the account login).
 */
public final class ButtonClickListener implements View.OnClickListener {

    public final int kind;
    public final MultiTypeAdapter adapter;
    public final ChannelHolder holder;

    public ButtonClickListener(MultiTypeAdapter adapter, ChannelHolder holder, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Both branches make the same call, so every kind value behaves the same.
        switch (this.kind) {

            default:
                ((ActionHandler) adapter.extra).onUserClick(holder.getAdapterPosition());
                break;
            case 1:
                ((ActionHandler) adapter.extra).onUserClick(holder.getAdapterPosition());
                break;
        }
    }
}
