// Stand-in for the maker's TMDB URL helpers (androidx.nemosofts.utils.ThemoviedbAPI), which no
// registry serves. The api key goes on separately (AppUtils).
package androidx.nemosofts.utils;

public final class ThemoviedbAPI {
    public static final String BASE = "https://api.themoviedb.org/3/movie/";

    private ThemoviedbAPI() {
    }

    public static String getMovieCredits(String tmdbId) {
        return BASE + tmdbId + "/credits";
    }

    public static String getMovieImages(String tmdbId) {
        return BASE + tmdbId + "/images";
    }
}
