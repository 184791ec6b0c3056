/*
 * Adds one single stream through AddSingleURLActivity, then opens the list screen with the intent
 * that activity started. It checks that both add icons lead back to the add screen and that the
 * saved row plays. The class doesn't extend Fixtures; it only imports its static until and
 * clickRow and defines its own nextStarted.
 */
package melnevik.galtaza.activity;

import static start.Fixtures.clickRow;
import static start.Fixtures.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import melnevik.galtaza.R;

@RunWith(RobolectricTestRunner.class)
public class SingleStreamActivityTest {

    /**
     * Reads the application's queue so starts from any activity are caught; each call takes one
     * intent off the queue, so calls must follow the starts in order.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theAddButtonsAddAndASavedStreamPlays() throws Exception {
        AddSingleURLActivity add = Robolectric.buildActivity(AddSingleURLActivity.class).setup().get();
        add.titleInput.setText("Tone");
        add.urlInput.setText("http://127.0.0.1:8080/movie/demo/demo/101.mp4");
        add.findViewById(R.id.btn_add).performClick();
        // The main looper is advanced 100 ms on each poll, so posted or delayed work can run
        // before isFinishing is checked again; without idling it would stay false.
        until(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); return add.isFinishing(); });

        // The intent the add screen started is used to build the list screen, which must then show
        // the saved stream.
        SingleStreamActivity streams = Robolectric.buildActivity(SingleStreamActivity.class, nextStarted()).setup().get();
        until(() -> streams.recyclerView.getAdapter() != null);
        // Both the URL icon and the file icon are expected to open the same add screen.
        streams.findViewById(R.id.ivAddSingleStreamScreen).performClick();
        assertEquals(AddSingleURLActivity.class.getName(), nextStarted().getComponent().getClassName());
        streams.findViewById(R.id.ivAddFileSingleStreamScreen).performClick();
        assertEquals(AddSingleURLActivity.class.getName(), nextStarted().getComponent().getClassName());

        clickRow(streams.recyclerView, 0);
        Intent play = nextStarted();
        assertEquals(ExoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The three extras are joined so one assertion shows the player type, title and URL
        // together.
        assertEquals("single Tone http://127.0.0.1:8080/movie/demo/demo/101.mp4", play.getStringExtra("player_type") + " "
                + play.getStringExtra("video_name") + " " + play.getStringExtra("video_url"));
    }
}
