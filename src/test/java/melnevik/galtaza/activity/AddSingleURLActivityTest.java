/*
 * Robolectric test of the single-URL screen: a click without a URL is refused, then a titled URL
 * is saved to the stream database, the screen finishes, SingleStreamActivity opens and the stored
 * login type becomes single_stream.
 */
package melnevik.galtaza.activity;

import static start.Fixtures.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.models.VideoItem;
import melnevik.galtaza.R;
import melnevik.galtaza.utils.helper.DatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class AddSingleURLActivityTest {

    @Test
    public void addSavesTheTitleAndUrlThenTheStreamsOpen() throws Exception {
        AddSingleURLActivity add = Robolectric.buildActivity(AddSingleURLActivity.class).setup().get();
        assertTrue(add.urlInput.isShown() && add.findViewById(R.id.btn_add).isShown()); // the form shows at once
        add.findViewById(R.id.btn_add).performClick();
        assertNotNull(add.urlInput.getError());
        add.titleInput.setText("Tone");
        add.urlInput.setText("http://127.0.0.1:8080/movie/demo/demo/101.mp4");
        add.findViewById(R.id.btn_add).performClick();
        // The add finishes only after work on the main looper, so each poll advances that looper
        // by 100 ms before it checks isFinishing.
        until(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); return add.isFinishing(); });
        assertEquals(SingleStreamActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The first stored stream is the one just added; its name and url are joined so that a
        // single assertion checks both.
        VideoItem saved = DatabaseHelper.getInstance(add).getStreams().get(0);
        assertEquals("Tone http://127.0.0.1:8080/movie/demo/demo/101.mp4", saved.name + " " + saved.url);
        assertEquals("single_stream", add.getSharedPreferences("APPLICATION_ID_sp_streambox5", 0).getString("login_type", ""));
    }
}
