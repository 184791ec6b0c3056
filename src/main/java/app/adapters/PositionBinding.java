package app.adapters;

/**
 * Pairs a navigator with a position that is fixed when the object is built.
 */
public final class PositionBinding {

    public final CategoryNavigator navigator;
    public final int position;

    public PositionBinding(CategoryNavigator navigator, int position) {
        this.navigator = navigator;
        this.position = position;
    }
}
