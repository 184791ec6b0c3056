package app.items;

import com.google.gson.annotations.SerializedName;

/**
 * A series (get_series entry, or a fav_series/recent_series row). rating is shown as the card
 * badge; a rating of "0" hides it.
 */
public final class FavoriteSeries {

    @SerializedName("name")
    public String name;
    @SerializedName("series_id")
    public String id;
    @SerializedName("cover")
    public String cover;
    @SerializedName("rating")
    public String rating;
    @SerializedName("last_modified")
    public String lastModified;

    public FavoriteSeries(String name, String id, String cover, String rating, String lastModified) {
        this.name = name;
        this.id = id;
        this.cover = cover;
        this.rating = rating;
        this.lastModified = lastModified;
    }
}
