/*
 * Runs one of four jobs, fixed by the constructor through mode: 0 is a server login, 1 is an M3U
 * playlist, 2 is series details and 3 is movie details. onPreExecute starts the caller's loading
 * state: onStart for modes 0 and 1, a shimmer frame or progress dialog for modes 2 and 3.
 * doInBackground does the network or file work, stores what it finds in the result fields and
 * returns "1" or "0". onPostExecute reads those same fields. For modes 0 and 1 it hands them to
 * the callback; for modes 2 and 3 it writes them into the details screen. The result fields are
 * only meaningful once doInBackground has finished.
 */
package app.iptv.api;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import app.models.ChannelItem;
import app.models.DateGroup;
import app.obroto.AppUtils;
import app.obroto.BaseTask;
import app.wrapper.TaggedWrapper;

import com.squareup.picasso.Picasso;

import interfaces.ItemClickListener2;
import interfaces.UserDeviceLoader;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;

import app.listeners.DataLoadTask;
import app.adapters.MultiTypeAdapter;
import app.galtaza.listeners.ClickDispatcher;
import app.items.FavoriteSeries;
import app.listeners.SeriesPlayCallback;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import melnevik.galtaza.R;

import melnevik.galtaza.activity.DetailsMovieActivity;
import melnevik.galtaza.activity.DetailsSeriesActivity;
import melnevik.galtaza.callback.CallbackDispatcher;

