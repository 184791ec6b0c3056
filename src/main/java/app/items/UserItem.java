package app.items;

/**
 * A saved login of the users table: row id, user name, password, server URL, display name and
 * login type ("xui", "stream" or "playlist").
 */
public final class UserItem {

    public final String id;
    public final String username;
    public final String password;
    public final String url;
    public final String name;
    public final String type;

    public UserItem(String id, String username, String password, String url, String name, String type) {
        this.id = id;
        this.username = username;
        this.password = password;
        this.url = url;
        this.name = name;
        this.type = type;
    }
}
