package app.ui.adapters;

/**
 * Page-number button of MovieActivity (type 1) and SeriesActivity (type 2): a click makes the
 * button's page the shown and the requested page and reloads it. The cases live in Q1.n_2.
 */
public final class ItemClickListener extends Q1.n_2 {

    public ItemClickListener(Object target, int position, int type) {
        super(target, position, type);
    }
}
