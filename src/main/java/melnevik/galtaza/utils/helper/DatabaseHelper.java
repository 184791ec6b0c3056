package melnevik.galtaza.utils.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.items.FavoriteSeries;
import app.items.UserItem;
import app.models.ChannelItem;
import app.models.DnsEntry;
import app.models.DownloadItem;
import app.models.RecentSeries;
import app.models.VideoItem;
import app.prefs.AppSettings;

import core.StringCipher;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import models.StreamItem;

/**
 * The app's SQLite database: saved logins (users), saved single streams (single), favourites and
 * recents per content type (fav_live, recent_live, fav_movie, recent_movie, fav_series,
 * recent_series), resume positions (movie_seek, epi_seek), server addresses offered at sign-in
 * (tbl_dns_xui, tbl_dns_stream) and downloads (download). Rows of the favourite, recent, seek and
 * download tables belong to the logged-in user (user_id = AppSettings.getUserId()). Icons, user
 * names, passwords and URLs are stored encrypted with the StringCipher.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "streambox.db";
    public static final int DATABASE_VERSION = 1;

    public static DatabaseHelper instance;

    public final Context context;
    public final SQLiteDatabase database;
    public final AppSettings settings;
    public final StringCipher cipher;

    public static synchronized DatabaseHelper getInstance(Context context) {
        // one helper per application (a test's new application gets its own database)
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        this.settings = new AppSettings(context, 9);
        this.cipher = new StringCipher(context);
        this.database = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE users (id INTEGER PRIMARY KEY AUTOINCREMENT, user_name TEXT, user_pass TEXT, user_url TEXT, any_name TEXT, user_type TEXT)");
        db.execSQL("CREATE TABLE single (id INTEGER PRIMARY KEY AUTOINCREMENT, any_name TEXT, single_url TEXT)");
        for (String table : new String[]{"fav_live", "recent_live"}) {
            db.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, stream_id TEXT, name TEXT, stream_icon TEXT, cat_id TEXT, cat_name TEXT)");
        }
        for (String table : new String[]{"fav_movie", "recent_movie"}) {
            db.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, stream_id TEXT, name TEXT, stream_icon TEXT, rating TEXT, container_extension TEXT, cat_id TEXT)");
        }
        for (String table : new String[]{"fav_series", "recent_series"}) {
            db.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, series_id TEXT, name TEXT, cover TEXT, rating TEXT, cat_id TEXT, last_modified TEXT)");
        }
        for (String table : new String[]{"movie_seek", "epi_seek"}) {
            db.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, stream_id TEXT, stream_name TEXT, seek TEXT, seek_full TEXT)");
        }
        for (String table : new String[]{"tbl_dns_xui", "tbl_dns_stream"}) {
            db.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT, dns_title TEXT, dns_base TEXT)");
        }
        db.execSQL("CREATE TABLE download (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, name TEXT, stream_id TEXT, stream_icon TEXT, url TEXT, temp_name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The one instance is shared by every screen and stays open for the life of the process, so
     * the screens' close() calls in onDestroy leave it open.
     */
    @Override
    public synchronized void close() {
    }

    public String userId() {
        return settings.getUserId();
    }

    // fav_series/recent_series key rows by series_id, the other tables by stream_id.
    public static String idColumn(String table) {
        return table.endsWith("_series") ? "series_id" : "stream_id";
    }

    /**
     * Adds " AND the category is not hidden" for a non-null set of hidden category ids; the ids
     * are appended to args. Rows without a category stay visible.
     */
    public static String hiddenClause(Set<String> hidden, List<String> args) {
        if (hidden == null || hidden.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder(" AND (cat_id IS NULL OR cat_id NOT IN (");
        int i = 0;
        for (String id : hidden) {
            sb.append(i++ == 0 ? "?" : ",?");
            args.add(id);
        }
        return sb.append("))").toString();
    }

    public boolean isFavorite(String table, String id) {
        Cursor cursor = database.query(table, new String[]{"id"}, idColumn(table) + "=? AND user_id=?",
                new String[]{id, userId()}, null, null, null);
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Stores a channel, movie or series in a favourite or recent table. An existing row for the
     * same item is replaced, so it becomes the newest. With a limit above 0 the oldest rows beyond
     * it are deleted, e.g. limit 20 keeps the 20 newest.
     */
    public void addToFavorite(String table, Object item, int limit) {
        ContentValues values = new ContentValues();
        String id;
        if (item instanceof ChannelItem) {
            ChannelItem channel = (ChannelItem) item;
            id = channel.streamId;
            values.put("name", channel.name);
            values.put("stream_icon", cipher.encrypt(channel.streamIcon == null ? "" : channel.streamIcon.replace(" ", "%20")));
            values.put("cat_id", channel.categoryId);
            values.put("cat_name", channel.categoryName);
        } else if (item instanceof StreamItem) {
            StreamItem movie = (StreamItem) item;
            id = movie.streamId;
            values.put("name", movie.name);
            values.put("stream_icon", cipher.encrypt(movie.streamIcon == null ? "" : movie.streamIcon.replace(" ", "%20")));
            values.put("rating", movie.rating);
            values.put("container_extension", movie.containerExtension);
            values.put("cat_id", movie.categoryId);
        } else if (item instanceof FavoriteSeries) {
            FavoriteSeries series = (FavoriteSeries) item;
            id = series.id;
            values.put("name", series.name);
            values.put("cover", cipher.encrypt(series.cover == null ? "" : series.cover.replace(" ", "%20")));
            values.put("rating", series.rating);
            values.put("last_modified", series.lastModified);
        } else {
            RecentSeries series = (RecentSeries) item;
            id = series.id;
            values.put("name", series.name);
            values.put("cover", cipher.encrypt(series.cover == null ? "" : series.cover.replace(" ", "%20")));
            values.put("cat_id", series.categoryId);
            values.put("last_modified", series.lastModified);
        }
        String user = userId();
        values.put("user_id", user);
        values.put(idColumn(table), id);
        database.delete(table, idColumn(table) + "=? AND user_id=?", new String[]{id, user});
        database.insert(table, null, values);
        if (limit > 0) {
            trim(table, limit);
        }
    }

    // Deletes the user's oldest rows of table beyond limit.
    public void trim(String table, int limit) {
        String user = userId();
        int count = countItems(table, null);
        if (count > limit) {
            database.execSQL("DELETE FROM " + table + " WHERE user_id=? AND id IN (SELECT id FROM " + table
                    + " WHERE user_id=? ORDER BY id ASC LIMIT ?)", new Object[]{user, user, count - limit});
        }
    }

    /**
     * Trims recent_live to the new live limit (called when the limit goes down).
     */
    public void setLiveFormat(int limit) {
        if (limit > 0) {
            trim("recent_live", limit);
        }
    }

    /**
     * Number of the user's rows in a favourite or recent table, leaving out hidden categories
     * when hidden is not null.
     */
    public int countItems(String table, Set<String> hidden) {
        List<String> args = new ArrayList<>();
        args.add(userId());
        String where = "user_id=?" + hiddenClause(hidden, args);
        Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM " + table + " WHERE " + where, args.toArray(new String[0]));
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * A page of fav_movie or recent_movie: oldest first, newest first when reversed; offset and
     * limit in rows; hidden categories left out when hidden is not null.
     */
    public ArrayList<StreamItem> loadMovies(String table, boolean reversed, int offset, int limit, Set<String> hidden) {
        ArrayList<StreamItem> list = new ArrayList<>();
        List<String> args = new ArrayList<>();
        args.add(userId());
        String where = "user_id=?" + hiddenClause(hidden, args);
        args.add(String.valueOf(limit));
        args.add(String.valueOf(offset));
        Cursor cursor = database.rawQuery("SELECT stream_id, name, stream_icon, rating, container_extension, cat_id FROM " + table
                + " WHERE " + where + " ORDER BY id " + (reversed ? "DESC" : "ASC") + " LIMIT ? OFFSET ?", args.toArray(new String[0]));
        try {
            while (cursor.moveToNext()) {
                list.add(new StreamItem(cursor.getString(1), cursor.getString(0), cipher.decrypt(cursor.getString(2)),
                        cursor.getString(3), cursor.getString(4), cursor.getString(5)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * A page of 50 rows of fav_series or recent_series starting at offset.
     */
    public ArrayList<FavoriteSeries> loadSeries(String table, int offset, boolean reversed) {
        ArrayList<FavoriteSeries> list = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT series_id, name, cover, rating, last_modified FROM " + table
                        + " WHERE user_id=? ORDER BY id " + (reversed ? "DESC" : "ASC") + " LIMIT 50 OFFSET ?",
                new String[]{userId(), String.valueOf(offset)});
        try {
            while (cursor.moveToNext()) {
                list.add(new FavoriteSeries(cursor.getString(1), cursor.getString(0), cipher.decrypt(cursor.getString(2)),
                        cursor.getString(3), cursor.getString(4)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * All of the user's rows of fav_live or recent_live, oldest first (newest first when
     * reversed).
     */
    public ArrayList<ChannelItem> getChannels(String table, boolean reversed) {
        ArrayList<ChannelItem> list = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT name, stream_id, stream_icon, cat_id, cat_name FROM " + table
                + " WHERE user_id=? ORDER BY id " + (reversed ? "DESC" : "ASC"), new String[]{userId()});
        try {
            while (cursor.moveToNext()) {
                list.add(new ChannelItem(cursor.getString(0), cursor.getString(1), cipher.decrypt(cursor.getString(2)),
                        cursor.getString(3), cursor.getString(4)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Stores the resume position (ms) and the watched percentage of a movie (movie_seek) or an
     * episode (epi_seek), replacing the previous one.
     */
    public void saveSeekPosition(String table, String position, String percent, String id, String name) {
        String user = userId();
        database.delete(table, "user_id=? AND stream_id=? AND stream_name=?", new String[]{user, id, name});
        ContentValues values = new ContentValues();
        values.put("user_id", user);
        values.put("stream_id", id);
        values.put("stream_name", name);
        values.put("seek", position);
        values.put("seek_full", percent);
        database.insert(table, null, values);
    }

    /**
     * Marks a movie or episode as watched to the end: 100 % and a resume position of 0.
     */
    public void saveSeek(String table, String id, String name) {
        saveSeekPosition(table, "0", "100", id, name);
    }

    public String readSeek(String table, String column, String id, String name) {
        Cursor cursor = database.query(table, new String[]{column}, "user_id=? AND stream_id=? AND stream_name=?",
                new String[]{userId(), id, name}, null, null, "id DESC", "1");
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    // Resume position in ms; 0 when none is stored.
    public long getSeekPosition(String table, String id, String name) {
        try {
            String value = readSeek(table, "seek", id, name);
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // Watched percentage; 0 when none is stored.
    public long getSeek(String table, String id, String name) {
        try {
            String value = readSeek(table, "seek_full", id, name);
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // True when a resume position above 0 is stored.
    public boolean hasPosition(String table, String id, String name) {
        return getSeekPosition(table, id, name) > 0;
    }

    public ArrayList<DnsEntry> getDnsEntries(String table) {
        ArrayList<DnsEntry> list = new ArrayList<>();
        Cursor cursor = database.query(table, new String[]{"dns_title", "dns_base"}, null, null, null, null, "id ASC");
        try {
            while (cursor.moveToNext()) {
                list.add(new DnsEntry(cursor.getString(0), cursor.getString(1)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    // The saved single streams, oldest first.
    public ArrayList<VideoItem> getStreams() {
        ArrayList<VideoItem> list = new ArrayList<>();
        Cursor cursor = database.query("single", new String[]{"id", "any_name", "single_url"}, null, null, null, null, "id ASC");
        try {
            while (cursor.moveToNext()) {
                list.add(new VideoItem(cursor.getString(0), cipher.decrypt(cursor.getString(1)), cipher.decrypt(cursor.getString(2))));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    // The saved logins, oldest first.
    public ArrayList<UserItem> getUsers() {
        ArrayList<UserItem> list = new ArrayList<>();
        Cursor cursor = database.query("users", new String[]{"id", "user_name", "user_pass", "user_url", "any_name", "user_type"},
                null, null, null, null, "id ASC");
        try {
            while (cursor.moveToNext()) {
                list.add(new UserItem(cursor.getString(0), cipher.decrypt(cursor.getString(1)), cipher.decrypt(cursor.getString(2)),
                        cipher.decrypt(cursor.getString(3)), cursor.getString(4), cursor.getString(5)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Saves a login and returns its row id. A login with the same user name, password, URL and
     * type is not stored twice: its existing id is returned.
     */
    public String addUser(UserItem user) {
        String name = cipher.encrypt(user.username);
        String pass = cipher.encrypt(user.password);
        String url = cipher.encrypt(user.url);
        Cursor cursor = database.query("users", new String[]{"id"}, "user_name=? AND user_pass=? AND user_url=? AND user_type=?",
                new String[]{name, pass, url, user.type}, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } finally {
            cursor.close();
        }
        ContentValues values = new ContentValues();
        values.put("user_name", name);
        values.put("user_pass", pass);
        values.put("user_url", url);
        values.put("any_name", user.name);
        values.put("user_type", user.type);
        return String.valueOf(database.insert("users", null, values));
    }

    // Deletes the user's rows of a favourite, recent or seek table.
    public void clearData(String table) {
        database.delete(table, "user_id=?", new String[]{userId()});
    }

    public ArrayList<DownloadItem> getDownloads() {
        ArrayList<DownloadItem> list = new ArrayList<>();
        Cursor cursor = database.query("download", new String[]{"name", "stream_id", "stream_icon", "url", "temp_name"},
                "user_id=?", new String[]{userId()}, null, null, "id DESC");
        try {
            while (cursor.moveToNext()) {
                list.add(new DownloadItem(cursor.getString(0), cursor.getString(1), cipher.decrypt(cursor.getString(2)),
                        cursor.getString(3), cursor.getString(4)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
