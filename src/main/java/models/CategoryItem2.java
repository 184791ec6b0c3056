package models;

import com.google.gson.annotations.SerializedName;

/**
 * A category row of the movie, series and live lists. The fixed rows use the ids "00" (all),
 * "01" (favourites), "02" (recent) and "03" (latest); server categories keep their category_id.
 * count is the number of items shown next to the name; selected is the check state in the
 * category filter. A local video file uses title and path.
 */
public final class CategoryItem2 {

    @SerializedName("category_id")
    public String id;
    @SerializedName("category_name")
    public String name;
    public int count;
    public boolean selected;
    public String title;
    public String path;

    public CategoryItem2() {
    }

    public CategoryItem2(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
