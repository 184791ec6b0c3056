/*
 * Follows one movie download end to end on a television configuration. The details screen queues
 * the download, the started service is run by hand, and the saved file is checked for its length
 * and for not opening with a plain RIFF header. The downloads list then plays the file in
 * ExoPlayerActivity, which must report a 30000 ms duration.
 */
package melnevik.galtaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import melnevik.galtaza.R;
import melnevik.galtaza.utils.helper.DatabaseHelper;
import start.Fixtures;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
public class DownloadActivityTest extends Fixtures {
    @Before
    public void startServer() throws Exception {
        iptv = iptv();
    }

    @Test
    public void aDownloadCompletesEncryptedAndPlaysFromTheList() throws Exception {
        login("");
        // The media read permission is granted up front, before the download button is pressed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        DetailsMovieActivity details = Robolectric.buildActivity(DetailsMovieActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DetailsMovieActivity.class).putExtra("stream_id", "102").putExtra("stream_name", "Sintel").putExtra("stream_icon", "")
                .putExtra("stream_rating", "7.2").putExtra("cat_id", "10")).setup().get();
        // The click waits until the container reads mkv, so the movie details have been loaded.
        until(() -> details.containerExtension.equals("mkv"));
        details.findViewById(R.id.iv_download).performClick();
        // Robolectric only records the service start. The test builds DownloadService from that
        // intent and delivers one start command with flags 0 and start id 1.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        // The static queue must be empty before the file is inspected.
        until(() -> DownloadService.queue.isEmpty());

        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(""), "temp/102.mp4");
        byte[] bytes = Files.readAllBytes(file.toPath());
        // 44 + 30 * 8000 * 2 = 480044 bytes: a 44-byte header plus 30 seconds of 8000 two-byte
        // samples per second. The stored file must have exactly this length.
        assertEquals(44 + 30 * 8000 * 2, bytes.length);
        // The first four bytes must not read RIFF, the marker a plain WAV file starts with.
        assertNotEquals("RIFF", new String(bytes, 0, 4));
        assertEquals(1, DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getDownloads().size());

        DownloadActivity list = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        until(() -> list.downloads.size() == 1);
        until(() -> list.recyclerView.findViewHolderForAdapterPosition(0) != null);
        // The overlay view of row 0 is the tap target that starts playback.
        list.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.overlay).performClick();
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals("download", play.getStringExtra("player_type"));
        // The player receives the absolute path of the stored file, together with player_type
        // download.
        assertEquals(file.getAbsolutePath(), play.getStringExtra("video_url"));
        ExoPlayerActivity player = Robolectric.buildActivity(ExoPlayerActivity.class, play).setup().get();
        untilReady(player.player);
        assertEquals(30000, player.player.getDuration());
    }
}
