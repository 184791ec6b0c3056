/*
 * Runs when a removal is confirmed. It deletes the row with the item's id from the "single" table,
 * takes the item out of the adapter's list and tells the adapter which position was removed. It
 * then shows a confirmation toast.
 */
package app.listeners;

import android.content.Context;
import android.widget.Toast;

import java.util.List;

import app.ui.adapters.MultiItemAdapter;
import app.callbacks.RemoveItemCallback;
import app.adapters.PosterHolder;
import app.models.VideoItem;
import melnevik.galtaza.utils.helper.DatabaseHelper;

/**
 * Removes a saved single stream after the user confirms. What first and second must hold depends
 * on the caller; type is not read here.
 */
public final class PlaylistItemTask implements RemoveItemCallback {

    public final int type;

    public final Object first;
    public final Object second;

    public PlaylistItemTask(int type, Object first, Object second)
    {
        this.type = type;
        this.first = first;
        this.second = second;
    }


    @Override
    public void removeItem() {


        // first must be the adapter and second the holder of the row being removed. Any other
        // types throw inside the try block, and the throw is swallowed.
        MultiItemAdapter mainAdapter=(MultiItemAdapter)first;
        PosterHolder view=(PosterHolder)second;
        List<VideoItem> o=(List<VideoItem>) mainAdapter.list;
        try {
            DatabaseHelper databaseHelper = (DatabaseHelper) mainAdapter.host;

            String videoId = o.get(view.getAdapterPosition()).id;
            // An item with a null id skips the database delete, but it is still removed from the
            // list.
            if (videoId != null) {
                try {
                    // A failed delete is swallowed, so the row can remain in the database while it
                    // disappears from the screen.
                    databaseHelper.database.delete("single", "id=?", new String[]{videoId});
                } catch (Exception e1) {
                }
            }
            // The list is changed before notifyItemRemoved so the adapter's count already matches
            // when it is notified.
            o.remove(view.getAdapterPosition());
            mainAdapter.notifyItemRemoved(view.getAdapterPosition());
            // The adapter's items field holds the Context used for the toast.
            Context context = (Context) mainAdapter.items;
            Toast.makeText(context, context.getString(2131886256), Toast.LENGTH_SHORT).show();

        }catch (Exception e)
        {

        }

    }
}
