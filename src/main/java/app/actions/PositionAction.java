package app.actions;

import app.adapters.MultiTypeAdapter;
import app.callbacks.RemoveItemCallback;
import app.items.UserItem;
import melnevik.galtaza.utils.helper.DatabaseHelper;

/**
 * Confirmed removal of the saved login at position in the users list (MultiTypeAdapter mode 5,
 * which keeps its DatabaseHelper in isTvBox).
 */
public final class PositionAction implements RemoveItemCallback {

    public final MultiTypeAdapter adapter;
    public final int position;
    public final int kind;

    public PositionAction(MultiTypeAdapter adapter, int position, int kind) {
        this.adapter = adapter;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void removeItem() {
        UserItem user = (UserItem) adapter.items.get(position);
        DatabaseHelper databaseHelper = (DatabaseHelper) adapter.isTvBox;
        databaseHelper.database.delete("users", "id=?", new String[]{user.id});
        // The list shrinks before notifyItemRemoved, so the count already matches.
        adapter.items.remove(position);
        adapter.notifyItemRemoved(position);
    }
}
