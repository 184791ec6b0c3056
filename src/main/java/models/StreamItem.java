package models;

import com.google.gson.annotations.SerializedName;

/**
 * A movie (get_vod_streams entry, or a fav_movie/recent_movie row). rating is shown as the card
 * badge; a rating of "0" hides it.
 */
public final class StreamItem {

    @SerializedName("name")
    public String name;
    @SerializedName("stream_id")
    public String streamId;
    @SerializedName("stream_icon")
    public String streamIcon;
    @SerializedName("rating")
    public String rating;
    @SerializedName("container_extension")
    public String containerExtension;
    @SerializedName("category_id")
    public String categoryId;

    public StreamItem(String name, String streamId, String streamIcon, String rating, String containerExtension, String categoryId) {
        this.name = name;
        this.streamId = streamId;
        this.streamIcon = streamIcon;
        this.rating = rating;
        this.containerExtension = containerExtension;
        this.categoryId = categoryId;
    }
}
