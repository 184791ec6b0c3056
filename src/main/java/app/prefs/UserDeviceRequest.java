package app.prefs;

/**
 * A saved user being signed in from the users list: the screen that asked and the user picked.
 * melnevik CallbackDispatcher kind 24 reads both.
 */
public final class UserDeviceRequest {

    public final Object activity;
    public final Object user;

    public UserDeviceRequest(Object activity, Object user) {
        this.activity = activity;
        this.user = user;
    }
}
