// Moved unchanged from src/main/java/melnevik/galtaza/callback/CallbackDispatcher.java (fragments, not a compilable file).
package melnevik.galtaza.callback;

import android.os.Handler;
import android.os.SystemClock;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import handlers.MenuItemChangeRunnable;
import toolbar.ToolbarMenuListener;
import analytics.FiamListener;
import viewutils.ViewWrapper;
import paging.IntHolder;
import menu.EpgLoadTask;
import menu.MenuEntry;
import menu.MenuItemImpl;
import menu.MenuItemListener;
import menu.MenuState;
import widgets.MenuCallback;
import widgets.MenuListener;
import widgets.MenuViewCallback;

import java.util.ArrayList;
import java.util.Set;

// Removed from the implements list: SetChangeCallback, MenuCallback, MenuItemListener, MenuViewCallback
public final class CallbackDispatcher
        implements SetChangeCallback,
        MenuCallback,
        MenuItemListener,
        MenuViewCallback {

    /**
     * Returns true only when a menu view is attached and either the toolbar's e0 accepts the item
     * or its g0 listener's wrapped callback reports it handled. The callback is asked only after
     * e0 declines; with no menu view the result is false.
     */
    @Override
    public boolean onToolbarItemSelected(MenuItemImpl menu, MenuItem item) {
        MenuViewCallback menuView = ((ActionMenuView) this.target).V;
        boolean handled = false;

        if (menuView != null) {
            // The menu view is itself a dispatcher, so its own target supplies the toolbar.
            Toolbar toolbar = (Toolbar) ((CallbackDispatcher) menuView).target;
            if (toolbar.e0.a(item)) {
                handled = true;
            } else {
                MenuListener clickListener = toolbar.g0;
                if (clickListener != null) {
                    handled = ((ToolbarMenuListener) clickListener).wrapped.callback.onMenuItemSelected(0, item);
                }
            }
        }
        return handled;
    }

    @Override
    public void onMenuModeChanged(MenuItemImpl menu) {
        // Forwards only when Q is set; otherwise the mode change is dropped.
        MenuItemListener callback = ((ActionMenuView) target).Q;
        if (callback != null) {
            callback.onMenuModeChanged(menu);
        }
    }

    @Override
    public void onSetChanged(Set keys) {
        ShowDialogRunnable activity = (ShowDialogRunnable) this.target;
        // Keys go on only when a non-null fiam listener is registered and the set is non-empty, so
        // a null or empty set is ignored.
        if (activity.listeners.containsKey("fiam")
                && activity.listeners.get("fiam") != null
                && keys != null && !keys.isEmpty()) {
            ((FiamListener) activity.listeners.get("fiam")).accept(keys);
        }
    }

    @Override
    public void onMenuItemClosed(MenuItemImpl itemImpl, MenuItem item) {
        MenuState menuState = (MenuState) this.target;
        // Changes posted by onMenuItemChanged use the menu as their token, so this cancels a
        // change still waiting for that menu.
        menuState.handler.removeCallbacksAndMessages(itemImpl);
    }

    @Override
    public void onMenuItemChanged(MenuItemImpl itemImpl, EpgLoadTask menuItem) {
        MenuState menuState = (MenuState) this.target;
        Handler handler = menuState.handler;
        // A null token clears every pending callback and message, so only the latest change stays
        // scheduled.
        handler.removeCallbacksAndMessages(null);
        ArrayList list = menuState.items;
        int index = -1;
        // Entries are matched by identity; a menu not in the list posts nothing.
        for (int i = 0; i < list.size(); i++) {
            if (itemImpl == ((MenuEntry) list.get(i)).item) {
                index = i;
                break;
            }
        }
        if (index == -1)
            return;

        MenuEntry next = null;
        // The last entry has no successor, so next stays null: with three entries and a match at
        // index 2, 3 is not below 3.
        if (index + 1 < list.size()) {
            next = (MenuEntry) list.get(index + 1);
        }
        // run 200 ms later, tagged with the menu so closing it can cancel the change
        handler.postAtTime(
                new MenuItemChangeRunnable(this, next, menuItem, itemImpl, 1),
                itemImpl,
                SystemClock.uptimeMillis() + 200);
    }

    public CallbackDispatcher(TextView view) {
        // Kind 1 goes with a ViewWrapper target, kind 2 with an IntHolder.
        this.kind = 1;
        this.target = new ViewWrapper(view);
    }


    public CallbackDispatcher(int i) {
        this.kind = 2;
        this.target = new IntHolder(i);
    }
}
