// Stand-in for the maker's device panel (devices.example, panel.example, media-panel.example),
// a sign-in service that is not rebuilt. It keeps the devices it was told of, each with its key,
// an active flag, its expiry and the playlists (users) assigned to it, the activation codes, the
// trial template with the trials given, and the reports received, in a JSON data file, and answers
// the app's calls from them. A device registers inactive and without an expiry: only the data file
// makes one active (as the maker's panel does once a device is paid for). The JDK's
// -Djdk.net.hosts.file points the placeholder hosts here.
package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class PanelServer {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private final Path dataFile;
    private HttpsServer https;
    private HttpServer http;

    public PanelServer(Path dataFile) {
        this.dataFile = dataFile;
    }

    /** Serves https on httpsPort (keystore from -Dstub.keystore, password "changeit") and http on httpPort. */
    public PanelServer start(int httpsPort, int httpPort) throws Exception {
        // A new data file starts with one activation code and the trial template, both for the
        // sample accounts of XtreamServer (http://127.0.0.1:8080); devices come as they register.
        if (!Files.exists(dataFile)) save(JsonParser.parseString("{\"codes\":{\"123456\":{\"id\":\"1\",\"user_type\":\"xui\","
                + "\"playlist_name\":\"Demo\",\"user_name\":\"demo\",\"user_password\":\"demo\",\"dns_base\":\"http://127.0.0.1:8080\","
                + "\"status\":\"1\",\"pin_enable\":\"0\"}},\"trial\":{\"dns_base\":\"http://127.0.0.1:8080\",\"user_name\":\"trial\","
                + "\"user_password\":\"trial\",\"days\":1}}").getAsJsonObject());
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
            TmdbServer.attach(server);
            server.start();
        }
        return this;
    }

    public void stop() {
        https.stop(0);
        http.stop(0);
    }

    public synchronized JsonObject devices() throws IOException {
        return Files.exists(dataFile) && Files.size(dataFile) > 0 ? GSON.fromJson(Files.readString(dataFile), JsonObject.class) : new JsonObject();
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
            // A new device waits inactive, with no expiry, until the panel's owner activates it.
            device.addProperty("active", 0);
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

    /**
     * The panel API: answers are wrapped in {"NEMOSOFTS_APP":[...]}. Besides the devices (keyed by
     * MAC), the data file holds "codes" (activation code -> user entry), "trial" (the trial
     * template), "trials" (trial code -> the trial given) and "reports" (the reports received).
     */
    private String api(Map<String, String> form) throws IOException {
        JsonArray items = new JsonArray();
        String method = form.getOrDefault("method_name", "");
        JsonObject data = devices();
        String device = form.getOrDefault("device_id", "");
        JsonObject known = data.has(device) && !device.isEmpty() ? data.getAsJsonObject(device) : null;
        if (method.equals("get_device_user") && known != null) {
            for (JsonElement user : known.getAsJsonArray("users")) {
                JsonObject entry = user.getAsJsonObject().deepCopy();
                if (!entry.has("device_id")) entry.addProperty("device_id", device);
                items.add(entry);
            }
        } else if (method.equals("get_activation_code") && data.has("codes")
                && data.getAsJsonObject("codes").has(form.getOrDefault("activation_code", ""))) {
            JsonObject entry = data.getAsJsonObject("codes").getAsJsonObject(form.get("activation_code")).deepCopy();
            entry.addProperty("activation_code", form.get("activation_code"));
            items.add(entry);
        } else if (method.equals("get_expiration")) {
            JsonObject entry = new JsonObject();
            boolean dated = known != null && known.has("expiration_date");
            entry.addProperty("status", dated ? "success" : "failed");
            if (dated) entry.add("expiration_date", known.get("expiration_date"));
            else entry.addProperty("message", known == null ? "Device not found" : "No expiration date for this device");
            items.add(entry);
        } else if (method.equals("get_trial") && data.has("trial") && !device.isEmpty()) {
            items.add(trial(data, device));
        } else if (method.equals("post_report")) {
            JsonObject report = new JsonObject();
            for (String field : new String[]{"report_type", "report_message", "user_name", "user_password"}) {
                report.addProperty(field, form.getOrDefault(field, ""));
            }
            report.addProperty("time", LocalDateTime.now().format(DATE));
            if (!data.has("reports")) data.add("reports", new JsonArray());
            data.getAsJsonArray("reports").add(report);
            save(data);
            items.add(status("1", "Report sent successfully"));
        } else {
            items.add(status("0", method.equals("get_activation_code") ? "Invalid activation code"
                    : method.equals("get_trial") ? "No trial available" : "Unknown device or method"));
        }
        JsonObject answer = new JsonObject();
        answer.add("NEMOSOFTS_APP", items);
        return answer.toString();
    }

    /**
     * A trial for the device code from the template ("dns_base", "user_name", "user_password",
     * "days"): the first request gives it (success "2" with its details), later ones return it
     * while it runs ("2") and say so once it has run out ("1").
     */
    private JsonObject trial(JsonObject data, String code) throws IOException {
        if (!data.has("trials")) data.add("trials", new JsonObject());
        JsonObject trials = data.getAsJsonObject("trials");
        if (!trials.has(code)) {
            JsonObject trial = data.getAsJsonObject("trial").deepCopy();
            int days = trial.has("days") ? trial.remove("days").getAsInt() : 1;
            trial.addProperty("expiration_date", LocalDateTime.now().plusDays(days).format(DATE));
            trials.add(code, trial);
            save(data);
        }
        JsonObject trial = trials.getAsJsonObject(code);
        String expires = trial.get("expiration_date").getAsString();
        if (LocalDateTime.parse(expires, DATE).isBefore(LocalDateTime.now())) {
            return status("1", "The trial of this device ended on " + expires);
        }
        return status("2", "Server: " + trial.get("dns_base").getAsString() + "\nUsername: " + trial.get("user_name").getAsString()
                + "\nPassword: " + trial.get("user_password").getAsString() + "\nValid until: " + expires);
    }

    private static JsonObject status(String success, String message) {
        JsonObject entry = new JsonObject();
        entry.addProperty("success", success);
        entry.addProperty("MSG", message);
        return entry;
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
