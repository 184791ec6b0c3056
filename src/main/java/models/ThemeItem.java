package models;

/**
 * An episode of a series (get_series_info): id, title, container extension, season number
 * (categoryId), cover, plot (subtitle), duration and rating.
 */
public final class ThemeItem {

    public final String id;
    public final String title;
    public final String containerExtension;
    public final String categoryId;
    public final String cover;
    public final String subtitle;
    public final String duration;
    public final String rating;

    public ThemeItem(String id, String title, String containerExtension, String categoryId, String cover, String subtitle, String duration, String rating) {
        this.id = id;
        this.title = title;
        this.containerExtension = containerExtension;
        this.categoryId = categoryId;
        this.cover = cover;
        this.subtitle = subtitle;
        this.duration = duration;
        this.rating = rating;
    }
}
