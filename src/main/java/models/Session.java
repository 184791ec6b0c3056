package models;

/**
 * The server_info block of the Xtream login answer; isXui is true for an XUI panel.
 */
public final class Session {

    public final boolean isXui;
    public final String url;
    public final String port;
    public final String httpsPort;
    public final String serverProtocol;

    public Session(boolean isXui, String url, String port, String httpsPort, String serverProtocol) {
        this.isXui = isXui;
        this.url = url;
        this.port = port;
        this.httpsPort = httpsPort;
        this.serverProtocol = serverProtocol;
    }
}
