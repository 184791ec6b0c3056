package app.adapters;

/**
 * Receives the position of the category picked in a CategoryAdapter, or -1 when the tapped
 * category is no longer in the list.
 */
public interface ChannelSelectListener {
    void onIndexChanged(int position);
}
