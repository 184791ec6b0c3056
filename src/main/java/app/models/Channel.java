package app.models;

/**
 * A playlist entry of the device user from the panel (get_device_user): login type, name, user,
 * password, server address (dns_base), status and whether it is PIN protected ("1").
 */
public final class Channel {

    public final String type;
    public final String name;
    public final String userName;
    public final String password;
    public final String url;
    public final String status;
    public final String locked;

    public Channel(String type, String name, String userName, String password, String url, String status, String locked) {
        this.type = type;
        this.name = name;
        this.userName = userName;
        this.password = password;
        this.url = url;
        this.status = status;
        this.locked = locked;
    }
}
