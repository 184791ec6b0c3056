/*
 * Robolectric tests of the add-playlist screen, run on the helpers of Fixtures. A playlist is
 * added once from a URL and once from a picked M3U file; each time the screen finishes,
 * PlaylistActivity opens, and the parsed channels are saved as JSON under json_playlist.
 * signOutAndLogInAgain then signs out through the settings screen and logs in again from the users
 * list, so the tests also check that the playlist is rebuilt from the saved entry.
 */
package melnevik.galtaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import melnevik.galtaza.R;
import melnevik.galtaza.utils.helper.AppHelper;
import start.Fixtures;

@RunWith(RobolectricTestRunner.class)
public class AddPlaylistActivityTest extends Fixtures {
    @Before
    public void startServer() throws Exception {
        iptv = iptv();
    }

    /**
     * A click with both fields empty is refused first: the name field gets an error and nothing is
     * added.
     */
    @Test
    public void anEmptyNameOrABadUrlIsRefusedAndTheStandInsM3uLogsIn() throws Exception {
        AddPlaylistActivity add = Robolectric.buildActivity(AddPlaylistActivity.class).setup().get();
        add.findViewById(R.id.btn_add).performClick();
        assertNotNull(add.nameInput.getError());

        // With a name, the credentials nobody/x load no channels; the test waits until the latest
        // toast reads "No channels found".
        add.nameInput.setText("Demo list");
        add.urlInput.setText("http://127.0.0.1:8080/get.php?username=nobody&password=x&type=m3u_plus");
        add.findViewById(R.id.btn_add).performClick();
        until(() -> "No channels found".equals(ShadowToast.getTextOfLatestToast()));

        // The demo/demo credentials load the list: the screen finishes, opens the playlist home
        // and stores login_type "playlist".
        add.urlInput.setText("http://127.0.0.1:8080/get.php?username=demo&password=demo&type=m3u_plus");
        add.findViewById(R.id.btn_add).performClick();
        until(() -> add.isFinishing());
        assertEquals(PlaylistActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("playlist", add.getSharedPreferences("APPLICATION_ID_sp_streambox5", 0).getString("login_type", ""));
        String playlist = new AppHelper(add).getString("json_playlist", "");
        // The first argument is the failure message, so a failing run prints the saved JSON; Demo
        // News is expected with its stream URL as stream_id.
        assertTrue(playlist, playlist.contains("\"name\":\"Demo News\",\"stream_id\":\"http://127.0.0.1:8080/live/demo/demo/1.ts\""));
        // The News category must also come back after the sign-out and the new login.
        assertTrue(signOutAndLogInAgain().contains("\"category_name\":\"News\""));
    }

    /** Signs out (the settings' Sign out row), taps the playlist in the users list: the playlist home opens; its saved playlist. */
    static String signOutAndLogInAgain() throws Exception {
        // Clearing first makes the nextStarted calls below return only the screens that this
        // sign-out and login open.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the playlist home and the file picker
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        clickText(settings.findViewById(R.id.rv_setting), "Sign out");
        // if_positive is the yes button of the notice dialog that the Sign out row opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.if_positive).performClick();
        Intent next = nextStarted();
        assertEquals(UsersListActivity.class.getName(), next.getComponent().getClassName());
        new AppHelper(settings).putString("json_playlist", ""); // the login from the list reads the playlist again
        // The users list is built from the intent that the sign-out started, so it gets that
        // intent's extras.
        UsersListActivity users = Robolectric.buildActivity(UsersListActivity.class, next).setup().get();
        // The saved entry's row is waited for before the first one is clicked.
        until(() -> users.findViewById(R.id.rl_channel_box) != null);
        users.findViewById(R.id.rl_channel_box).performClick();
        assertEquals(PlaylistActivity.class.getName(), nextStarted().getComponent().getClassName());
        return new AppHelper(settings).getString("json_playlist", "");
    }

    @Test
    public void aPickedFileKeepsTheTypedNameAndLoads() throws Exception {
        File m3u = File.createTempFile("list", ".m3u");
        // A one-entry M3U: the EXTINF line holds the logo, the group and, after the comma, the
        // name "Clip"; the next line is its URL.
        Files.writeString(m3u.toPath(), "#EXTM3U\n#EXTINF:-1 tvg-logo=\"http://x/l.png\" group-title=\"Films\",Clip\nhttp://127.0.0.1:8080/movie/demo/demo/201.mp4\n");
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before the screen is built, so the file button can open the
        // picker.
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_AUDIO");
        AddPlaylistActivity add = Robolectric.buildActivity(AddPlaylistActivity.class).setup().get();
        add.findViewById(R.id.btn_file_mode).performClick();
        add.nameInput.setText("Mine");
        add.findViewById(R.id.btn_select_file).performClick();
        Intent picker = shadowOf(add).getNextStartedActivityForResult().intent;
        // The picker started for a result gets RESULT_OK with the temp file's URI as data.
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(m3u)));
        // Picking the file keeps the typed name "Mine" and shows the file's path as its label.
        assertEquals("Mine", add.nameInput.getText().toString());
        assertEquals(m3u.getPath(), add.fileNameText.getText().toString());

        add.findViewById(R.id.btn_add).performClick();
        until(() -> add.isFinishing());
        // The name after the comma fills name and title, the URL stream_id, tvg-logo stream_icon,
        // and group-title both category_id and category_name.
        assertEquals("[{\"name\":\"Clip\",\"stream_id\":\"http://127.0.0.1:8080/movie/demo/demo/201.mp4\",\"stream_icon\":\"http://x/l.png\","
                + "\"category_id\":\"Films\",\"category_name\":\"Films\",\"title\":\"Clip\"}]", new AppHelper(add).getString("json_playlist", ""));
        assertTrue(signOutAndLogInAgain().contains("\"category_name\":\"Films\""));
    }
}
