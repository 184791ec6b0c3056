/*
 * Downloads one catalog from the player API, live channels, movies or series as chosen by mode,
 * and stores it in the app's preferences. onPreExecute first clears the cached JSON, category JSON
 * and item count for that catalog and calls the listener's onStart; doInBackground then fetches
 * the categories, then the streams, saving each one; onPostExecute passes a result code and
 * message to the listener. Each request tries AppUtils.requestWithParams first and falls back to a
 * plain GET built by PlayerAPI.getData when that returns nothing. Result "1" means saved, "3" an
 * empty reply and "0" a failure.
 */
package app.iptv.api;

import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;
import androidx.nemosofts.utils.PlayerAPI;

import app.obroto.AppUtils;
import app.obroto.BaseTask;
import app.obroto.HttpsTrustManager;
import app.prefs.AppSettings;

import interfaces.ResultListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;

import melnevik.galtaza.utils.helper.AppHelper;

public final class StreamCatalogSync extends BaseTask {

    public final ResultListener callback;
    public final AppHelper preferences;
    public final AppSettings serverConfig;
    /**
     * Set by doInBackground only when it does not succeed; on success the listener receives the
     * initial empty string.
     */
    public String message = "";
    // 0 syncs live channels, 1 movies, anything else series
    public final int mode;

    /**
     * Every mode builds the same listener, preferences and settings; mode only decides later which
     * keys and API actions are used.
     */
    public StreamCatalogSync(FragmentActivity activityLive, ResultListener callbackLive, int mode) {
        this.mode = mode;
        switch (mode) {
            case 1:
                this.callback = callbackLive;
                preferences = new AppHelper(activityLive);
                serverConfig = new AppSettings(activityLive, 9);
                break;
            case 2:
                this.callback = callbackLive;
                preferences = new AppHelper(activityLive);
                serverConfig = new AppSettings(activityLive, 9);
                break;
            default:
                this.callback = callbackLive;
                preferences = new AppHelper(activityLive);
                serverConfig = new AppSettings(activityLive, 9);
                break;
        }
    }

    @Override
    public final void onPreExecute() {
        // clear the cached catalog before it is downloaded again
        switch (mode) {
            case 0:
                try {
                    // Clearing happens before any request, so a failed download leaves the cache
                    // empty rather than holding the old catalog; an error here is swallowed so
                    // onStart is still called.
                    preferences.sharedPreferences.edit().putInt("live_size_all", 0).putString("json_live", null)
                            .putString("json_live_cat", null).apply();
                } catch (Exception ignored) {
                }
                callback.onStart();
                break;
            case 1:
                try {
                    preferences.sharedPreferences.edit().putInt("movie_size_all", 0).putString("json_movie", null)
                            .putString("json_movie_cat", null).apply();
                    // Per-category movie counts live in a separate preferences file and are
                    // removed with commit, which writes synchronously before onStart runs.
                    SharedPreferences.Editor editor = preferences.context
                            .getSharedPreferences("APPLICATION_ID_sp_streambox5", 0).edit();
                    editor.remove("movie_cat_counts");
                    editor.commit();
                } catch (Exception ignored) {
                }
                callback.onStart();
                break;
            default:
                try {
                    preferences.sharedPreferences.edit().putInt("series_size_all", 0).putString("json_series", null)
                            .putString("json_series_cat", null).apply();
                } catch (Exception ignored) {
                }
                callback.onStart();
                break;
        }
    }

    @Override
    public final String doInBackground() {
        switch (mode) {
            case 0: // Live
                try {
                    String catResponse = requestLiveApi("get_live_categories");
                    // Categories come first; an empty reply stops the sync with "3" before any
                    // streams are requested.
                    if (catResponse.isEmpty()) {
                        message = "No live categories found";
                        return "3";
                    }
                    // Saved before the streams are requested, so a later failure can leave
                    // categories stored without their streams.
                    preferences.putString("json_live_cat", catResponse);

                    String streamResponse = requestLiveApi("get_live_streams");
                    if (streamResponse.isEmpty()) {
                        message = "No live found";
                        return "3";
                    }
                    // Parsed only to count the entries for live_size_all; a reply that is not a
                    // JSON array throws, and the task then reports "0".
                    JSONArray streamRoot = new JSONArray(streamResponse);
                    preferences.putInt("live_size_all", streamRoot.length());
                    preferences.saveLiveStreams(streamResponse);
                    return "1";
                } catch (Exception e) {
                    message = "Error loading channel";
                }
                break;
            case 1: // Movies
                try {
                    String catResponse = StreamCatalogSync.this.requestVodApi("get_vod_categories");
                    if (catResponse.isEmpty()) {
                        message = "No movie categories found";
                        return "3";
                    }
                    preferences.putString("json_movie_cat", catResponse);

                    String streamResponse = requestVodApi("get_vod_streams");
                    if (streamResponse.isEmpty()) {
                        message = "No movie found";
                        return "3";
                    }
                    JSONArray streamRoot = new JSONArray(streamResponse);
                    // The stored size is the number of entries in the raw reply, counted before
                    // saveMovieStreams processes it.
                    preferences.putInt("movie_size_all", streamRoot.length());
                    preferences.saveMovieStreams(streamResponse);
                    return "1";
                } catch (Exception e) {
                    message = "Please try again";
                }
                break;
            default: // Series
                try {
                    String catResponse = requestSeriesApi("get_series_categories");
                    if (catResponse.isEmpty()) {
                        message = "No series categories found";
                        return "3";
                    }
                    preferences.putString("json_series_cat", catResponse);

                    String streamResponse = requestSeriesApi("get_series");
                    if (streamResponse.isEmpty()) {
                        message = "No series found";
                        return "3";
                    }
                    JSONArray streamRoot = new JSONArray(streamResponse);
                    preferences.putInt("series_size_all", streamRoot.length());
                    preferences.saveSeriesStreams(streamResponse);
                    return "1";
                } catch (Exception e) {
                    message = "An error occurred. Please try again.";
                }
                break;
        }
        // Reached only after an exception, whose catch has already set the matching message.
        return "0";
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (mode) {
            case 0:
                // Every mode reports the same way; mode only chose the message texts earlier.
                callback.onResult((String) result, message);
                break;
            case 1:
                callback.onResult((String) result, message);
                break;
            default:
                callback.onResult((String) result, message);
                break;
        }
    }

