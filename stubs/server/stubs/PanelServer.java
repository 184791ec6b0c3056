// Stand-in for the maker's device panel (devices.example, panel.example, media-panel.example),
// a sign-in service that is not rebuilt. It keeps the devices it was told of, each with its key,
// an active flag and the playlists (users) assigned to it, in a JSON data file, and answers the
// app's calls from them. The JDK's -Djdk.net.hosts.file points the placeholder hosts here.
package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class PanelServer {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private final Path dataFile;
    private HttpsServer https;
    private HttpServer http;

    public PanelServer(Path dataFile) {
        this.dataFile = dataFile;
    }

    /** Serves https on httpsPort (keystore from -Dstub.keystore, password "changeit") and http on httpPort. */
    public PanelServer start(int httpsPort, int httpPort) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (FileInputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        for (HttpServer server : new HttpServer[]{https, http}) {
            server.createContext("/", this::handle);
            server.start();
        }
        return this;
    }

    public void stop() {
        https.stop(0);
        http.stop(0);
    }

    public synchronized JsonObject devices() throws IOException {
        return Files.exists(dataFile) ? GSON.fromJson(Files.readString(dataFile), JsonObject.class) : new JsonObject();
    }

    public synchronized void save(JsonObject devices) throws IOException {
        Files.writeString(dataFile, GSON.toJson(devices));
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            answer(exchange);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) form.putAll(parseForm(query));
        String path = exchange.getRequestURI().getPath();
        String answer;
        synchronized (this) {
            if (path.endsWith("/newdevices/register_device")) {
                answer = register(form.getOrDefault("mac", ""), form.getOrDefault("key", ""));
            } else if (path.endsWith("/newdevices/check_device")) {
                answer = check(form.getOrDefault("mac", ""));
            } else if (path.endsWith("/panel/api")) {
                answer = api(form);
            } else {
                answer = null;
            }
        }
        byte[] body = (answer == null ? "{\"success\":0,\"message\":\"not found\"}" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String register(String mac, String key) throws IOException {
        JsonObject devices = devices();
        boolean known = devices.has(mac);
        JsonObject device = known ? devices.getAsJsonObject(mac) : new JsonObject();
        device.addProperty("key", key);
        if (!known) {
            device.addProperty("active", 1);
            device.add("users", new JsonArray());
        }
        devices.add(mac, device);
        save(devices);
        return "{\"success\":1,\"message\":\"" + (known ? "Dispositivo atualizado" : "Device registered") + "\"}";
    }

    private String check(String mac) throws IOException {
        JsonObject devices = devices();
        if (!devices.has(mac)) return "{\"success\":0,\"message\":\"Device not found\"}";
        int active = devices.getAsJsonObject(mac).get("active").getAsInt();
        return "{\"success\":1,\"active\":" + active + "}";
    }

    /** The panel API: answers are wrapped in {"NEMOSOFTS_APP":[...]}. */
    private String api(Map<String, String> form) throws IOException {
        JsonArray items = new JsonArray();
        String method = form.getOrDefault("method_name", "");
        JsonObject devices = devices();
        String device = form.getOrDefault("device_id", "");
        if (method.equals("get_device_user") && devices.has(device)) {
            items = devices.getAsJsonObject(device).getAsJsonArray("users");
        } else {
            JsonObject failure = new JsonObject();
            failure.addProperty("success", "0");
            failure.addProperty("MSG", "Unknown device or method");
            items.add(failure);
        }
        JsonObject answer = new JsonObject();
        answer.add("NEMOSOFTS_APP", items);
        return answer.toString();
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

    public static void main(String[] args) throws Exception {
        new PanelServer(Path.of(args.length > 0 ? args[0] : "target/stub-devices.json")).start(443, 80);
    }
}
