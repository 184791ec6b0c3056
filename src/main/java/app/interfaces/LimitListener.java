package app.interfaces;

/** Told the value of the option chosen in ActivityUtils.showOptionsDialog. */
public interface LimitListener {
    void onLimitChanged(int value);
}
