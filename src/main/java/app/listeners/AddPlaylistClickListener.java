/*
 * Routes every click on the add-playlist screen through one listener, and the mode given at
 * construction picks the action. Modes 0 and 1 switch the activity between file and URL input.
 * Mode 2 validates the form and starts a ChannelLoader, mode 3 returns to UsersListActivity, and
 * any other mode opens the audio file picker. The listener keeps no state of its own: it reads and
 * writes the activity's public fields (nameInput, urlInput, fileMode, filePath and the two
 * launchers), so these must be ready before a click arrives.
 */
package app.listeners;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.NetworkUtils;

import melnevik.galtaza.callback.CallbackDispatcher;
import androidx.core.content.ContextCompat;
import app.iptv.api.ChannelLoader;
import app.obroto.AppUtils;
import melnevik.galtaza.R;
import melnevik.galtaza.activity.AddPlaylistActivity;
import melnevik.galtaza.activity.UsersListActivity;

/*
 * Handles all button clicks on the add-playlist activity.
 */
public final class AddPlaylistClickListener
        implements View.OnClickListener {
    public final AddPlaylistActivity activity;
    public final int mode;

    /**
     * The mode is fixed for the life of the instance, so each action needs its own listener built
     * with its own mode value.
     */
    public AddPlaylistClickListener(AddPlaylistActivity addPlaylistActivity, int n) {
        this.mode = n;
        this.activity = addPlaylistActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                String[] mimeTypes = AddPlaylistActivity.MIME_TYPES;
                this.activity.setPlaylistMode(true);
                return;
            }
            case 1: {
                String[] mimeTypes = AddPlaylistActivity.MIME_TYPES;
                this.activity.setPlaylistMode(false);
                return;
            }
            case 2: {
                // Clears any error left from an earlier attempt, so only the first failing check
                // below shows one.
                this.activity.nameInput.setError(null);
                // Checks run in order and stop at the first failure: the name, then the file path
                // in file mode, then the URL and the network in URL mode. fileMode is a Boolean,
                // so when it is null neither mode's checks run and only the name check gates the
                // load.
                if (TextUtils.isEmpty(this.activity.nameInput.getText().toString())) {
                    this.activity.nameInput.setError(AppUtils.errorText(this.activity.getString(R.string.all_required_field)));
                    this.activity.nameInput.requestFocus();
                } else if (Boolean.TRUE.equals(this.activity.fileMode) && this.activity.filePath.isEmpty()) {
                    Toasty.makeText(this.activity, this.activity.getString(R.string.select_file), 0);
                } else if (Boolean.FALSE.equals(this.activity.fileMode) && TextUtils.isEmpty(this.activity.urlInput.getText().toString())) {
                    this.activity.urlInput.setError(AppUtils.errorText(this.activity.getString(R.string.all_required_field)));
                    this.activity.urlInput.requestFocus();
                } else if (Boolean.FALSE.equals(this.activity.fileMode) && !NetworkUtils.isConnected(this.activity)) {
                    Toasty.makeText(this.activity, this.activity.getString(R.string.connect_error_connect_to_internet), 0);
                } else {
                    // In file mode the stored path is the source; otherwise it is the URL text
                    // with leading and trailing spaces removed. A null fileMode also takes the URL
                    // branch.
                    String source = Boolean.TRUE.equals(this.activity.fileMode) ? this.activity.filePath : this.activity.urlInput.getText().toString().trim();
                    // The activity's fileMode is passed on, so the loader gets the same choice
                    // that picked the source; the CallbackDispatcher is built with mode 6.
                    new ChannelLoader(this.activity, this.activity.fileMode, source, new CallbackDispatcher(this.activity, 6)).execute();
                }
                return;
            }
            case 3: {
                String[] mimeTypes = AddPlaylistActivity.MIME_TYPES;
                Intent intent = new Intent(this.activity, UsersListActivity.class);
                // setFlags replaces any existing flags with FLAG_ACTIVITY_CLEAR_TOP, and finish()
                // below removes this screen from the back stack.
                intent.setFlags(67108864);
                intent.putExtra("from", "");
                this.activity.startActivity(intent);
                this.activity.finish();
                return;
            }
        }
        String[] mimeTypes = AddPlaylistActivity.MIME_TYPES;
        // The permission depends on the API level: 33 and up asks for READ_MEDIA_AUDIO, 29 to 32
        // for READ_EXTERNAL_STORAGE, and below 29 for WRITE_EXTERNAL_STORAGE. For example, on API
        // 30 the check uses READ_EXTERNAL_STORAGE.
        String permission = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_AUDIO" : (Build.VERSION.SDK_INT >= 29 ? "android.permission.READ_EXTERNAL_STORAGE" : "android.permission.WRITE_EXTERNAL_STORAGE");
        // 0 is PackageManager.PERMISSION_GRANTED.
        boolean bl = ContextCompat.checkSelfPermission(this.activity, permission) == 0;
        if (Boolean.valueOf(bl).booleanValue()) {
            // Resets the file button's look and the shown file name before the picker opens;
            // filePath itself is not touched here.
            this.activity.fileButton.setBackgroundResource(R.drawable.btn_select_false);
            this.activity.fileNameText.setText("");
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.setType("audio/*");
            intent.putExtra("android.intent.extra.MIME_TYPES", AddPlaylistActivity.MIME_TYPES);
            this.activity.pickerLauncher.launch(intent);
        } else {
            // Without the permission, only the permission request is launched; the picker does not
            // open on this click.
            this.activity.permissionLauncher.launch(permission);
        }
    }
}
