package app.models;

/**
 * A saved single stream (table "single"): row id, name and URL.
 */
public final class VideoItem {

    public final String id;
    public final String name;
    public final String url;

    public VideoItem(String id, String name, String url) {
        this.id = id;
        this.name = name;
        this.url = url;
    }
}
