/*
 * Pairs a CategoryNavigator with a row position; both are fixed once built.
 */
package app.adapters;

public final class PositionBinding {
    public final CategoryNavigator listener;
    public final int rowPosition;

    public PositionBinding(CategoryNavigator listener, int rowPosition) {
        this.listener = listener;
        this.rowPosition = rowPosition;
    }
}
