/*
 * Checks at launch that the saved login still belongs to one of the loaded playlists. A status
 * other than "1" retries the connection, and a matching playlist lets the connection go ahead. If
 * no playlist matches, the saved preferences are wiped and the user is sent to choose a player.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;

import app.callbacks.PlaylistLoadCallback;
import app.models.Channel;
import melnevik.neoplayer.activity.LauncherActivity;

public final class PlaylistCheckCallback implements PlaylistLoadCallback {

    public final LauncherActivity activity;

    public PlaylistCheckCallback(LauncherActivity launcherActivity) {
        this.activity = launcherActivity;
    }

    @Override
    public void onPlaylistsLoaded(String str, ArrayList arrayList) {
        LauncherActivity launcherActivity = this.activity;
        // A finishing activity gets no navigation and no toast.
        if (launcherActivity.isFinishing()) {
            return;
        }

        if (!str.equals("1")) {
            int requestCode = LauncherActivity.defaultRequestCode;
            launcherActivity.retryConnection();
            return;
        }

        String userName = launcherActivity.prefs.getUsername();
        String password = launcherActivity.prefs.getPassword();
        // A missing dns_base reads as "", which only matches a playlist whose url (its dns_base)
        // is also "".
        String sharedPreferencesDNS = ((SharedPreferences) launcherActivity.prefs.sharedPreferences).getString("dns_base", "");

        boolean foundMatch = false;
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            Channel playlist = (Channel) it.next();
            // Username, password and url must all be equal; the first match ends the scan, so
            // duplicate playlists make no difference.
            if (playlist.userName.equals(userName) && playlist.password.equals(password) && playlist.url.equals(sharedPreferencesDNS)) {
                foundMatch = true;
                break;
            }
        }

        if (foundMatch) {
            launcherActivity.retryConnection();
        } else {
            // The unmatched credentials are cleared before the selection screen opens.
            launcherActivity.prefs.resetPreferences();
            launcherActivity.openPlayerSelection();
            Toast.makeText(launcherActivity, "Playlist not found or inactive. Please select a new one.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStart() {

    }
}
