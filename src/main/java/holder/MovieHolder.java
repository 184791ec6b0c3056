package holder;

import melnevik.galtaza.activity.MovieActivity;

/**
 * The request state of one MovieActivity page load: the screen, the page and the category asked
 * for. The loaders compare page and categoryId with the screen's current ones and drop a result
 * that no longer matches.
 */
public final class MovieHolder {

    public final MovieActivity activity;
    public final int page;
    public final String categoryId;
    public final int kind;

    public MovieHolder(MovieActivity activity, int page, String categoryId, int kind) {
        this.activity = activity;
        this.page = page;
        this.categoryId = categoryId;
        this.kind = kind;
    }

    /**
     * Playlist pages carry no category; categoryId stays empty.
     */
    public MovieHolder(MovieActivity activity, int page, int kind) {
        this(activity, page, "", kind);
    }
}
