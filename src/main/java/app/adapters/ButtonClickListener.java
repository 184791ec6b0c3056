package app.adapters;

import android.view.View;

import app.listeners.ActionHandler;

/**
 * Both kinds open the user options for the holder's position.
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
        switch (this.kind) {

            default:
                ((ActionHandler) adapter.extra).showUserOptions(holder.b());
                break;
            case 1:
                ((ActionHandler) adapter.extra).showUserOptions(holder.b());
                break;
        }
    }
}
