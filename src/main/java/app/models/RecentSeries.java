package app.models;

/**
 * The series the player saves into recent_series when an episode starts.
 */
public final class RecentSeries {

    public final String id;
    public final String name;
    public final String cover;
    public final String categoryId;
    public final String lastModified;

    public RecentSeries(String id, String name, String cover, String categoryId, String lastModified) {
        this.id = id;
        this.name = name;
        this.cover = cover;
        this.categoryId = categoryId;
        this.lastModified = lastModified;
    }
}
