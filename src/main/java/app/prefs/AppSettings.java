/*
 * Stores and reads the app's login, server, filter and display settings in one Android
 * SharedPreferences file, and also serves as a Media3 DataSource.Factory that produces decrypting
 * sources. The constructor fixes which role an instance plays. The type-9 constructor fills the
 * slots with the context, a lazily built StringCipher, the preferences and one shared editor. The
 * four-argument constructor fills them with a cipher, key, IV and listener for createDataSource.
 * Username and passwords pass through StringCipher on the way in and out, category counts and
 * filters are kept as JSON text, and resetPreferences also empties the shared caches in AppState.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.TransferListener;

import core.StringCipher;

import crypto.DecryptingSource;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import models.Credentials;
import models.Session;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import state.AppState;

import text.StringBuilding;

// Holds four untyped slots whose meaning depends on the constructor used.
public final class AppSettings implements DataSource.Factory {
    /**
     * Slot meanings by constructor. Preferences: context, cipher, preferences, editor. Encrypted
     * downloads: Cipher, key, IV, transfer listener.
     */
    public final Object first;
    /**
     * In preference mode this holds the StringCipher, which stays null until the first
     * getStringCipher call creates it.
     */
    public Object second;
    public Object sharedPreferences;
    public Object editor;

    /**
     * Only type 9 yields a preference-mode instance; every getter and setter below casts
     * sharedPreferences or editor, so they need that type.
     */
    public AppSettings(Context context, int type) {
        switch (type) {
            case 9:
                {
                    this.first = context;
                    this.second = null;
                    // Mode 0 is Context.MODE_PRIVATE; the single editor fetched next is reused by
                    // every setter, each of which ends with its own apply or commit.
                    SharedPreferences preferences = context.getSharedPreferences("APPLICATION_ID_sp_streambox5", 0);
                    this.sharedPreferences = preferences;
                    this.editor = preferences.edit();
                    return;
                }
            default:
                // Types other than 9 leave sharedPreferences and editor null.
                this.first = context;
                this.second = new ArrayList<>();
                return;
        }
    }

    public void setAnyName(String anyName) {
        SharedPreferences.Editor editor = ((SharedPreferences.Editor) this.editor);
        editor.putString("any_name", anyName);
        editor.apply();
    }

    /**
     * The timestamp is text with a two-digit day, two-digit month and four-digit year, then
     * 24-hour hours, minutes and seconds, formatted in the device's default time zone.
     */
    public void putCurrentDate(String key) {
        Calendar calendar = Calendar.getInstance();
        String currentDate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(calendar.getTime());
        SharedPreferences.Editor editor = ((SharedPreferences.Editor) this.editor);
        editor.putString(key, currentDate);
        editor.apply();
    }

    public Boolean isRadioEnabled() {
        SharedPreferences preferences = (SharedPreferences) this.sharedPreferences;
        // A login type of exactly "one_ui" reads is_xui_radio; any other value, including the
        // "none" default, reads is_stream_radio, and both default to false.
        return getLoginType().equals("one_ui") ? preferences.getBoolean("is_xui_radio", false) : preferences.getBoolean("is_stream_radio", false);
    }

    public void clearPref(String key) {
        SharedPreferences.Editor editor = ((SharedPreferences.Editor) this.editor);
        // Writes an empty string instead of removing the key, so getStringPref returns "" whether
        // the key was cleared or never set.
        editor.putString(key, "");
        editor.apply();
    }

    public String getStringPref(String key) {
        return ((SharedPreferences) this.sharedPreferences).getString(key, "");
    }

    public Boolean getBooleanPref(String key) {
        // A key that was never written reads as true, not false.
        return ((SharedPreferences) this.sharedPreferences).getBoolean(key, true);
    }

    /**
     * The map becomes one JSON object such as {"12":40}, and commit writes it synchronously; a
     * JSONException skips the write entirely.
     */
    public void saveLiveCatCounts(HashMap<String, Integer> counts) {
        SharedPreferences.Editor editor = (SharedPreferences.Editor) this.editor;
        try {
            JSONObject jsonObject = new JSONObject();
            for (Map.Entry<String, Integer> entry : counts.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
            editor.putString("live_cat_counts", jsonObject.toString());
            editor.commit();
        } catch (JSONException e) {
        }
    }

    public void saveMovieCatCounts(HashMap<String, Integer> counts) {
        SharedPreferences.Editor editor = (SharedPreferences.Editor) this.editor;
        try {
            JSONObject jsonObject = new JSONObject();
            for (Map.Entry<String, Integer> entry : counts.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
            editor.putString("movie_cat_counts", jsonObject.toString());
            editor.commit();
        } catch (JSONException e) {
        }
    }

    public void setMovieCatParental(boolean isParental) {
        SharedPreferences.Editor editor = (SharedPreferences.Editor) this.editor;
        editor.putBoolean("movie_cat_counts_parental", isParental);
        editor.commit();
    }

    /**
     * Reverses saveMovieCatCounts. A missing or empty value gives an empty map. A malformed JSON
     * string or a non-integer value stops parsing at the bad entry and returns only the entries
     * read before it.
     */
    public HashMap<String, Integer> getMovieCatCounts() {
        HashMap<String, Integer> counts = new HashMap<>();
        String countsJson = ((SharedPreferences) this.sharedPreferences).getString("movie_cat_counts", "");
        if (!countsJson.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(countsJson);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    counts.put(key, jsonObject.getInt(key));
                }
            } catch (JSONException e) {
            }
        }
        return counts;
    }

    public void saveSeriesCatCounts(HashMap<String, Integer> counts) {
        SharedPreferences.Editor editor = (SharedPreferences.Editor) this.editor;
        try {
            JSONObject jsonObject = new JSONObject();
            for (Map.Entry<String, Integer> entry : counts.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
            editor.putString("series_cat_counts", jsonObject.toString());
            editor.commit();
        } catch (JSONException e) {
        }
    }

    /**
     * Same parsing rules as getMovieCatCounts, applied to the series counts.
     */
    public HashMap<String, Integer> getSeriesCatCounts() {
        HashMap<String, Integer> counts = new HashMap<>();
        String countsJson = ((SharedPreferences) this.sharedPreferences).getString("series_cat_counts", "");
        if (!countsJson.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(countsJson);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    counts.put(key, jsonObject.getInt(key));
                }
            } catch (JSONException e) {
            }
        }
        return counts;
    }

    // The filtered category ids of one list ("filter_live", "filter_movie", "filter_series"),
    // stored as a JSON array. An id is kept once; a missing key gives an empty list.
    public ArrayList<String> getFilter(String key) {
        ArrayList<String> ids = new ArrayList<>();
        String idsJson = ((SharedPreferences) this.sharedPreferences).getString(key, "");
        if (!idsJson.isEmpty()) {
            try {
                JSONArray jsonArray = new JSONArray(idsJson);
                // An element that fails to read ends the loop, so a partly bad array yields only
                // the ids before the bad element.
                for (int i = 0; i < jsonArray.length(); i++) {
                    ids.add(jsonArray.getString(i));
                }
            } catch (JSONException e) {
            }
        }
        return ids;
    }

    /**
     * This is a read-modify-write of the whole array. Adding an id that is already present leaves
     * the list as it was, but the list is still written back.
     */
    public void addFilter(String key, String categoryId) {
        ArrayList<String> ids = getFilter(key);
        if (!ids.contains(categoryId)) {
            ids.add(categoryId);
        }
        SharedPreferences.Editor editor = (SharedPreferences.Editor) this.editor;
        editor.putString(key, new JSONArray(ids).toString());
        editor.apply();
    }

    public void removeFilter(String key, String categoryId) {
        ArrayList<String> ids = getFilter(key);
        // Removes only the first matching id; an id that is not in the list leaves the stored
        // array unchanged apart from being rewritten.
        ids.remove(categoryId);
        SharedPreferences.Editor editor = (SharedPreferences.Editor) this.editor;
        editor.putString(key, new JSONArray(ids).toString());
        editor.apply();
    }

    /**
     * Same parsing rules as getMovieCatCounts, applied to the live counts.
     */
    public HashMap<String, Integer> getLiveCatCounts() {
        HashMap<String, Integer> counts = new HashMap<>();
        String countsJson = ((SharedPreferences) this.sharedPreferences).getString("live_cat_counts", "");
        if (!countsJson.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(countsJson);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    counts.put(key, jsonObject.getInt(key));
                }
            } catch (JSONException e) {
            }
        }
        return counts;
    }

    public void setPlayerPaused(boolean paused) {
        SharedPreferences.Editor editor = (SharedPreferences.Editor) this.editor;
        editor.putBoolean("player_paused", paused);
        editor.apply();
    }

    public void setLiveFormat(int format) {
        SharedPreferences.Editor editor = ((SharedPreferences.Editor) this.editor);
        editor.putInt("live_format", format);
        editor.apply();
    }

    /**
     * Both limits default to 20 when no value has been stored.
     */
    public int getLiveLimit() {
        return ((SharedPreferences) this.sharedPreferences).getInt("live_limit", 20);
    }

    public int getMovieLimit() {
        return ((SharedPreferences) this.sharedPreferences).getInt("movie_limit", 20);
    }

    public Boolean isShimmerDetails() {
        return ((SharedPreferences) this.sharedPreferences).getBoolean("shimmer_details", true);
    }

    public Boolean isShimmerHome() {
        return ((SharedPreferences) this.sharedPreferences).getBoolean("shimmer_home", true);
    }

    /**
     * Only username and password go through StringCipher; the rest are stored as plain text. If
     * anything throws, apply is skipped, but puts already made stay pending on the shared editor
     * until its next apply or commit.
     */
    public void saveUserInfo(Credentials userInfo, Session serverInfo) {
        SharedPreferences.Editor editor = (SharedPreferences.Editor) this.editor;
        try {
            editor.putString("username", getStringCipher().encrypt(userInfo.username));
            editor.putString("password", getStringCipher().encrypt(userInfo.password));
            editor.putString("message", userInfo.message);
            editor.putString("status", userInfo.status);
            editor.putString("exp_date", userInfo.expDate);
            editor.putString("active_cons", userInfo.activeCons);
            editor.putString("max_connections", userInfo.maxConnections);
            editor.putBoolean("is_xui", serverInfo.isXui);
            editor.putString("url_data", serverInfo.url);
            editor.putString("port", serverInfo.port);
            editor.putString("https_port", serverInfo.httpsPort);
            editor.putString("server_protocol", serverInfo.serverProtocol);
            editor.apply();
        } catch (Exception e) {
        }
    }

    public String getPassword() {
        // A missing key passes "" to decrypt rather than skipping decryption.
        return getStringCipher().decrypt(((SharedPreferences) this.sharedPreferences).getString("password", ""));
    }

    public String getAdultPassword() {
        SharedPreferences preferences = (SharedPreferences) this.sharedPreferences;
        // The emptiness check skips decryption when no adult password is stored and returns ""
        // directly.
        return preferences.getString("adult_password", "").isEmpty() ? "" : getStringCipher().decrypt(preferences.getString("adult_password", ""));
    }

    public String getAnyName() {
        return ((SharedPreferences) this.sharedPreferences).getString("any_name", "");
    }

    public boolean isTimeFormat() {
        return ((SharedPreferences) this.sharedPreferences).getBoolean("time_format", true);
    }

    public void setLoginType(String loginType) {
        SharedPreferences.Editor editor = (SharedPreferences.Editor) this.editor;
        editor.putString("login_type", loginType);
        editor.apply();
    }

    public void setUserId(String userId) {
        SharedPreferences.Editor editor = (SharedPreferences.Editor) this.editor;
        editor.putString("user_id", userId);
        editor.apply();
    }

    /**
     * "0" is also the value resetPreferences writes, so a reset account and one never set read the
     * same.
     */
    public String getUserId() {
        try {
            return ((SharedPreferences) this.sharedPreferences).getString("user_id", "0");
        } catch (Exception e) {
            return "0";
        }
    }

    public String getLoginType() {
        return ((SharedPreferences) this.sharedPreferences).getString("login_type", "none");
    }

    public String getAgentName() {
        return ((SharedPreferences) this.sharedPreferences).getString("agent_name", "");
    }

    public int getBlurRadius() {
        // SharedPreferences throws ClassCastException if blur_radius was stored as a non-int; the
        // catch then falls back to the same default of 80.
        try {
            return ((SharedPreferences) this.sharedPreferences).getInt("blur_radius", 80);
        } catch (Exception e) {
            return 80;
        }
    }

    public boolean isLogged() {
        return ((SharedPreferences) this.sharedPreferences).getBoolean("islogged", false);
    }

    public boolean isDownloading() {
        return ((SharedPreferences) this.sharedPreferences).getBoolean("is_download", false);
    }

    public String buildServerUrl() {
        SharedPreferences prefs = (SharedPreferences) this.sharedPreferences;
        // The "http" default applies only when the key is absent. resetPreferences stores "",
        // which is not "http", so after a reset the https_port branch is taken and the result is
        // "://:".
        String protocol = prefs.getString("server_protocol", "http");
        return protocol + "://" + prefs.getString("url_data", "") + ":"
                + (protocol.equals("http") ? prefs.getString("port", "") : prefs.getString("https_port", ""));
    }

    public String buildUrl(String path) {
        SharedPreferences prefs = (SharedPreferences) this.sharedPreferences;
        String protocol = prefs.getString("server_protocol", "http");
        String urlData = prefs.getString("url_data", "");
        String port = protocol.equals("http") ? prefs.getString("port", "") : prefs.getString("https_port", "");
        // Builds the same protocol, host and port prefix as buildServerUrl, then hands it to
        // StringBuilding.finish together with "/" and the path.
        return StringBuilding.finish(new StringBuilder().append(protocol).append("://").append(urlData).append(":").append(port), "/", path);
    }

    public String getUsername() {
        return getStringCipher().decrypt(((SharedPreferences) this.sharedPreferences).getString("username", ""));
    }

    /**
     * Builds the cipher from the first slot read as a Context, then caches it in second so later
     * calls reuse the same instance.
     */
    public StringCipher getStringCipher() {
        if ((StringCipher) second == null) {
            second = new StringCipher((Context) first);
        }
        return (StringCipher) second;
    }

    /**
     * Writes logged-out defaults in one batch. is_xui is set to true, server_protocol to "" and
     * user_id to "0", and the credentials are replaced by the encryption of an empty string rather
     * than removed.
     */
    public void resetPreferences() {
        SharedPreferences.Editor editor = (SharedPreferences.Editor) this.editor;
        editor.putString("login_type", "none");
        editor.putBoolean("autologin", false);
        editor.putBoolean("islogged", false);
        editor.putString("date_tv", "");
        editor.putString("date_movies", "");
        editor.putString("date_series", "");
        editor.putString("username", getStringCipher().encrypt(""));
        editor.putString("password", getStringCipher().encrypt(""));
        editor.putString("message", "");
        editor.putString("status", "");
        editor.putString("exp_date", "");
        editor.putString("active_cons", "");
        editor.putString("max_connections", "");
        editor.putBoolean("is_xui", true);
        editor.putString("url_data", "");
        editor.putString("port", "");
        editor.putString("https_port", "");
        editor.putString("server_protocol", "");
        editor.putString("dns_base", "");
        editor.putString("user_id", "0");
        editor.apply();
        // These in-memory caches live outside the preferences file, so they are emptied here as
        // well, after the apply has been queued.
        if (!AppState.userCache.isEmpty()) AppState.userCache.clear();
        if (!AppState.sessionCache.isEmpty()) AppState.sessionCache.clear();
        if (!AppState.loginCache.isEmpty()) AppState.loginCache.clear();
        if (!AppState.accountCache.isEmpty()) AppState.accountCache.clear();
    }

    @Override
    public DataSource createDataSource() {
        // Meaningful only for an instance from the four-argument constructor; in a preference-mode
        // instance the first slot holds a Context, and casting it to Cipher would throw.
        return new DecryptingSource((Cipher) first, (SecretKeySpec) second, (IvParameterSpec) sharedPreferences, (TransferListener) editor);
    }

    /**
     * Download mode: the slots are read back in this order by createDataSource, and the preference
     * methods must not be called on such an instance.
     */
    public AppSettings(Cipher cipher, SecretKeySpec keySpec, IvParameterSpec ivSpec, TransferListener params) {
        first = cipher;
        this.second = keySpec;
        this.sharedPreferences = ivSpec;
        this.editor = params;
    }

}
