package app.callbacks;

/**
 * Told to bring a paged screen back to its first page.
 */
public interface TabResetListener {

    void onTabReset();
}
