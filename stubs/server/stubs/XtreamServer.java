// Stand-in for an IPTV server of the Xtream Codes / XUI kind, which the user types the address of
// (here http://127.0.0.1:8080). It keeps accounts, live/movie/series categories, live channels,
// movies with their details, series with seasons and episodes, and EPG programmes in a JSON data
// file, and computes each player_api.php answer from them. Stream files (live/, movie/, series/,
// timeshift/ and timeshift.php) of a known account and stream answer with a WAV tone (30 s) that the
// server generates (an .m3u8 with an HLS playlist of one such segment); get.php with type m3u_plus
// gives the account's channels, movies and episodes as an M3U playlist.
package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class XtreamServer {
    public static final int PORT = 8080;
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().serializeNulls().create();
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Map<String, String> ACTION_PARTS = Map.of("get_live_categories", "live_categories",
            "get_vod_categories", "vod_categories", "get_series_categories", "series_categories", "get_live_streams", "live",
            "get_vod_streams", "movies", "get_series", "series", "get_vod_info", "movies", "get_series_info", "series",
            "get_short_epg", "live", "get_simple_data_table", "live");
    private final Path dataFile;
    /** The paths (with query) of the stream files asked for, oldest first. */
    public final List<String> mediaRequests = Collections.synchronizedList(new ArrayList<>());
    private HttpServer http;
    private int port;

    public XtreamServer(Path dataFile) {
        this.dataFile = dataFile;
    }

    /** Serves plain http on 127.0.0.1:port; writes the sample catalogue first when the data file is missing or empty. */
    public XtreamServer start(int port) throws IOException {
        if (!Files.exists(dataFile) || Files.size(dataFile) == 0) save(sample());
        this.port = port;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized JsonObject data() throws IOException {
        return GSON.fromJson(Files.readString(dataFile), JsonObject.class);
    }

    public synchronized void save(JsonObject data) throws IOException {
        if (dataFile.getParent() != null) Files.createDirectories(dataFile.getParent());
        Files.writeString(dataFile, GSON.toJson(data));
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) form.putAll(parseForm(query));
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("/get.php")) {
                String playlist = "m3u_plus".equals(form.get("type")) ? m3u(form, exchange.getRequestHeaders().getFirst("Host")) : null;
                send(exchange, playlist == null ? 404 : 200, playlist == null ? "text/plain" : "audio/x-mpegurl",
                        (playlist == null ? "Not found" : playlist).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (!path.endsWith("/player_api.php")) {
                media(exchange, path, form);
                return;
            }
            String answer = api(form);
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (IOException e) {
            exchange.close(); // the client went away (a player released mid-download)
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonObject account(JsonObject data, String username, String password) {
        for (JsonElement element : data.getAsJsonArray("accounts")) {
            JsonObject candidate = element.getAsJsonObject();
            if (candidate.get("username").getAsString().equals(username) && candidate.get("password").getAsString().equals(password)) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * A stream file: live/U/P/ID.EXT (or U/P/ID), movie/U/P/ID.EXT, series/U/P/ID.EXT,
     * timeshift/U/P/MINUTES/START/ID.EXT or [streaming/]timeshift.php?username&password&stream&start&duration.
     * An active account and a known stream get the tone (HLS playlist for .m3u8), else 404.
     */
    private void media(HttpExchange exchange, String path, Map<String, String> form) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        mediaRequests.add(path + (query == null ? "" : "?" + query));
        List<String> parts = new ArrayList<>(List.of(path.replaceFirst("^/+", "").split("/")));
        if (parts.size() > 1 && parts.get(0).equals("streaming")) parts.remove(0);
        String kind = parts.isEmpty() ? "" : parts.get(0);
        String user, pass, file;
        if (kind.equals("timeshift.php")) {
            user = form.getOrDefault("username", "");
            pass = form.getOrDefault("password", "");
            file = form.getOrDefault("stream", "");
        } else {
            if (!List.of("live", "movie", "series", "timeshift").contains(kind)) parts.add(0, kind = "live");
            if (parts.size() < 4) {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            user = parts.get(1);
            pass = parts.get(2);
            file = parts.get(parts.size() - 1);
        }
        int dot = file.lastIndexOf('.');
        String id = dot < 0 ? file : file.substring(0, dot);
        String extension = dot < 0 ? "" : file.substring(dot + 1);
        JsonObject data = data();
        JsonObject account = account(data, user, pass);
        boolean known = switch (kind) {
            case "movie" -> find(data, "movies", "stream_id", id) != null;
            case "series" -> episode(data, id) != null;
            default -> find(data, "live", "stream_id", id) != null;
        };
        if (account == null || !"Active".equals(status(account)) || !known) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } else if (extension.equals("m3u8")) {
            // The single segment is the relative name id.ts, so a player that loads
            // /live/demo/demo/1.m3u8 next asks for /live/demo/demo/1.ts. That request comes back
            // through media as a non-m3u8 file and is answered with the WAV tone below. Unlike a
            // real Xtream server, this stub serves no MPEG-TS segment, so a player gets WAV bytes
            // under the .ts name.
            String playlist = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:0\n#EXTINF:1.0,\n"
                    + id + ".ts\n#EXT-X-ENDLIST\n";
            send(exchange, 200, "application/vnd.apple.mpegurl", playlist.getBytes(StandardCharsets.UTF_8));
        } else {
            // Every known stream of an active account gets the same generated tone here, whatever
            // its kind or extension. That covers live, movie and episode streams as well as any
            // timeshift start or duration. A real server of this kind sends the stream's own
            // media, so this stub checks only that the account and the stream id exist. It does
            // not check allowed_output_formats or max_connections.
            send(exchange, 200, "audio/wav", tone());
        }
    }

    private static JsonObject episode(JsonObject data, String id) {
        for (JsonElement series : data.getAsJsonArray("series")) {
            for (JsonElement season : series.getAsJsonObject().getAsJsonArray("seasons")) {
                for (JsonElement episode : season.getAsJsonObject().getAsJsonArray("episodes")) {
                    if (episode.getAsJsonObject().get("id").getAsString().equals(id)) return episode.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** A 440 Hz tone of -Dtone.seconds (default 30): 8 kHz, mono, 16-bit PCM in a WAV file. */
    private static byte[] tone() {
        int rate = 8000, samples = rate * Integer.getInteger("tone.seconds", 30);
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + samples * 2).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) wav.putShort((short) (Math.sin(2 * Math.PI * 440 * i / rate) * 8000));
        return wav.array();
    }

    /** get.php?type=m3u_plus: the account's live channels, movies and episodes, each with its group and logo. */
    private String m3u(Map<String, String> form, String host) throws IOException {
        JsonObject data = data();
        String user = form.getOrDefault("username", ""), pass = form.getOrDefault("password", "");
        JsonObject account = account(data, user, pass);
        if (account == null || !"Active".equals(status(account))) return null;
        String base = "http://" + (host == null ? "127.0.0.1:" + port : host) + "/";
        StringBuilder out = new StringBuilder("#EXTM3U\n");
        for (JsonElement element : list(data, "live", "live_categories", "live", "", null)) {
            JsonObject item = element.getAsJsonObject();
            entry(out, item.has("epg_channel_id") ? item.get("epg_channel_id").getAsString() : "", item.get("name").getAsString(),
                    item.get("stream_icon").getAsString(), item.get("category_name").getAsString(),
                    base + "live/" + user + "/" + pass + "/" + item.get("stream_id").getAsString() + ".ts");
        }
        for (JsonElement element : list(data, "movies", "vod_categories", "movie", "info", null)) {
            JsonObject item = element.getAsJsonObject();
            entry(out, "", item.get("name").getAsString(), item.get("stream_icon").getAsString(), item.get("category_name").getAsString(),
                    base + "movie/" + user + "/" + pass + "/" + item.get("stream_id").getAsString() + "." + item.get("container_extension").getAsString());
        }
        for (JsonElement element : list(data, "series", "series_categories", null, "", null)) {
            JsonObject series = element.getAsJsonObject();
            for (JsonElement season : series.getAsJsonArray("seasons")) {
                for (JsonElement e : season.getAsJsonObject().getAsJsonArray("episodes")) {
                    JsonObject episode = e.getAsJsonObject();
                    entry(out, "", episode.get("title").getAsString(), series.get("cover").getAsString(), series.get("category_name").getAsString(),
                            base + "series/" + user + "/" + pass + "/" + episode.get("id").getAsString() + "." + episode.get("container_extension").getAsString());
                }
            }
        }
        return out.toString();
    }

    private static void entry(StringBuilder out, String id, String name, String logo, String group, String url) {
        out.append("#EXTINF:-1 tvg-id=\"").append(id).append("\" tvg-name=\"").append(name).append("\" tvg-logo=\"").append(logo)
                .append("\" group-title=\"").append(group).append("\",").append(name).append('\n').append(url).append('\n');
    }

    /** player_api.php: without action the login answer, else the action's list or object. */
    private String api(Map<String, String> form) throws IOException {
        JsonObject data = data();
        JsonObject account = account(data, form.getOrDefault("username", ""), form.getOrDefault("password", ""));
        if (account == null) return "{\"user_info\":{\"auth\":0}}";
        String action = form.getOrDefault("action", "");
        if (action.isEmpty()) return login(data, account).toString();
        boolean active = "Active".equals(status(account));
        ZoneId zone = ZoneId.of(config(data, "timezone", "UTC"));
        // A catalogue part the data file lacks (or holds as null) answers with an empty body.
        String part = ACTION_PARTS.getOrDefault(action, "");
        if (!part.isEmpty() && (!data.has(part) || data.get(part).isJsonNull())) return "";
        switch (action) {
            case "get_live_categories": return active ? data.get("live_categories").toString() : "[]";
            case "get_vod_categories": return active ? data.get("vod_categories").toString() : "[]";
            case "get_series_categories": return active ? data.get("series_categories").toString() : "[]";
            case "get_live_streams": return active ? list(data, "live", "live_categories", "live", "", form.get("category_id")).toString() : "[]";
            case "get_vod_streams": return active ? list(data, "movies", "vod_categories", "movie", "info", form.get("category_id")).toString() : "[]";
            case "get_series": return active ? list(data, "series", "series_categories", null, "seasons", form.get("category_id")).toString() : "[]";
            case "get_vod_info": return vodInfo(active ? find(data, "movies", "stream_id", form.get("vod_id")) : null).toString();
            case "get_series_info": return seriesInfo(active ? find(data, "series", "series_id", form.get("series_id")) : null).toString();
            case "get_short_epg":
            case "get_simple_data_table": {
                JsonObject channel = active ? find(data, "live", "stream_id", form.get("stream_id")) : null;
                JsonObject answer = new JsonObject();
                answer.add("epg_listings", channel == null ? new JsonArray()
                        : epg(data, channel, zone, action.equals("get_short_epg"), Integer.parseInt(form.getOrDefault("limit", "4"))));
                return answer.toString();
            }
            default: return "[]";
        }
    }

    private JsonObject login(JsonObject data, JsonObject account) {
        JsonObject user = new JsonObject();
        user.add("username", account.get("username"));
        user.add("password", account.get("password"));
        user.addProperty("message", account.has("message") ? account.get("message").getAsString() : "");
        user.addProperty("auth", 1);
        user.addProperty("status", status(account));
        user.add("exp_date", account.has("exp_date") ? account.get("exp_date") : JsonNull.INSTANCE);
        user.addProperty("is_trial", account.has("is_trial") ? account.get("is_trial").getAsString() : "0");
        user.addProperty("active_cons", account.has("active_cons") ? account.get("active_cons").getAsString() : "0");
        user.add("created_at", account.has("created_at") ? account.get("created_at") : JsonNull.INSTANCE);
        user.addProperty("max_connections", account.has("max_connections") ? account.get("max_connections").getAsString() : "1");
        user.add("allowed_output_formats", account.has("allowed_output_formats") ? account.get("allowed_output_formats")
                : JsonParser.parseString("[\"m3u8\",\"ts\"]"));
        ZoneId zone = ZoneId.of(config(data, "timezone", "UTC"));
        JsonObject server = new JsonObject();
        server.addProperty("xui", Boolean.parseBoolean(config(data, "xui", "true")));
        server.addProperty("url", config(data, "url", "127.0.0.1"));
        server.addProperty("port", config(data, "port", String.valueOf(port)));
        server.addProperty("https_port", config(data, "https_port", "8443"));
        server.addProperty("server_protocol", config(data, "server_protocol", "http"));
        server.addProperty("rtmp_port", config(data, "rtmp_port", "8880"));
        server.addProperty("timezone", zone.getId());
        server.addProperty("timestamp_now", Instant.now().getEpochSecond());
        server.addProperty("time_now", ZonedDateTime.now(zone).format(DATE));
        server.addProperty("process", true);
        JsonObject answer = new JsonObject();
        answer.add("user_info", user);
        answer.add("server_info", server);
        return answer;
    }

    /** The stored status, or "Expired" once exp_date (unix seconds; null = never) has passed. */
    private static String status(JsonObject account) {
        String status = account.has("status") ? account.get("status").getAsString() : "Active";
        JsonElement exp = account.get("exp_date");
        boolean expired = exp != null && !exp.isJsonNull() && !exp.getAsString().isEmpty()
                && Long.parseLong(exp.getAsString()) < Instant.now().getEpochSecond();
        return expired && status.equals("Active") ? "Expired" : status;
    }

    private static String config(JsonObject data, String name, String fallback) {
        JsonObject server = data.has("server") ? data.getAsJsonObject("server") : new JsonObject();
        return server.has(name) ? server.get(name).getAsString() : fallback;
    }

    /**
     * The items of a list (of one category when categoryId is given) as the list actions give
     * them: num, stream_type and category_name added, the detail member (info, seasons) left out.
     */
    private static JsonArray list(JsonObject data, String key, String categories, String streamType, String detail, String categoryId) {
        Map<String, String> names = new HashMap<>();
        for (JsonElement category : data.has(categories) && data.get(categories).isJsonArray() ? data.getAsJsonArray(categories) : new JsonArray()) {
            names.put(category.getAsJsonObject().get("category_id").getAsString(), category.getAsJsonObject().get("category_name").getAsString());
        }
        JsonArray items = new JsonArray();
        int num = 0;
        for (JsonElement element : data.getAsJsonArray(key)) {
            JsonObject item = element.getAsJsonObject().deepCopy();
            num++;
            String category = item.get("category_id").getAsString();
            if (categoryId != null && !categoryId.isEmpty() && !categoryId.equals(category)) continue;
            item.remove(detail);
            item.addProperty("num", num);
            if (streamType != null && !item.has("stream_type")) item.addProperty("stream_type", streamType);
            if (!item.has("category_name")) item.addProperty("category_name", names.getOrDefault(category, ""));
            if (item.has("rating") && !item.has("rating_5based")) {
                item.addProperty("rating_5based", Double.parseDouble(item.get("rating").getAsString()) / 2);
            }
            items.add(item);
        }
        return items;
    }

    private static JsonObject find(JsonObject data, String key, String idName, String id) {
        for (JsonElement element : data.getAsJsonArray(key)) {
            if (element.getAsJsonObject().get(idName).getAsString().equals(id)) return element.getAsJsonObject();
        }
        return null;
    }

    /** get_vod_info: info (the movie's details, name, image and rating) and movie_data (its list fields). */
    private static JsonObject vodInfo(JsonObject movie) {
        JsonObject answer = new JsonObject();
        if (movie == null) {
            answer.add("info", new JsonArray());
            answer.add("movie_data", new JsonArray());
            return answer;
        }
        JsonObject info = movie.has("info") ? movie.getAsJsonObject("info").deepCopy() : new JsonObject();
        info.add("name", movie.get("name"));
        if (!info.has("movie_image")) info.add("movie_image", movie.get("stream_icon"));
        if (!info.has("rating") && movie.has("rating")) info.add("rating", movie.get("rating"));
        JsonObject movieData = movie.deepCopy();
        movieData.remove("info");
        answer.add("info", info);
        answer.add("movie_data", movieData);
        return answer;
    }

    /** get_series_info: seasons, info (the series without its seasons) and episodes by season number. */
    private static JsonObject seriesInfo(JsonObject series) {
        JsonObject answer = new JsonObject();
        JsonArray seasons = new JsonArray();
        JsonObject episodes = new JsonObject();
        if (series != null) {
            for (JsonElement element : series.getAsJsonArray("seasons")) {
                JsonObject season = element.getAsJsonObject().deepCopy();
                JsonArray list = (JsonArray) season.remove("episodes");
                String number = season.get("season_number").getAsString();
                season.addProperty("episode_count", list.size());
                if (!season.has("name")) season.addProperty("name", "Season " + number);
                seasons.add(season);
                JsonArray out = new JsonArray();
                for (JsonElement episode : list) {
                    JsonObject copy = episode.getAsJsonObject().deepCopy();
                    copy.addProperty("season", Integer.parseInt(number));
                    if (!copy.has("info")) copy.add("info", new JsonObject());
                    out.add(copy);
                }
                episodes.add(number, out);
            }
        }
        JsonObject info = series == null ? null : series.deepCopy();
        if (info != null) info.remove("seasons");
        answer.add("seasons", seasons);
        answer.add("info", info == null ? new JsonArray() : info);
        answer.add("episodes", series == null ? new JsonArray() : episodes);
        return answer;
    }

    /**
     * The channel's programmes. An "epg" entry whose start and end are "HH:mm" runs every day (in
     * the server's timezone); one with "yyyy-MM-dd HH:mm:ss" runs once. The short EPG gives the
     * next `limit` programmes not yet ended; the data table gives those from the oldest archive
     * day (tv_archive_duration, at least yesterday) to tomorrow, with now_playing and has_archive
     * (1 for ended programmes of an archiving channel within its archive days).
     */
    private static JsonArray epg(JsonObject data, JsonObject channel, ZoneId zone, boolean shortEpg, int limit) {
        long now = Instant.now().getEpochSecond();
        boolean archive = channel.has("tv_archive") && channel.get("tv_archive").getAsInt() == 1;
        int days = archive && channel.has("tv_archive_duration") ? Math.max(1, channel.get("tv_archive_duration").getAsInt()) : 1;
        String streamId = channel.get("stream_id").getAsString();
        List<long[]> slots = new ArrayList<>();
        JsonArray programmes = data.has("epg") ? data.getAsJsonArray("epg") : new JsonArray();
        for (int i = 0; i < programmes.size(); i++) {
            JsonObject programme = programmes.get(i).getAsJsonObject();
            if (!programme.get("stream_id").getAsString().equals(streamId)) continue;
            String start = programme.get("start").getAsString();
            String end = programme.get("end").getAsString();
            if (start.length() > 5) {
                slots.add(new long[]{epoch(LocalDateTime.parse(start, DATE), zone), epoch(LocalDateTime.parse(end, DATE), zone), i});
                continue;
            }
            for (int day = -days; day <= 1; day++) {
                LocalDate date = LocalDate.now(zone).plusDays(day);
                LocalTime from = LocalTime.parse(start);
                LocalTime to = LocalTime.parse(end);
                long begin = epoch(date.atTime(from), zone);
                slots.add(new long[]{begin, epoch((to.isAfter(from) ? date : date.plusDays(1)).atTime(to), zone), i});
            }
        }
        slots.sort((a, b) -> Long.compare(a[0], b[0]));
        JsonArray listings = new JsonArray();
        long oldest = LocalDate.now(zone).minusDays(days).atStartOfDay(zone).toEpochSecond();
        for (long[] slot : slots) {
            if (shortEpg ? slot[1] <= now || listings.size() >= limit : slot[1] <= oldest) continue;
            JsonObject programme = programmes.get((int) slot[2]).getAsJsonObject();
            JsonObject listing = new JsonObject();
            listing.addProperty("id", String.valueOf(slot[0] / 60 * 1000 + slot[2]));
            listing.addProperty("epg_id", String.valueOf(slot[2] + 1));
            listing.addProperty("title", base64(programme.get("title").getAsString()));
            listing.addProperty("lang", "en");
            listing.addProperty("start", ZonedDateTime.ofInstant(Instant.ofEpochSecond(slot[0]), zone).format(DATE));
            listing.addProperty("end", ZonedDateTime.ofInstant(Instant.ofEpochSecond(slot[1]), zone).format(DATE));
            listing.addProperty("description", base64(programme.has("description") ? programme.get("description").getAsString() : ""));
            listing.addProperty("channel_id", channel.has("epg_channel_id") ? channel.get("epg_channel_id").getAsString() : "");
            listing.addProperty("start_timestamp", String.valueOf(slot[0]));
            listing.addProperty("stop_timestamp", String.valueOf(slot[1]));
            if (!shortEpg) {
                listing.addProperty("now_playing", slot[0] <= now && now < slot[1] ? 1 : 0);
                listing.addProperty("has_archive", archive && slot[1] <= now && slot[0] >= oldest ? 1 : 0);
            }
            listings.add(listing);
        }
        return listings;
    }

    private static long epoch(LocalDateTime time, ZoneId zone) {
        return time.atZone(zone).toEpochSecond();
    }

    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> form = new HashMap<>();
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    /** The small catalogue a new data file starts with: accounts demo/demo and trial/trial. */
    private static JsonObject sample() {
        long now = Instant.now().getEpochSecond();
        String json = "{"
                + "\"server\":{\"url\":\"127.0.0.1\",\"timezone\":\"UTC\"},"
                + "\"accounts\":["
                + "{\"username\":\"demo\",\"password\":\"demo\",\"status\":\"Active\",\"exp_date\":\"" + (now + 365L * 86400) + "\","
                + "\"is_trial\":\"0\",\"created_at\":\"" + now + "\",\"max_connections\":\"1\",\"allowed_output_formats\":[\"m3u8\",\"ts\"],\"message\":\"Welcome\"},"
                + "{\"username\":\"trial\",\"password\":\"trial\",\"status\":\"Active\",\"exp_date\":null,"
                + "\"is_trial\":\"1\",\"created_at\":\"" + now + "\",\"max_connections\":\"1\",\"allowed_output_formats\":[\"m3u8\",\"ts\"],\"message\":\"Trial\"}],"
                + "\"live_categories\":[{\"category_id\":\"1\",\"category_name\":\"News\",\"parent_id\":0},"
                + "{\"category_id\":\"2\",\"category_name\":\"Sports\",\"parent_id\":0}],"
                + "\"vod_categories\":[{\"category_id\":\"10\",\"category_name\":\"Action\",\"parent_id\":0},"
                + "{\"category_id\":\"11\",\"category_name\":\"Animation\",\"parent_id\":0}],"
                + "\"series_categories\":[{\"category_id\":\"20\",\"category_name\":\"Drama\",\"parent_id\":0}],"
                + "\"live\":["
                + "{\"stream_id\":\"1\",\"name\":\"Demo News\",\"stream_icon\":\"\",\"epg_channel_id\":\"demo.news\",\"added\":\"" + (now - 3000) + "\","
                + "\"category_id\":\"1\",\"tv_archive\":1,\"tv_archive_duration\":3},"
                + "{\"stream_id\":\"2\",\"name\":\"Demo Sports\",\"stream_icon\":\"\",\"epg_channel_id\":\"demo.sports\",\"added\":\"" + (now - 2000) + "\","
                + "\"category_id\":\"2\",\"tv_archive\":0,\"tv_archive_duration\":0},"
                + "{\"stream_id\":\"3\",\"name\":\"Demo Radio\",\"stream_type\":\"radio_streams\",\"stream_icon\":\"\",\"epg_channel_id\":\"\","
                + "\"added\":\"" + (now - 1000) + "\",\"category_id\":\"1\",\"tv_archive\":0,\"tv_archive_duration\":0}],"
                + "\"movies\":["
                + "{\"stream_id\":\"101\",\"name\":\"Big Buck Bunny\",\"stream_icon\":\"\",\"rating\":\"6.5\",\"added\":\"" + (now - 900) + "\","
                + "\"category_id\":\"11\",\"container_extension\":\"mp4\",\"info\":{\"tmdb_id\":\"10378\",\"genre\":\"Animation, Comedy\","
                + "\"plot\":\"A giant rabbit takes revenge on three bullies.\",\"cast\":\"\",\"director\":\"Sacha Goedegebure\","
                + "\"releasedate\":\"2008-05-30\",\"duration_secs\":596,\"duration\":\"00:09:56\"}},"
                + "{\"stream_id\":\"102\",\"name\":\"Sintel\",\"stream_icon\":\"\",\"rating\":\"7.2\",\"added\":\"" + (now - 800) + "\","
                + "\"category_id\":\"10\",\"container_extension\":\"mkv\",\"info\":{\"tmdb_id\":\"45745\",\"genre\":\"Animation, Fantasy\","
                + "\"plot\":\"A girl searches for her lost dragon.\",\"cast\":\"\",\"director\":\"Colin Levy\","
                + "\"releasedate\":\"2010-09-27\",\"duration_secs\":888,\"duration\":\"00:14:48\"}},"
                + "{\"stream_id\":\"103\",\"name\":\"Tears of Steel\",\"stream_icon\":\"\",\"rating\":\"5.8\",\"added\":\"" + (now - 700) + "\","
                + "\"category_id\":\"10\",\"container_extension\":\"mp4\",\"info\":{\"tmdb_id\":\"133701\",\"genre\":\"Science Fiction\","
                + "\"plot\":\"Warriors and scientists try to save the world from robots.\",\"cast\":\"\",\"director\":\"Ian Hubert\","
                + "\"releasedate\":\"2012-09-26\",\"duration_secs\":734,\"duration\":\"00:12:14\"}}],"
                + "\"series\":["
                + "{\"series_id\":\"201\",\"name\":\"Demo Series\",\"cover\":\"\",\"plot\":\"A small town and its secrets.\",\"cast\":\"\","
                + "\"director\":\"\",\"genre\":\"Drama\",\"releaseDate\":\"2020-01-10\",\"last_modified\":\"" + (now - 600) + "\",\"rating\":\"7.9\","
                + "\"category_id\":\"20\",\"youtube_trailer\":\"aqz-KE-bpKQ\",\"episode_run_time\":\"45\",\"backdrop_path\":[],"
                + "\"seasons\":[{\"season_number\":1,\"name\":\"Season 1\",\"air_date\":\"2020-01-10\",\"overview\":\"\",\"cover\":\"\",\"episodes\":["
                + "{\"id\":\"301\",\"episode_num\":1,\"title\":\"Demo Series - S01E01 - Arrival\",\"container_extension\":\"mp4\","
                + "\"info\":{\"movie_image\":\"\",\"plot\":\"Someone comes to town.\",\"duration_secs\":2700,\"duration\":\"00:45:00\",\"rating\":\"7.5\"}},"
                + "{\"id\":\"302\",\"episode_num\":2,\"title\":\"Demo Series - S01E02 - The Lake\",\"container_extension\":\"mp4\","
                + "\"info\":{\"movie_image\":\"\",\"plot\":\"The lake gives something back.\",\"duration_secs\":2700,\"duration\":\"00:45:00\",\"rating\":\"8.0\"}}]},"
                + "{\"season_number\":2,\"name\":\"Season 2\",\"air_date\":\"2021-01-15\",\"overview\":\"\",\"cover\":\"\",\"episodes\":["
                + "{\"id\":\"303\",\"episode_num\":1,\"title\":\"Demo Series - S02E01 - Return\",\"container_extension\":\"mkv\","
                + "\"info\":{\"movie_image\":\"\",\"plot\":\"A year later.\",\"duration_secs\":2880,\"duration\":\"00:48:00\",\"rating\":\"7.7\"}}]}]}],"
                + "\"epg\":[";
        String[] news = {"Night Desk", "Early News", "Morning News", "Midday Report", "Afternoon Live", "Evening News", "Prime Debate", "Late News"};
        StringBuilder epg = new StringBuilder();
        for (int i = 0; i < news.length; i++) {
            epg.append(String.format("{\"stream_id\":\"1\",\"start\":\"%02d:00\",\"end\":\"%02d:00\",\"title\":\"%s\",\"description\":\"%s on Demo News.\"},",
                    i * 3, (i * 3 + 3) % 24, news[i], news[i]));
        }
        String[] sports = {"Football Classics", "Match Day", "Sports Center", "Highlights"};
        for (int i = 0; i < sports.length; i++) {
            epg.append(String.format("{\"stream_id\":\"2\",\"start\":\"%02d:00\",\"end\":\"%02d:00\",\"title\":\"%s\",\"description\":\"%s on Demo Sports.\"}%s",
                    i * 6, (i * 6 + 6) % 24, sports[i], sports[i], i < sports.length - 1 ? "," : ""));
        }
        return JsonParser.parseString(json + epg + "]}").getAsJsonObject();
    }

    public static void main(String[] args) throws Exception {
        new XtreamServer(Path.of(args.length > 0 ? args[0] : "target/stub-iptv.json")).start(PORT);
    }
}
