/*
 * Exercises the local storage screen against an in-process MediaStore, with no servers. It
 * registers FakeMediaProvider, inserts one video, grants READ_MEDIA_VIDEO and opens the screen.
 * Tapping the listed row must start ExoPlayerActivity with the local player type, the video's
 * title and its file path. The file_search button must start an ACTION_PICK request, and
 * local_search_btn must lead to player selection with login_type set to none.
 */
package melnevik.neoplayer.activity;

import static start.Fixtures.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.FakeMediaProvider;

import melnevik.galtaza.R;
import melnevik.galtaza.activity.ExoPlayerActivity;
import melnevik.galtaza.activity.SelectPlayerActivity;

@RunWith(RobolectricTestRunner.class)
public class LocalStorageActivityTest {

    /**
     * Unlike Fixtures.nextStarted this does not wait; it takes the next started intent straight
     * away, or null if there is none.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aVideoInTheMediaStoreListsAndPlays() throws Exception {
        ProviderInfo media = new ProviderInfo();
        media.authority = MediaStore.AUTHORITY;
        // Giving the provider MediaStore.AUTHORITY makes the resolver route MediaStore URIs to the
        // fake.
        Robolectric.buildContentProvider(FakeMediaProvider.class).create(media);
        ContentValues video = new ContentValues();
        video.put(MediaStore.Video.Media.TITLE, "Holiday");
        video.put(MediaStore.Video.Media.DISPLAY_NAME, "holiday.mp4");
        video.put(MediaStore.Video.Media.RELATIVE_PATH, "Movies/");
        video.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        Uri row = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video);
        // Reads back the DATA path the provider assigned, which the player intent's video_url must
        // equal.
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(row, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        cursor.moveToFirst();
        String path = cursor.getString(0);
        cursor.close();
        // The permission is granted before the screen is built, so it is already held when the
        // screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_VIDEO");

        LocalStorageActivity local = Robolectric.buildActivity(LocalStorageActivity.class).setup().get();
        until(() -> local.recyclerView.getAdapter() != null && local.recyclerView.findViewHolderForAdapterPosition(0) != null);
        local.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.container).performClick();
        Intent play = nextStarted();
        assertEquals(ExoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The three extras are joined with spaces, giving local, then Holiday, then the path.
        assertEquals("local Holiday " + path, play.getStringExtra("player_type") + " "
                + play.getStringExtra("video_name") + " " + play.getStringExtra("video_url"));

        local.findViewById(R.id.file_search).performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(local).getNextStartedActivityForResult().intent.getAction());
        local.findViewById(R.id.local_search_btn).performClick();
        assertEquals(SelectPlayerActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The setting is read straight from the app's settings file by its name.
        assertEquals("none", local.getSharedPreferences("APPLICATION_ID_sp_streambox5", 0).getString("login_type", ""));
    }
}
