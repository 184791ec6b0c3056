// Stand-in for The Movie Database (TMDB): its API (api.themoviedb.org/3: movie credits and movie
// images) and its image host (image.tmdb.org/t/p/SIZE/FILE), which the app calls with the user's
// tmdb_key. It answers from a JSON data file of movies keyed by TMDB id (default
// target/stub-tmdb.json, -Dtmdb.data=FILE; a missing file starts with the three sample movies of
// XtreamServer: 10378, 45745, 133701), and serves a plain solid-colour PNG for each image path the
// data names. It shares PanelServer's ports (stubs/hosts points the TMDB hosts here as well):
// PanelServer calls attach for each of its servers.
//
// Data: {"movies": {"45745": {"cast": [{"id": 1, "name": "...", "character": "...",
//          "profile_path": "/p1.png"}], "backdrops": [{"file_path": "/b1.png", "width": 1280,
//          "height": 720}], "posters": [{"file_path": "/q1.png", "width": 500, "height": 750}]}}}
// An empty api_key gets TMDB's 401 answer, an unknown movie its 404.
package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

public final class TmdbServer {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private TmdbServer() {
    }

    /** Adds the TMDB paths (/3/ API, /t/p/ images) to a server of PanelServer. */
    public static void attach(HttpServer server) {
        server.createContext("/3/", TmdbServer::api);
        server.createContext("/t/p/", TmdbServer::image);
    }

    public static Path dataFile() {
        return Path.of(System.getProperty("tmdb.data", "target/stub-tmdb.json"));
    }

    public static synchronized JsonObject data() throws IOException {
        Path file = dataFile();
        if (!Files.exists(file)) {
            JsonObject movies = new JsonObject();
            String[][] samples = {{"10378", "Big Buck Bunny", "Bunny", "Frank Rabbit"}, {"45745", "Sintel", "Sintel", "Scales"},
                    {"133701", "Tears of Steel", "Celia", "Thom"}};
            int person = 1;
            for (String[] s : samples) {
                JsonObject movie = new JsonObject();
                JsonArray cast = new JsonArray();
                for (int i = 2; i < 4; i++, person++) {
                    cast.add(JsonParser.parseString("{\"id\":" + person + ",\"name\":\"" + s[i] + " Actor\",\"character\":\"" + s[i]
                            + "\",\"profile_path\":\"/person" + person + ".png\"}"));
                }
                movie.add("cast", cast);
                movie.add("backdrops", JsonParser.parseString("[{\"file_path\":\"/" + s[0] + "-backdrop1.png\",\"width\":1280,\"height\":720},"
                        + "{\"file_path\":\"/" + s[0] + "-backdrop2.png\",\"width\":1280,\"height\":720}]"));
                movie.add("posters", JsonParser.parseString("[{\"file_path\":\"/" + s[0] + "-poster1.png\",\"width\":500,\"height\":750}]"));
                movies.add(s[0], movie);
            }
            JsonObject data = new JsonObject();
            data.add("movies", movies);
            if (file.getParent() != null) Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(data));
        }
        return GSON.fromJson(Files.readString(file), JsonObject.class);
    }

    /** /3/movie/ID/credits and /3/movie/ID/images, each with ?api_key=KEY. */
    private static void api(HttpExchange exchange) throws IOException {
        try (exchange) {
            String[] parts = exchange.getRequestURI().getPath().split("/");
            String query = exchange.getRequestURI().getRawQuery();
            String key = "";
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("api_key=")) key = pair.substring(8);
            }
            if (key.isEmpty()) {
                send(exchange, 401, "application/json", "{\"status_code\":7,\"status_message\":\"Invalid API key: You must be granted a valid key.\",\"success\":false}");
                return;
            }
            JsonObject movie = null;
            if (parts.length == 5 && parts[2].equals("movie")) {
                JsonElement found = data().getAsJsonObject("movies").get(parts[3]);
                movie = found == null ? null : found.getAsJsonObject();
            }
            if (movie == null || !(parts[4].equals("credits") || parts[4].equals("images"))) {
                send(exchange, 404, "application/json", "{\"status_code\":34,\"status_message\":\"The resource you requested could not be found.\",\"success\":false}");
                return;
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("id", Long.parseLong(parts[3]));
            if (parts[4].equals("credits")) {
                answer.add("cast", movie.has("cast") ? movie.get("cast") : new JsonArray());
                answer.add("crew", new JsonArray());
            } else {
                for (String kind : new String[]{"backdrops", "logos", "posters"}) {
                    answer.add(kind, movie.has(kind) ? movie.get(kind) : new JsonArray());
                }
            }
            send(exchange, 200, "application/json", GSON.toJson(answer));
        }
    }

    /** /t/p/SIZE/FILE: a solid PNG for a file the data names (a profile, backdrop or poster), else 404. */
    private static void image(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            String file = path.substring(path.indexOf('/', "/t/p/".length()));
            if (!GSON.toJson(data()).contains("\"" + file + "\"")) {
                send(exchange, 404, "text/plain", "Not found");
                return;
            }
            boolean wide = file.contains("backdrop");
            BufferedImage image = new BufferedImage(wide ? 160 : 100, wide ? 90 : 150, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = image.createGraphics();
            g.setColor(new Color(Color.HSBtoRGB((file.hashCode() & 0xff) / 255f, 0.5f, 0.8f)));
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, out.size());
            try (OutputStream body = exchange.getResponseBody()) {
                out.writeTo(body);
            }
        }
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(bytes);
        }
    }
}
