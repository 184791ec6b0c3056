package app.callbacks;

/**
 * Click callback that ApiClient passes a chosen list position on to (ApiClient.select).
 */
public interface ChannelListCallback {
    void onItemClick(int position);
}
