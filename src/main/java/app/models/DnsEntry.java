package app.models;

/**
 * A server address offered at sign-in: its title and base URL.
 */
public final class DnsEntry {

    public final String name;
    public final String url;

    public DnsEntry(String name, String url) {
        this.name = name;
        this.url = url;
    }
}
