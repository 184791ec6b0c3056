package app.callbacks;

/**
 * Told when a list's state changes, for example once the adult password has been accepted.
 */
public interface ChannelStateListener {
    void onStateChanged();
}
