// Stand-in for the maker's URL helpers (androidx.nemosofts.utils.PlayerAPI), which no registry
// serves: Xtream-style API and stream URLs. Bases come from AppSettings.buildUrl and end in "/".
package androidx.nemosofts.utils;

import android.net.Uri;

public final class PlayerAPI {
    private PlayerAPI() {
    }

    public static String getData(String apiUrl, String username, String password, String action) {
        return apiUrl + "?username=" + Uri.encode(username) + "&password=" + Uri.encode(password) + "&action=" + action;
    }

    public static String getLiveURL(boolean isXui, String base, String username, String password, String streamId, String extension) {
        // As the app's own EPG player builds it: is_xui without "live/"; the extension has its dot.
        return isXui
                ? base + username + "/" + password + "/" + streamId + extension
                : base + "live/" + username + "/" + password + "/" + streamId + extension;
    }

    public static String getMovieURL(String base, String username, String password, String streamId, String container) {
        return base + "movie/" + username + "/" + password + "/" + streamId + "." + container;
    }

    public static String getEpisodeURL(String base, String username, String password, String episodeId, String container) {
        return base + "series/" + username + "/" + password + "/" + episodeId + "." + container;
    }
}
