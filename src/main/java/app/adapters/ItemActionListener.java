/*
 * Click handler for DpadItemAdapter rows. Kind 1 selects the row, scrolls to it and reports it,
 * while any other kind only reports the item to the adapter's listener.
 */
package app.adapters;

import android.view.View;

import com.rubensousa.dpadrecyclerview.DpadRecyclerView;

import app.models.ChannelItem;

public final class ItemActionListener implements View.OnClickListener {

    public final DpadItemAdapter owner;
    public final ImageItemHolder2 holder;
    public final int kind;

    public ItemActionListener(DpadItemAdapter owner, ImageItemHolder2 holder, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {

            default:
                DpadItemAdapter adapter = (DpadItemAdapter) this.owner;
                ImageItemHolder2 holder2 = (ImageItemHolder2) this.holder;
                // This branch has no position check, so it relies on the holder still being bound
                // when the tap arrives.
                adapter.listener.onItemSelected((ChannelItem) adapter.allItems.get(holder2.getAdapterPosition()), holder2.getAdapterPosition());
                break;
            case 1:
                DpadItemAdapter adapter2 = (DpadItemAdapter) this.owner;
                DpadRecyclerView rv = adapter2.recyclerView;
                ImageItemHolder2 holder3 = (ImageItemHolder2) this.holder;
                int position = holder3.getAdapterPosition();
                // -1 is RecyclerView.NO_POSITION, returned when the holder was removed or a layout
                // is pending. Skipping it avoids reading allItems at -1.
                if (position != -1) {
                    adapter2.setSelectedPosition(position);
                    rv.scrollToPosition(position);
                    adapter2.listener.onItemSelected((ChannelItem) adapter2.allItems.get(position), position);
                    // After a touch tap the list gives up focus. With a D-pad or remote, focus
                    // stays on the row.
                    if (view.isInTouchMode()) {
                        rv.clearFocus();
                    }
                }
                break;
        }
    }
}
