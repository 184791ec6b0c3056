/*
 * Holds an activity together with a mutable selected index that starts at -1, below any valid
 * index.
 */
package app.galtaza.listeners;

import app.listeners.ThemedActivity;

public final class SelectionState {
    public int selectedIndex = -1;
    public final ThemedActivity owner;

    public SelectionState(ThemedActivity themedActivity) {
        this.owner = themedActivity;
    }
}
