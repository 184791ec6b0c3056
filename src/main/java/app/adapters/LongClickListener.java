/*
 * Long-press handler. Kinds 0 and 1 open a dialog with PositionAction(adapter, position, 4) for a
 * MultiTypeAdapter channel row, while any other kind opens a dialog with PlaylistItemTask for a
 * MultiItemAdapter poster row.
 */
package app.adapters;

import androidx.recyclerview.widget.RecyclerView;
import android.content.Context;
import android.view.View;

import app.actions.PositionAction;
import app.listeners.PlaylistItemTask;
import app.ui.adapters.MultiItemAdapter;
import utils.ActivityUtils;

public final class LongClickListener implements View.OnLongClickListener {

    public final int kind;
    public final RecyclerView.Adapter owner;
    public final RecyclerView.ViewHolder holder;

    public LongClickListener(RecyclerView.Adapter owner, RecyclerView.ViewHolder holder, int kind) {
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
                // The adapter's items field is cast to Context here and used as the dialog's host.
                ActivityUtils.showDialog((Context) adapter.items, new PlaylistItemTask(1, adapter, posterHolder));
                break;
            case 0:
                MultiTypeAdapter adapter2 = (MultiTypeAdapter) this.owner;
                // The position is read when the press happens, so it reflects any moves since
                // binding.
                int i = ((ChannelHolder) this.holder).getAdapterPosition();
                ActivityUtils.showDialog((Context) adapter2.context, new PositionAction(adapter2, i, 4));
                break;
            case 1:
                MultiTypeAdapter adapter3 = (MultiTypeAdapter) this.owner;
                int i2 = ((ChannelHolder) this.holder).getAdapterPosition();
                ActivityUtils.showDialog((Context) adapter3.context, new PositionAction(adapter3, i2, 4));
                break;
        }
        // Returning false leaves the long press unconsumed, so a click listener on the same view
        // can still fire when the finger lifts.
        return false;
    }
}
