package app.models;

import com.google.gson.annotations.SerializedName;

/**
 * A live channel as listed by get_live_streams, a favourite/recent row of fav_live/recent_live,
 * or an M3U entry (then streamId holds the stream URL and categoryId/categoryName the
 * group-title). title is the display title; it equals name when the source has no separate one.
 */
public final class ChannelItem {

    @SerializedName("name")
    public String name;
    @SerializedName("stream_id")
    public String streamId;
    @SerializedName("stream_icon")
    public String streamIcon;
    @SerializedName("category_id")
    public String categoryId;
    @SerializedName("category_name")
    public String categoryName;
    @SerializedName("title")
    public String title;

    public ChannelItem(String name, String streamId, String streamIcon, String categoryId, String categoryName) {
        this.name = name;
        this.streamId = streamId;
        this.streamIcon = streamIcon;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.title = name;
    }
}