    public String requestSeriesApi(String action) {
        try {
            // An empty reply, not an exception, triggers the direct request; any exception from
            // either request becomes an empty string, which doInBackground turns into "3".
            String resultRaw = AppUtils.requestWithParams(serverConfig.buildUrl("player_api.php"), AppUtils.buildApiParams(action, serverConfig.getUsername(), serverConfig.getPassword()));
            if (!resultRaw.isEmpty()) {
                return resultRaw;
            }
            return requestSeriesDirect(action);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Same two-step request as requestSeriesApi, used for the live actions.
     */
    public String requestLiveApi(String action) {
        try {
            String resultRaw = AppUtils.requestWithParams(serverConfig.buildUrl("player_api.php"), AppUtils.buildApiParams(action, serverConfig.getUsername(), serverConfig.getPassword()));
            if (!resultRaw.isEmpty()) {
                return resultRaw;
            }
            return requestLiveDirect(action);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Same two-step request, used for the movie actions.
     */
    public String requestVodApi(String action) {
        try {
            String resultRaw = AppUtils.requestWithParams(serverConfig.buildUrl("player_api.php"), AppUtils.buildApiParams(action, serverConfig.getUsername(), serverConfig.getPassword()));
            if (!resultRaw.isEmpty()) {
                return resultRaw;
            }
            return requestVodDirect(action);
        } catch (Exception e) {
            return "";
        }
    }

    public String requestLiveDirect(String action) throws IOException {
        // Run before the connection is opened, as in each of the direct requests.
        HttpsTrustManager.enableDefaultSsl();
        // The full request URL, with the username, password and action, is built by
        // PlayerAPI.getData from the player_api.php address.
        URL url = new URL(PlayerAPI.getData(serverConfig.buildUrl("player_api.php"), serverConfig.getUsername(), serverConfig.getPassword(), action));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("GET");
        connection.connect();

        // getInputStream throws IOException for an error status, which the calling wrapper turns
        // into an empty string; both readers close when the block ends.
        try (InputStream input = connection.getInputStream();
             BufferedReader reader = new BufferedReader(new InputStreamReader(input))) {

            StringBuilder result = new StringBuilder();
            String line;
            // readLine drops line breaks, so a multi-line reply is joined into one line; JSON
            // still parses because breaks can only be whitespace between its tokens.
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
            return AppUtils.buildString(result, "");
        }
    }

    public String requestVodDirect(String action) throws IOException {
        HttpsTrustManager.enableDefaultSsl();
        // Same direct GET as requestLiveDirect, for the movie actions.
        URL url = new URL(PlayerAPI.getData(serverConfig.buildUrl("player_api.php"), serverConfig.getUsername(), serverConfig.getPassword(), action));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("GET");
        connection.connect();

        try (InputStream input = connection.getInputStream();
             BufferedReader reader = new BufferedReader(new InputStreamReader(input))) {

            StringBuilder result = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
            return AppUtils.buildString(result, "");
        }
    }

    public String requestSeriesDirect(String action) throws IOException {
        HttpsTrustManager.enableDefaultSsl();
        // Same direct GET as requestLiveDirect, for the series actions.
        URL url = new URL(PlayerAPI.getData(serverConfig.buildUrl("player_api.php"), serverConfig.getUsername(), serverConfig.getPassword(), action));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("GET");
        connection.connect();

        try (InputStream input = connection.getInputStream();
             BufferedReader reader = new BufferedReader(new InputStreamReader(input))) {

            StringBuilder result = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
            return AppUtils.buildString(result, "");
        }
    }
}
