package app.callbacks;

import android.content.Intent;
import android.widget.Toast;

import androidx.nemosofts.material.Toasty;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import interfaces.ItemClickListener2;
import melnevik.galtaza.activity.PlaylistActivity;
import melnevik.galtaza.activity.UsersListActivity;
import melnevik.galtaza.utils.helper.AppHelper;

/**
 * Opens a saved M3U playlist picked in UsersListActivity: the loaded channels are cached as
 * json_playlist, the playlist becomes the current user and PlaylistActivity opens. A failed or
 * empty load leaves the list on screen with an error toast.
 */
public final class PlaylistCache implements ItemClickListener2 {

    public final UsersListActivity activity;
    public final String playlistId;

    public PlaylistCache(UsersListActivity activity, String playlistId) {
        this.activity = activity;
        this.playlistId = playlistId;
    }

    @Override
    public void onStart() {
        activity.loadingDialog.show();
    }

    @Override
    public void onPlaylistResult(String status, String message, ArrayList categories) {
        if (activity.isFinishing()) {
            return;
        }
        activity.loadingDialog.dismiss();
        if (!"1".equals(status)) {
            Toasty.makeText(activity, message, 0);
            return;
        }
        if (categories.isEmpty()) {
            Toasty.makeText(activity, activity.getString(2131886281), 0);
            return;
        }
        new AppHelper(activity).putString("json_playlist", new GsonBuilder().create().toJson(categories));
        activity.preferences.setUserId(playlistId);
        activity.preferences.setLoginType("playlist");
        Toast.makeText(activity, "Login successfully.", Toast.LENGTH_SHORT).show();
        // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP; the users list is closed behind it.
        activity.startActivity(new Intent(activity, PlaylistActivity.class).setFlags(67108864));
        activity.finish();
    }
}
