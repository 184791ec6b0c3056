package melnevik.galtaza.utils.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import app.items.FavoriteSeries;
import app.models.ChannelItem;
import app.obroto.AppUtils;
import models.CategoryItem2;
import models.StreamItem;

/**
 * Cache of the server's catalogue. The JSON answers of player_api.php are stored as they came
 * (json_live, json_movie, json_series and the *_cat category lists) in their own preferences file,
 * with the stream totals (*_size_all), the list-order flags and the last update date. The query
 * methods read the stored JSON: whole lists, one category, pages of 50, the newest items, counts,
 * and the ids of adult categories that the parental PIN hides.
 */
public final class AppHelper {

    public static final int PAGE_SIZE = 50;

    public final Context context;
    public final SharedPreferences sharedPreferences;

    public AppHelper(Context context) {
        this.context = context;
        this.sharedPreferences = context.getSharedPreferences("APPLICATION_ID_sp_catalogue", Context.MODE_PRIVATE);
    }

    // ---- stored values

    public void putString(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    /** A stored flag such as movie_order or live_order (list shown newest first); false when unset. */
    public Boolean getBoolean(String key) {
        return sharedPreferences.getBoolean(key, false);
    }

    public boolean isCategoriesOrderEnabled() {
        return sharedPreferences.getBoolean("is_categories_order", false);
    }

    public int getLiveCount() {
        return sharedPreferences.getInt("live_size_all", 0);
    }

    public int getMovieCount() {
        return sharedPreferences.getInt("movie_size_all", 0);
    }

    public int getSeriesCount() {
        return sharedPreferences.getInt("series_size_all", 0);
    }

    public void saveLiveStreams(String json) {
        putString("json_live", json);
    }

    public void saveMovieStreams(String json) {
        putString("json_movie", json);
    }

    public void saveSeriesStreams(String json) {
        putString("json_series", json);
    }

    /** Sign-out: the cached catalogue of the account is dropped. */
    public void logout() {
        sharedPreferences.edit().clear().apply();
    }

    // ---- categories

    /** The category list stored under key (json_live_cat, json_movie_cat or json_series_cat). */
    public ArrayList<CategoryItem2> getCategoryList(String key, String defaultValue) {
        ArrayList<CategoryItem2> list = new ArrayList<>();
        for (JsonObject object : readArray(getString(key, defaultValue))) {
            list.add(new CategoryItem2(text(object, "category_id"), text(object, "category_name")));
        }
        return list;
    }

    public ArrayList<CategoryItem2> getCategoryList(String key) {
        return getCategoryList(key, "");
    }

    /** Ids of the categories under key whose name marks adult content. */
    public HashSet<String> getAdultCategoryIds(String key) {
        HashSet<String> ids = new HashSet<>();
        for (JsonObject object : readArray(getString(key, ""))) {
            if (AppUtils.isAdult(text(object, "category_name"))) {
                ids.add(text(object, "category_id"));
            }
        }
        return ids;
    }

    public HashSet<String> getHiddenLiveCategories() {
        return getAdultCategoryIds("json_live_cat");
    }

    public HashSet<String> getHiddenMovieCategories() {
        return getAdultCategoryIds("json_movie_cat");
    }

    public HashSet<String> getHiddenSeriesCategories() {
        return getAdultCategoryIds("json_series_cat");
    }

    // ---- live channels

    public ArrayList<ChannelItem> getChannels() {
        return getChannelList("json_live");
    }

    /** The channels saved under key: json_live (get_live_streams) or json_playlist (the M3U playlist). */
    public ArrayList<ChannelItem> getChannelList(String key) {
        return toChannels(readArray(getString(key, "")), null);
    }

    public ArrayList<ChannelItem> getChannelsByCategory(String categoryId) {
        return toChannels(readArray(getString("json_live", "")), categoryId);
    }

    /** The number of channels of each live category (by category id), as the category lists show them. */
    public java.util.Map<String, Integer> countChannelsByCategory() {
        java.util.Map<String, Integer> counts = new java.util.HashMap<>();
        for (ChannelItem channel : getChannels()) counts.merge(channel.categoryId, 1, Integer::sum);
        return counts;
    }

    /** Channels that keep an archive (tv_archive 1), for catch-up. */
    public ArrayList<ChannelItem> getCatchUpChannels(String categoryId) {
        ArrayList<JsonObject> archived = new ArrayList<>();
        for (JsonObject object : readArray(getString("json_live", ""))) {
            if ("1".equals(text(object, "tv_archive"))) {
                archived.add(object);
            }
        }
        return toChannels(archived, categoryId);
    }

    /** Catch-up: the live categories that hold a channel with an archive (tv_archive 1). */
    public ArrayList<CategoryItem2> loadItems() {
        HashSet<String> ids = new HashSet<>();
        for (ChannelItem channel : getCatchUpChannels(null)) ids.add(channel.categoryId);
        ArrayList<CategoryItem2> list = getCategoryList("json_live_cat");
        list.removeIf(category -> !ids.contains(category.id));
        return list;
    }

    /** Catch-up: the channels of one category that keep an archive. */
    public ArrayList<ChannelItem> loadItemsByCategory(String categoryId) {
        return getCatchUpChannels(categoryId);
    }

    /** The radio stations of the live list (stream_type radio_streams). */
    public ArrayList<ChannelItem> getRadios() {
        ArrayList<JsonObject> radios = new ArrayList<>();
        for (JsonObject object : readArray(getString("json_live", ""))) {
            if ("radio_streams".equals(text(object, "stream_type"))) {
                radios.add(object);
            }
        }
        return toChannels(radios, null);
    }

    private ArrayList<ChannelItem> toChannels(List<JsonObject> objects, String categoryId) {
        ArrayList<ChannelItem> list = new ArrayList<>();
        for (JsonObject object : objects) {
            if (categoryId == null || categoryId.equals(text(object, "category_id"))) {
                list.add(new ChannelItem(text(object, "name"), text(object, "stream_id"), text(object, "stream_icon"),
                        text(object, "category_id"), text(object, "category_name")));
            }
        }
        return list;
    }

    // ---- movies (json_movie)

    public ArrayList<StreamItem> getAllMovies() {
        return toClass(readArray(getString("json_movie", "")), AppHelper::toMovie);
    }

    public int getMovieCount(String categoryId) {
        return inCategory(readArray(getString("json_movie", "")), categoryId, null).size();
    }

    public int getMovieCountExcluding(String categoryId, Set<String> excluded) {
        return inCategory(readArray(getString("json_movie", "")), categoryId, excluded).size();
    }

    /** Page of 50 movies of a category, starting at offset. */
    public ArrayList<StreamItem> getMovies(int offset, String categoryId) {
        return toClass(page(inCategory(readArray(getString("json_movie", "")), categoryId, null), offset, PAGE_SIZE), AppHelper::toMovie);
    }

    public ArrayList<StreamItem> getMoviesExcluding(String categoryId, int offset, Set<String> excluded) {
        return toClass(page(inCategory(readArray(getString("json_movie", "")), categoryId, excluded), offset, PAGE_SIZE), AppHelper::toMovie);
    }

    /** Number of movies in the newest-limit list, without the excluded categories when given. */
    public int getLatestMovieCount(int limit, Set<String> excluded) {
        return latest(readArray(getString("json_movie", "")), limit, excluded).size();
    }

    public int getLatestMovieCountExcluding(int limit, Set<String> excluded) {
        return getLatestMovieCount(limit, excluded);
    }

    /** Page of the newest limit movies (by added), from offset, pageSize long. */
    public ArrayList<StreamItem> getLatestMovies(int offset, int pageSize, int limit) {
        return toClass(page(latest(readArray(getString("json_movie", "")), limit, null), offset, pageSize), AppHelper::toMovie);
    }

    public ArrayList<StreamItem> getLatestMoviesExcluding(int offset, int limit, Set<String> excluded) {
        return toClass(page(latest(readArray(getString("json_movie", "")), limit, excluded), offset, PAGE_SIZE), AppHelper::toMovie);
    }

    // ---- series (json_series)

    public ArrayList<FavoriteSeries> getSeries() {
        return toClass(readArray(getString("json_series", "")), AppHelper::toSeries);
    }

    public int getSeriesCount(String categoryId) {
        return inCategory(readArray(getString("json_series", "")), categoryId, null).size();
    }

    public int getSeriesCountExcluding(String categoryId, Set<String> excluded) {
        return inCategory(readArray(getString("json_series", "")), categoryId, excluded).size();
    }

    /** Number of series outside the excluded categories (all of them for a null set). */
    public int countSeries(Set<String> excluded) {
        return inCategory(readArray(getString("json_series", "")), "", excluded).size();
    }

    public ArrayList<FavoriteSeries> getSeries(int offset, String categoryId) {
        return toClass(page(inCategory(readArray(getString("json_series", "")), categoryId, null), offset, PAGE_SIZE), AppHelper::toSeries);
    }

    public ArrayList<FavoriteSeries> getSeriesExcluding(String categoryId, int offset, Set<String> excluded) {
        return toClass(page(inCategory(readArray(getString("json_series", "")), categoryId, excluded), offset, PAGE_SIZE), AppHelper::toSeries);
    }

    public int getLatestSeriesCount(int limit, Set<String> excluded) {
        return latest(readArray(getString("json_series", "")), limit, excluded).size();
    }

    public ArrayList<FavoriteSeries> getLatestSeries(int offset, int limit, Set<String> excluded) {
        return toClass(page(latest(readArray(getString("json_series", "")), limit, excluded), offset, PAGE_SIZE), AppHelper::toSeries);
    }

    // ---- JSON helpers

    private static ArrayList<JsonObject> readArray(String json) {
        ArrayList<JsonObject> objects = new ArrayList<>();
        if (json == null || json.isEmpty()) {
            return objects;
        }
        try {
            JsonElement root = JsonParser.parseString(json);
            if (root.isJsonArray()) {
                JsonArray array = root.getAsJsonArray();
                for (JsonElement element : array) {
                    if (element.isJsonObject()) {
                        objects.add(element.getAsJsonObject());
                    }
                }
            }
        } catch (RuntimeException e) {
            // a damaged cache reads as empty
        }
        return objects;
    }

    private static String text(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return (element == null || element.isJsonNull()) ? "" : element.getAsString();
    }

    private static long added(JsonObject object) {
        try {
            return Long.parseLong(text(object, "added").isEmpty() ? text(object, "last_modified") : text(object, "added"));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** Items of categoryId ("" or "00" = every category) outside the excluded categories. */
    private static ArrayList<JsonObject> inCategory(List<JsonObject> objects, String categoryId, Set<String> excluded) {
        boolean all = categoryId == null || categoryId.isEmpty() || "00".equals(categoryId);
        ArrayList<JsonObject> result = new ArrayList<>();
        for (JsonObject object : objects) {
            String itemCategory = text(object, "category_id");
            if ((all || categoryId.equals(itemCategory)) && (excluded == null || !excluded.contains(itemCategory))) {
                result.add(object);
            }
        }
        return result;
    }

    /** The newest limit items by added, newest first. */
    private static ArrayList<JsonObject> latest(List<JsonObject> objects, int limit, Set<String> excluded) {
        ArrayList<JsonObject> result = inCategory(objects, "", excluded);
        result.sort((a, b) -> Long.compare(added(b), added(a)));
        return new ArrayList<>(result.subList(0, Math.min(Math.max(limit, 0), result.size())));
    }

    private static ArrayList<JsonObject> page(List<JsonObject> objects, int offset, int pageSize) {
        int start = Math.min(Math.max(offset, 0), objects.size());
        int end = (int) Math.min((long) start + Math.max(pageSize, 0), objects.size());
        return new ArrayList<>(objects.subList(start, end));
    }

    private static StreamItem toMovie(JsonObject object) {
        return new StreamItem(text(object, "name"), text(object, "stream_id"), text(object, "stream_icon"),
                text(object, "rating"), text(object, "container_extension"), text(object, "category_id"));
    }

    private static FavoriteSeries toSeries(JsonObject object) {
        return new FavoriteSeries(text(object, "name"), text(object, "series_id"), text(object, "cover"),
                text(object, "rating"), text(object, "last_modified"));
    }

    private static <T> ArrayList<T> toClass(List<JsonObject> objects, Function<JsonObject, T> factory) {
        ArrayList<T> list = new ArrayList<>();
        for (JsonObject object : objects) {
            list.add(factory.apply(object));
        }
        return list;
    }
}