import models.Credentials;
import models.Session;
import models.ThemeItem;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One loader for three jobs, picked by the constructor through mode:
 * 0 server login (player_api.php with the user's credentials) reported to a UserDeviceLoader,
 * 1 an M3U playlist from a URL or a file reported to an ItemClickListener2,
 * 2 get_series_info for DetailsSeriesActivity, whose lists and views it fills itself,
 * 3 get_vod_info for DetailsMovieActivity, whose views it fills itself before starting the TMDB
 * cast load.
 */
public final class ChannelLoader extends BaseTask {

    /**
     * Only the constructors set mode, always to 0, 1, 2 or 3. Mode 2 has no case label of its own
     * and is handled by the default branch of every switch.
     */
    public final int mode;
    /**
     * Typed Object so that one field fits every mode. It is cast back to UserDeviceLoader or
     * ItemClickListener2 for modes 0 and 1; for modes 2 and 3 it holds the wrapper passed in.
     */
    public final Object callback;
    /**
     * Null in mode 0. Mode 1 needs the Activity for its ContentResolver in readFile; modes 2 and 3
     * cast it to their details screen.
     */
    public final Object activity;
    /**
     * The server base URL in mode 0 and the playlist URL or path in mode 1; modes 2 and 3 leave it
     * empty.
     */
    public final String source;
    /**
     * The form posted to player_api.php. Mode 1 posts nothing, so it is null there.
     */
    public final RequestBody request;
    /**
     * Read only by mode 1, where it forces file reading even for a source that looks like an
     * address.
     */
    public final Boolean isFile;

    // Login results
    public Credentials credentials;
    /**
     * Like credentials, this is set only after an accepted login. Otherwise it keeps its default
     * of null, and onLoginResult receives it with "0".
     */
    public Session session;
    public String allowedFormats = "";

    // Playlist / series results
    public String message = "";
    /**
     * A raw list that holds ChannelItem entries in mode 1 and ThemeItem episodes in mode 2.
     */
    public final ArrayList items = new ArrayList<>();
    /**
     * One DateGroup per key of the series "episodes" object, added in the order the keys iterator
     * returns them.
     */
    public final ArrayList<DateGroup> seasons = new ArrayList<>();
    /**
     * Null when the response has no "info" object. Mode 3 then reports "0"; mode 2 still reports
     * "1" and keeps the screen's own values.
     */
    public JSONObject info;
    /**
     * Taken from movie_data in mode 3. It stays "" when movie_data or its container_extension is
     * absent.
     */
    public String containerExtension = "";

    /**
     * A login loader: source is the server URL, and auth is the form with the credentials.
     */
    public ChannelLoader(UserDeviceLoader callback, String serverUrl, RequestBody auth) {
        this.mode = 0;
        this.callback = callback;
        this.activity = null;
        this.source = serverUrl;
        this.request = auth;
        this.isFile = Boolean.FALSE;
    }

    /**
     * A playlist loader: source is a URL or a file path, and isFile decides how it is read.
     */
    public ChannelLoader(Activity activity, Boolean isFile, String source, ItemClickListener2 callback) {
        this.mode = 1;
        this.callback = callback;
        this.activity = activity;
        this.source = source;
        this.request = null;
        this.isFile = isFile;
    }

    // The wrapper (kind 25) only carries the screen; this loader updates it.
    public ChannelLoader(DetailsSeriesActivity activity, TaggedWrapper holder, RequestBody seriesInfoRequest) {
        this.mode = 2;
        this.callback = holder;
        this.activity = activity;
        this.source = "";
        this.request = seriesInfoRequest;
        this.isFile = Boolean.FALSE;
    }

    // The dispatcher (kind 7) only carries the screen; this loader updates it.
    public ChannelLoader(DetailsMovieActivity activity, CallbackDispatcher holder, RequestBody vodInfoRequest) {
        this.mode = 3;
        this.callback = holder;
        this.activity = activity;
        this.source = "";
        this.request = vodInfoRequest;
        this.isFile = Boolean.FALSE;
    }

    // "http://host:8080" and "http://host:8080/" both give "http://host:8080/player_api.php".
    public static String apiUrl(String serverUrl) {
        // Trimming first means a trailing space or newline does not hide the final slash.
        String base = serverUrl.trim();
        return base.endsWith("/") ? base + "player_api.php" : base + "/player_api.php";
    }

    @Override
    public final void onPreExecute() {
        switch (mode) {
            case 0:
                ((UserDeviceLoader) callback).onStart();
                break;
            case 1:
                ((ItemClickListener2) callback).onStart();
                break;
            case 3: {
                DetailsMovieActivity screen = (DetailsMovieActivity) activity;
                // Boolean.TRUE.equals counts a null answer as false, so a null falls back to the
                // progress dialog.
                if (Boolean.TRUE.equals(screen.apiHelper.isShimmerDetails())) {
                    screen.adFrame.setVisibility(View.VISIBLE);
                } else {
                    screen.progressDialog.show();
                }
                break;
            }
            default: {
                DetailsSeriesActivity screen = (DetailsSeriesActivity) activity;
                // Shimmer or progress dialog, the two styles hideLoading undoes.
                if (Boolean.TRUE.equals(screen.apiHelper.isShimmerDetails())) {
                    screen.adFrame.setVisibility(View.VISIBLE);
                } else {
                    screen.progressDialog.show();
                }
                break;
            }
        }
    }

    @Override
    public final String doInBackground() {
        switch (mode) {
            case 0:
                try {
                    // A reply that is not JSON, or that lacks user_info or server_info
                    // (getJSONObject throws), ends in the catch and reports "0".
                    JSONObject root = new JSONObject(AppUtils.postRequest(apiUrl(source), request));
                    JSONObject userInfo = root.getJSONObject("user_info");
                    // auth 1 is an accepted login; anything else is refused.
                    if (userInfo.optInt("auth", 0) != 1) {
                        return "0";
                    }
                    JSONObject serverInfo = root.getJSONObject("server_info");
                    // Missing fields come through optString as "", so one incomplete user_info
                    // still gives a Credentials object.
                    credentials = new Credentials(userInfo.optString("username"), userInfo.optString("password"),
                            userInfo.optString("message"), userInfo.optString("status"), userInfo.optString("exp_date"),
                            userInfo.optString("active_cons"), userInfo.optString("max_connections"));
                    // A missing server_protocol is taken as "http"; a missing xui as false.
                    session = new Session(serverInfo.optBoolean("xui", false), serverInfo.optString("url"),
                            serverInfo.optString("port"), serverInfo.optString("https_port"),
                            serverInfo.optString("server_protocol", "http"));
                    // e.g. ["m3u8","ts"] gives "m3u8,ts"; none gives "".
                    JSONArray formats = userInfo.optJSONArray("allowed_output_formats");
                    StringBuilder joined = new StringBuilder();
                    if (formats != null) {
                        for (int i = 0; i < formats.length(); i++) {
                            if (i > 0) joined.append(',');
                            joined.append(formats.optString(i));
                        }
                    }
                    allowedFormats = joined.toString();
                    return "1";
                } catch (Exception e) {
                    return "0";
                }
            case 1:
                try {
                    // A saved playlist user passes FALSE with whatever it stored, so a source that is
                    // not an http(s) address is read as a file too.
                    boolean file = Boolean.TRUE.equals(isFile) || !source.trim().toLowerCase().startsWith("http");
                    String text = file ? readFile(source) : readUrl(source);
                    // parseM3u appends to items, so this loader's list collects every channel
                    // parsed from the playlist.
                    parseM3u(text, items);
                    // A playlist that reads without error but yields no channel still counts as a
                    // failure, with its own message.
                    if (items.isEmpty()) {
                        message = "No channels found";
                        return "0";
                    }
                    return "1";
                } catch (Exception e) {
                    // Any read or parse error replaces the message, so the callback always
                    // receives text that explains a "0".
                    message = "Playlist could not be loaded";
                    return "0";
                }
            case 3:
                try {
                    DetailsMovieActivity screen = (DetailsMovieActivity) activity;
                    // The URL comes from the screen's apiHelper instead of source, which is empty
                    // in this mode.
                    JSONObject root = new JSONObject(AppUtils.postRequest(screen.apiHelper.buildUrl("player_api.php"), request));
                    info = root.optJSONObject("info");
                    JSONObject movieData = root.optJSONObject("movie_data");
                    if (movieData != null) {
                        containerExtension = movieData.optString("container_extension", "");
                    }
                    // Success depends on "info" alone; movie_data is optional.
                    return info != null ? "1" : "0";
                } catch (Exception e) {
                    return "0";
                }
            default:
                try {
                    DetailsSeriesActivity screen = (DetailsSeriesActivity) activity;
                    JSONObject root = new JSONObject(AppUtils.postRequest(screen.apiHelper.buildUrl("player_api.php"), request));
                    info = root.optJSONObject("info");
                    // The episodes object maps each season key to an array of episodes. If it is
                    // missing, no seasons or episodes are added and the result is still "1".
                    JSONObject episodes = root.optJSONObject("episodes");
                    if (episodes != null) {
                        Iterator<String> keys = episodes.keys();
                        while (keys.hasNext()) {
                            String season = keys.next();
                            // For example, key "2" gives DateGroup("2", "Season 2", "").
                            seasons.add(new DateGroup(season, "Season " + season, ""));
                            JSONArray list = episodes.getJSONArray(season);
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject ep = list.getJSONObject(i);
                                // An episode without an "info" object still gets added, with an
                                // empty image, plot, duration and rating.
                                JSONObject epInfo = ep.optJSONObject("info");
                                String image = epInfo == null ? "" : epInfo.optString("movie_image", "");
                                String plot = epInfo == null ? "" : epInfo.optString("plot", "");
                                String duration = epInfo == null ? "" : epInfo.optString("duration", "");
                                String rating = epInfo == null ? "" : epInfo.optString("rating", "");
                                // The episode's own season value is used when present; otherwise
                                // the key of its group is used.
                                items.add(new ThemeItem(ep.optString("id"), ep.optString("title"), ep.optString("container_extension"),
                                        ep.optString("season", season), image, plot, duration, rating));
                            }
                        }
                    }
                    return "1";
                } catch (Exception e) {
                    return "0";
                }
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        // doInBackground only ever returns "1" or "0", so the cast to String holds.
        String status = (String) result;
        switch (mode) {
            case 0:
                ((UserDeviceLoader) callback).onLoginResult(status, credentials, session, allowedFormats);
                break;
            case 1:
                ((ItemClickListener2) callback).onPlaylistResult(status, message, items);
                break;
            case 3: {
                DetailsMovieActivity screen = (DetailsMovieActivity) activity;
                // A screen that is closing gets no view updates, and its loading state is left as
                // it is.
                if (screen.isFinishing()) {
                    return;
                }
                // The loading state is cleared before the status check, so a failed load still
                // ends the shimmer or dialog.
                screen.hideLoading();
                if ("1".equals(status)) {
                    // The play and download buttons build the movie URL with this extension.
                    screen.containerExtension = containerExtension;
                    // When the reply lacks a field, the screen's own stream name, rating or icon
                    // is used in its place.
                    screen.nameView.setText(info.optString("name", screen.streamName));
                    screen.yearView.setText(info.optString("releasedate", ""));
                    screen.genreView.setText(info.optString("genre", ""));
                    screen.ratingView.setText(info.optString("rating", screen.streamRating));
                    screen.durationView.setText(info.optString("duration", ""));
                    screen.plotView.setText(info.optString("plot", ""));
                    String image = info.optString("movie_image", screen.streamIcon);
                    // optString returns the fallback unchanged, and screen.streamIcon may be null,
                    // so both null and "" skip loading the poster.
                    if (image != null && !image.isEmpty()) {
                        Picasso.get().load(image).into(screen.posterImage);
                    }
                    // The cast comes from TMDB, keyed by the movie's tmdb_id.
                    String tmdbId = info.optString("tmdb_id", "");
                    if (!tmdbId.isEmpty()) {
                        // Only a movie that has a tmdb_id starts the cast load, and that load gets
                        // the same screen.
                        new DataLoadTask(screen, tmdbId).execute();
                    }
                }
                break;
            }
            default: {
                DetailsSeriesActivity screen = (DetailsSeriesActivity) activity;
                if (screen.isFinishing()) {
                    return;
                }
                screen.hideLoading();
                if ("1".equals(status)) {
                    // Mode 2 can report "1" with no info. The text views then keep whatever the
                    // screen already shows.
                    if (info != null) {
                        screen.nameView.setText(info.optString("name", screen.seriesName));
                        screen.yearView.setText(info.optString("releaseDate", ""));
                        screen.ratingView.setText(info.optString("rating", screen.seriesRating));
                        screen.plotView.setText(info.optString("plot", ""));
                    }
                    // The cover comes from info when present, otherwise from the screen's own
                    // seriesCover.
                    String cover = info == null ? screen.seriesCover : info.optString("cover", screen.seriesCover);
                    if (cover != null && !cover.isEmpty()) {
                        Picasso.get().load(cover).into(screen.posterImage);
                    }
                    // Clearing before addAll replaces the earlier contents instead of adding to
                    // them. This matters because the adapter below is built over screen.seasonList
                    // itself.
                    screen.seasonList.clear();
                    screen.seasonList.addAll(seasons);
                    screen.episodeList.clear();
                    screen.episodeList.addAll(items);
                    // The trailer button hands youtube_trailer on; report names the series.
                    screen.sortOrder = info == null ? "" : info.optString("youtube_trailer", "");
                    // The FavoriteSeries is built from the screen's own values, with an empty
                    // lastModified.
                    screen.shareImage.setOnClickListener(new ClickDispatcher(1, screen,
                            new FavoriteSeries(screen.seriesName, screen.seriesId, screen.seriesCover, screen.seriesRating, "")));
                    // The icon shows whether seriesId is already saved under fav_series.
                    screen.playImage.setImageResource(screen.preferenceHelper.isFavorite("fav_series", screen.seriesId)
                            ? R.drawable.ic_favorite : R.drawable.ic_favorite_outline);
                    // The first season is shown first; a season row's click (ClickDispatcher 26) changes it.
                    if (!seasons.isEmpty()) {
                        // The key of the first season, for example "1" for Season 1, becomes the
                        // selected season.
                        screen.categoryId = seasons.get(0).key;
                    }
                    RecyclerView seasonRecycler = screen.findViewById(R.id.season_recycler);
                    seasonRecycler.setLayoutManager(new LinearLayoutManager(screen, RecyclerView.HORIZONTAL, false));
                    // The adapter gets screen.seasonList itself, the list that was just refilled.
                    seasonRecycler.setAdapter(new MultiTypeAdapter(screen, screen.seasonList, new SeriesPlayCallback(screen)));
                }
                // Runs on failure as well, so the episode list is refreshed with whatever
                // episodeList holds.
                screen.updateEpisodeList();
                break;
            }
        }
    }

    /**
     * try-with-resources closes the response. A reply without a body yields "", which parseM3u
     * turns into no channels.
     */
    public String readUrl(String url) throws Exception {
        OkHttpClient client = new OkHttpClient();
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body() == null ? "" : response.body().string();
        }
    }

    // A content:// or file:// address (a picked file) is read through the screen's
    // ContentResolver, anything else as a path.
    public String readFile(String path) throws Exception {
        // Neither stream is opened until the check picks one; the reader below closes the stream
        // that was opened.
        InputStream input = path.startsWith("content://") || path.startsWith("file://")
                ? ((Activity) activity).getContentResolver().openInputStream(Uri.parse(path))
                : new FileInputStream(path);
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(input))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Every line gets a '\n' back, because readLine strips it and parseM3u splits on
                // lines again.
                text.append(line).append('\n');
            }
        }
        return text.toString();
    }

    /**
     * Reads #EXTINF entries: the title after the last comma, tvg-logo as the icon, group-title as
     * the category; the next non-comment line is the stream URL (kept in streamId).
     */
    public static void parseM3u(String text, ArrayList out) throws Exception {
        BufferedReader reader = new BufferedReader(new StringReader(text));
        String line;
        // A null name means no #EXTINF entry is waiting, so a URL line without an #EXTINF line
        // before it is skipped.
        String name = null;
        String logo = "";
        String group = "";
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) continue;
            if (line.startsWith("#EXTINF")) {
                int comma = line.lastIndexOf(',');
                // With no comma the title is "". For example, "#EXTINF:-1 group-title=\"News\",BBC
                // One" gives "BBC One".
                name = comma >= 0 ? line.substring(comma + 1).trim() : "";
                logo = attribute(line, "tvg-logo");
                group = attribute(line, "group-title");
            } else if (!line.startsWith("#") && name != null) {
                // The group goes into both of the last two arguments. With no group-title, both
                // are "".
                out.add(new ChannelItem(name, line, logo, group, group));
                // Resetting name pairs each #EXTINF with only one URL; a second URL line after it
                // is skipped.
                name = null;
            }
        }
    }

    // The value of key="value" in an #EXTINF line, or "".
    public static String attribute(String line, String key) {
        int start = line.indexOf(key + "=\"");
        if (start < 0) return "";
        // Skips the key and the =" after it. For key "tvg-logo" in `tvg-logo="a.png"`, start lands
        // on the 'a' and the result is "a.png".
        start += key.length() + 2;
        int end = line.indexOf('"', start);
        // A value without a closing quote gives "" rather than the rest of the line.
        return end < 0 ? "" : line.substring(start, end);
    }
}
