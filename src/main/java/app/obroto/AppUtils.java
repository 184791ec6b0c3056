package app.obroto;

import android.content.Context;
import android.graphics.Color;
import android.os.BatteryManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Rational;
import android.widget.ImageView;

import androidx.media3.common.Format;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.ExoPlayer;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import melnevik.galtaza.R;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Static helpers: requests to the IPTV server (player_api.php), the maker's panel and TMDB, the
 * adult-category and reserved-category checks, and small text helpers.
 */
public final class AppUtils {

    private AppUtils() {
    }

    public static final Random random = new Random();

    public static OkHttpClient httpClient;

    /** One shared client for requests and players; redirects between http and https are followed. */
    public static synchronized OkHttpClient createHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .followRedirects(true)
                    .followSslRedirects(true)
                    .build();
        }
        return httpClient;
    }

    /** POSTs the form to url and returns the body, or "" when the request fails. */
    public static String postRequest(String url, RequestBody body) {
        Request request = new Request.Builder().url(url).post(body).build();
        try (Response response = createHttpClient().newCall(request).execute()) {
            ResponseBody responseBody = response.body();
            return responseBody == null ? "" : responseBody.string();
        } catch (IOException | IllegalArgumentException e) {
            return "";
        }
    }

    public static String requestWithParams(String url, RequestBody body) {
        return postRequest(url, body);
    }

    /** GETs url with the TMDB api_key parameter and returns the body, or "" when it fails. */
    public static String fetchTmdbJson(String url, String apiKey) {
        String fullUrl = url + (url.contains("?") ? "&" : "?") + "api_key=" + apiKey;
        Request request = new Request.Builder().url(fullUrl).get().build();
        try (Response response = createHttpClient().newCall(request).execute()) {
            ResponseBody responseBody = response.body();
            return responseBody == null ? "" : responseBody.string();
        } catch (IOException | IllegalArgumentException e) {
            return "";
        }
    }

    public static String getWithApiKey(String url, String apiKey) {
        return fetchTmdbJson(url, apiKey);
    }

    /** Login form of player_api.php: the server answers with user_info and server_info. */
    public static RequestBody buildAuthUrl(String username, String password) {
        return new FormBody.Builder()
                .add("username", username)
                .add("password", password)
                .build();
    }

    public static RequestBody combineCredentials(String username, String password) {
        return buildAuthUrl(username, password);
    }

    /** player_api.php form for an action without parameters, e.g. get_live_streams. */
    public static RequestBody buildStreamsRequest(String action, String username, String password) {
        return new FormBody.Builder()
                .add("username", username)
                .add("password", password)
                .add("action", action)
                .build();
    }

    public static RequestBody buildApiParams(String action, String username, String password) {
        return buildStreamsRequest(action, username, password);
    }

    /** player_api.php form for an action with one parameter, e.g. get_vod_info with vod_id. */
    public static RequestBody buildRequest(String action, String paramName, String paramValue, String username, String password) {
        return new FormBody.Builder()
                .add("username", username)
                .add("password", password)
                .add("action", action)
                .add(paramName, paramValue)
                .build();
    }

    /** Categories whose name marks adult content; they stay locked behind the parental PIN. */
    public static boolean isAdult(String name) {
        if (name == null) {
            return false;
        }
        String lower = name.toLowerCase(Locale.ROOT);
        return lower.contains("adult") || lower.contains("xxx") || lower.contains("18+")
                || lower.contains("porn") || lower.contains("+18");
    }

    public static boolean isRestricted(String name) {
        return isAdult(name);
    }

    public static boolean isProtected(String name) {
        return isAdult(name);
    }

    public static boolean isLocked(String name) {
        return isAdult(name);
    }

    public static boolean isPinned(String name) {
        return isAdult(name);
    }

    /**
     * The fixed category ids the app adds itself: "00" all, "01" favourites, "02" recent, "03"
     * per-user recent or parental, "04" all live.
     */
    public static boolean isReservedCategoryId(String id) {
        return "00".equals(id) || "01".equals(id) || "02".equals(id) || "03".equals(id) || "04".equals(id);
    }

    /** The position inside list, or 0 when it lies outside. */
    public static int resolveIndex(int position, List list) {
        return (position >= 0 && position < list.size()) ? position : 0;
    }

    /** 0 for a category whose channels page (PaginationScrollListener pages only at 0); 1 for a reserved one. */
    public static int getOffset(int position, List list) {
        return list.get(resolveIndex(position, list)) instanceof models.CategoryItem2 c && isReservedCategoryId(c.id) ? 1 : 0;
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static String orDefault(CharSequence text, String fallback) {
        return (text == null || text.length() == 0) ? fallback : text.toString();
    }

    public static String buildString(StringBuilder builder, String suffix) {
        return builder.toString() + suffix;
    }

    /** Error text for EditText.setError, drawn white so it reads on the dark themes. */
    public static CharSequence errorText(String message) {
        SpannableString text = new SpannableString(message);
        text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    public static CharSequence formatError(String message) {
        return errorText(message);
    }

    /** Battery icon for the ACTION_BATTERY_CHANGED extras status, level and scale. */
    public static int getBatteryIcon(int status, int level, int scale) {
        if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL) {
            return R.drawable.ic_battery_charging;
        }
        int percent = (level >= 0 && scale > 0) ? level * 100 / scale : -1;
        if (percent < 0) {
            return R.drawable.ic_battery_unknown;
        } else if (percent <= 15) {
            return R.drawable.ic_battery_alert;
        } else if (percent <= 40) {
            return R.drawable.ic_battery_30;
        } else if (percent <= 70) {
            return R.drawable.ic_battery_60;
        } else if (percent <= 90) {
            return R.drawable.ic_battery_90;
        }
        return R.drawable.ic_battery_full;
    }

    /** Aspect ratio of the video, 16:9 while the size is unknown. */
    public static Rational getAspectRatio(VideoSize size) {
        if (size == null || size.width <= 0 || size.height <= 0) {
            return new Rational(16, 9);
        }
        return new Rational(Math.round(size.width * size.pixelWidthHeightRatio), size.height);
    }

    public static Rational getAspectRatio(Format format) {
        if (format == null || format.width <= 0 || format.height <= 0) {
            return new Rational(16, 9);
        }
        return new Rational(Math.round(format.width * format.pixelWidthHeightRatio), format.height);
    }

    /**
     * Video line of the player's info panel, e.g. "1920x1080 · H.264 · 4.50 Mbps"; with
     * withFrameRate the frame rate is added.
     */
    public static String getTitle(ExoPlayer player, boolean withFrameRate) {
        Format format = player == null ? null : player.getVideoFormat();
        if (format == null) {
            return "Video: -";
        }
        StringBuilder text = new StringBuilder("Video: ");
        if (format.width > 0 && format.height > 0) {
            text.append(format.width).append("x").append(format.height);
        }
        String codec = codecName(format);
        if (!codec.isEmpty()) {
            text.append(" · ").append(codec);
        }
        if (format.bitrate > 0) {
            text.append(" · ").append(String.format(Locale.US, "%.2f Mbps", format.bitrate / 1E06F));
        }
        if (withFrameRate && format.frameRate > 0) {
            text.append(" · ").append(String.format(Locale.US, "%.0f fps", format.frameRate));
        }
        return text.toString();
    }

    public static String getChannelTitle(ExoPlayer player, boolean withFrameRate) {
        return getTitle(player, withFrameRate);
    }

    /** Audio line of the player's info panel, e.g. "AAC · 2 ch · 48000 Hz · en". */
    public static String getSubtitle(ExoPlayer player) {
        Format format = player == null ? null : player.getAudioFormat();
        if (format == null) {
            return "Audio: -";
        }
        StringBuilder text = new StringBuilder("Audio: ");
        text.append(codecName(format));
        if (format.channelCount > 0) {
            text.append(" · ").append(format.channelCount).append(" ch");
        }
        if (format.sampleRate > 0) {
            text.append(" · ").append(format.sampleRate).append(" Hz");
        }
        if (format.language != null) {
            text.append(" · ").append(format.language);
        }
        return text.toString();
    }

    public static String getProgramTitle(ExoPlayer player) {
        return getSubtitle(player);
    }

    private static String codecName(Format format) {
        String mime = format.sampleMimeType;
        if (mime == null) {
            return format.codecs == null ? "" : format.codecs;
        }
        switch (mime) {
            case MimeTypes.VIDEO_H264:
                return "H.264";
            case MimeTypes.VIDEO_H265:
                return "H.265";
            case MimeTypes.VIDEO_MPEG2:
                return "MPEG-2";
            case MimeTypes.AUDIO_AAC:
                return "AAC";
            case MimeTypes.AUDIO_AC3:
                return "AC-3";
            case MimeTypes.AUDIO_E_AC3:
                return "E-AC-3";
            case MimeTypes.AUDIO_MPEG:
                return "MP3";
            default:
                return mime.substring(mime.indexOf('/') + 1).toUpperCase(Locale.ROOT);
        }
    }

    /** The splash logo of the home screen: the app's icon. */
    public static void setupImage(ImageView imageView, Context context) {
        imageView.setImageDrawable(context.getApplicationInfo().loadIcon(context.getPackageManager()));
    }

    /** Greeting of the home screen for the time of day. */
    public static String getDeviceLabel(Context context) {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hour >= 5 && hour < 12) {
            return context.getString(R.string.greeting_morning);
        } else if (hour >= 12 && hour < 17) {
            return context.getString(R.string.greeting_afternoon);
        } else if (hour >= 17 && hour < 21) {
            return context.getString(R.string.greeting_evening);
        }
        return context.getString(R.string.greeting_night);
    }
}
