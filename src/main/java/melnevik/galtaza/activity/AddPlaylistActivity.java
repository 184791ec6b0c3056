package melnevik.galtaza.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.nemosofts.material.ProgressDialog;

import app.listeners.ActivityResultHandler;
import app.listeners.AddPlaylistClickListener;
import app.listeners.BackPressCallback;
import app.listeners.ThemedActivity;
import app.prefs.AppSettings;
import app.tasks.DispatchRunnable;
import com.bumptech.glide.e_2;

import melnevik.galtaza.R;
import melnevik.galtaza.utils.helper.AppHelper;
import melnevik.galtaza.utils.helper.DatabaseHelper;

/**
 * Adds an M3U playlist, from a picked file or from a URL, under a name. The loading itself is
 * done by ChannelLoader with the add button (AddPlaylistClickListener mode 2).
 */
public class AddPlaylistActivity extends ThemedActivity {

    /** Types offered by the playlist file picker. */
    public static final String[] MIME_TYPES = {"audio/x-mpegurl", "audio/mpegurl",
            "application/x-mpegurl", "application/vnd.apple.mpegurl", "audio/*"};

    public AppSettings preferences;
    public AppHelper appHelper;
    public DatabaseHelper requestHelper;
    public ProgressDialog progressDialog;

    public EditText nameInput;
    public EditText urlInput;
    public View fileButton;
    public TextView fileNameText;
    public View formLayout;

    /** TRUE while the file source is selected, FALSE for a URL. */
    public Boolean fileMode = Boolean.FALSE;
    /** The picked file's URI string; empty until a file is picked. */
    public String filePath = "";
    /** Adding a new playlist writes a users row; editing an existing one does not. */
    public Boolean isEditing = Boolean.FALSE;

    public ActivityResultLauncher<Intent> pickerLauncher;
    public ActivityResultLauncher<String> permissionLauncher;

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_add_playlist;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        e_2.S(this);
        e_2.D(this);
        e_2.E(this);

        // Result launchers must be registered before the activity is started.
        pickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultHandler(this, 1));
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                new ActivityResultHandler(this, 0));

        preferences = new AppSettings(this, 9);
        appHelper = new AppHelper(this);
        requestHelper = DatabaseHelper.getInstance(this);
        progressDialog = new ProgressDialog(this);

        formLayout = findViewById(R.id.ll_form);
        nameInput = findViewById(R.id.et_name);
        urlInput = findViewById(R.id.et_url);
        fileButton = findViewById(R.id.btn_select_file);
        fileNameText = findViewById(R.id.tv_file_name);

        findViewById(R.id.btn_file_mode).setOnClickListener(new AddPlaylistClickListener(this, 0));
        findViewById(R.id.btn_url_mode).setOnClickListener(new AddPlaylistClickListener(this, 1));
        findViewById(R.id.btn_add).setOnClickListener(new AddPlaylistClickListener(this, 2));
        findViewById(R.id.btn_users).setOnClickListener(new AddPlaylistClickListener(this, 3));
        fileButton.setOnClickListener(new AddPlaylistClickListener(this, 4));

        setPlaylistMode(false);
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 1));
    }

    /**
     * Shows the file picker row for a file source, the URL field otherwise.
     */
    public final void setPlaylistMode(boolean file) {
        fileMode = file;
        fileButton.setVisibility(file ? View.VISIBLE : View.GONE);
        fileNameText.setVisibility(file ? View.VISIBLE : View.GONE);
        urlInput.setVisibility(file ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the form (true) or hides it while the playlist loads (false).
     */
    public final void showLoading(boolean formVisible) {
        formLayout.setVisibility(formVisible ? View.VISIBLE : View.GONE);
    }

    /** The picked file is not a playlist or could not be read. */
    public final void showError() {
        runOnUiThread(new DispatchRunnable(this, 17));
    }
}
