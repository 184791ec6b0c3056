/*
 * Checks that a trailer id passed as the stream_id extra reaches the embedded YouTube player. The
 * player loads only after it hears the network is available and its page reports ready. The page
 * can't load here, so the test calls the network callbacks and the player's bridge by hand. It
 * then reads the last javascript URL the WebView received and expects play/pause to send
 * playVideo.
 */
package melnevik.galtaza.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;

import melnevik.galtaza.R;

@RunWith(RobolectricTestRunner.class)
public class YouTubePlayerActivityTest {

    /**
     * Depth-first search for the first WebView under a view, returning null if there is none; the
     * player view nests its WebView, so it is found by walking the tree.
     */
    static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The YouTube service can't be reached: the page's "ready" is sent through the player's bridge as its script would. */
    @Test
    public void theTrailerIdGoesToThePlayer() {
        YouTubePlayerActivity trailer = Robolectric.buildActivity(YouTubePlayerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YouTubePlayerActivity.class).putExtra("stream_id", "aqz-KE-bpKQ")).setup().get();
        // the player starts once the network is there, as the connectivity service tells it
        ConnectivityManager connectivity = trailer.getSystemService(ConnectivityManager.class);
        // Each callback registered with the shadow connectivity manager is told that the active
        // network is available.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(connectivity.getActiveNetwork());
        }
        // Runs the work those callbacks posted, so the WebView and its javascript interface exist
        // before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = webView(trailer.youTubePlayerView);
        // The shadow returns the object registered on the WebView under this name, so its methods
        // can be called the way the page script would call them.
        YouTubePlayerBridge bridge = (YouTubePlayerBridge) shadowOf(web).getJavascriptInterface("YouTubePlayerBridge");
        bridge.sendYouTubeIFrameAPIReady();
        // Sent in the order the page would send them; after ready, the last URL must be loadVideo
        // with the id and start time 0.0.
        bridge.sendReady();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:loadVideo('aqz-KE-bpKQ',0.0)", shadowOf(web).getLastLoadedUrl());
        trailer.findViewById(R.id.play_pause_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:playVideo()", shadowOf(web).getLastLoadedUrl());
    }
}
