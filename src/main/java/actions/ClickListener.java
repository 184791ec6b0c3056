package actions;

import android.app.Activity;
import android.content.Intent;

import app.callbacks.ChannelStateListener;

/**
 * One listener object for several screens: kind selects the screen, host holds it and items the
 * data the handler works on (27 DetailsMovieActivity casts, 28 a restricted channel's Intent, 29
 * SelectPlayerActivity's player options). Click handlers read host and items.
 */
public final class ClickListener implements ChannelStateListener {

    public final int kind;
    public final Object host;
    public final Object items;

    public ClickListener(int kind, Object host, Object items) {
        this.kind = kind;
        this.host = host;
        this.items = items;
    }

    /**
     * Kind 28: the adult PIN was accepted, so the prepared player Intent starts.
     */
    @Override
    public void onStateChanged() {
        if (kind == 28) {
            ((Activity) host).startActivity((Intent) items);
        }
    }
}
