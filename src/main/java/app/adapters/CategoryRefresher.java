package app.adapters;

/**
 * Receives the position of the card tapped in a CardGridAdapter.
 */
public interface CategoryRefresher {
    void onIndexChanged(int position);
}
