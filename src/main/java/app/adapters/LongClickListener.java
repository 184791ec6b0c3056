package app.adapters;

import android.content.Context;
import android.view.View;

import app.actions.PositionAction;
import app.listeners.PlaylistItemTask;
import app.ui.adapters.MultiItemAdapter;
import app.ui.ActivityUtils;

/**
 * Opens a dialog chosen by kind; kinds 0 and 1 do the same thing.
 */
public final class LongClickListener implements View.OnLongClickListener {

    public final int kind;
    public final f2.A_2 owner;
    public final f2.Z_2 holder;

    public LongClickListener(f2.A_2 owner, f2.Z_2 holder, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        switch (this.kind) {

            default:
                MultiItemAdapter adapter = (MultiItemAdapter) this.owner;
                PosterHolder posterHolder = (PosterHolder) this.holder;
                // For MultiItemAdapter the items field is cast to Context and used as the dialog's
                // context.
                ActivityUtils.showDialog((Context) adapter.items, new PlaylistItemTask(1, adapter, posterHolder));
                break;
            case 0:
                MultiTypeAdapter adapter2 = (MultiTypeAdapter) this.owner;
                int i = ((ChannelHolder) this.holder).b();
                ActivityUtils.showDialog((Context) adapter2.context, new PositionAction(adapter2, i, 4));
                break;
            case 1:
                MultiTypeAdapter adapter3 = (MultiTypeAdapter) this.owner;
                int i2 = ((ChannelHolder) this.holder).b();
                ActivityUtils.showDialog((Context) adapter3.context, new PositionAction(adapter3, i2, 4));
                break;
        }
        // Returns false, so the long press is not reported as consumed.
        return false;
    }
}
