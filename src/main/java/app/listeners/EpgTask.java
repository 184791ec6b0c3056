/*
 * Runnable that makes the EPG screen load a category: kind 0 loads the fixed id "02", and any
 * other kind loads the id of the first entry in menuItems, which must then be non-empty or get(0)
 * throws.
 */
package app.listeners;

import models.CategoryItem2;
import melnevik.galtaza.activity.EPGTwoActivity;

public final class EpgTask implements Runnable {

    public final ScreenLoadTask holder;
    public final int kind;

    public EpgTask(ScreenLoadTask holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // holder.target must be the EPGTwoActivity; the cast throws otherwise.
        EPGTwoActivity activity = (EPGTwoActivity) holder.target;
        switch (kind) {
            case 0:
                activity.loadCategory("02");
                break;

            default:
                activity.loadCategory(((CategoryItem2) activity.menuItems.get(0)).id);
        }
    }
}
