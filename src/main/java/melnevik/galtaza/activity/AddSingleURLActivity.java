/*
 * Form screen for entering a single URL with a title. The add and cancel buttons share
 * AddSingleURLClickListener, with mode 0 for add and mode 1 for cancel, and they work on the
 * public fields set up in onCreate. The DatabaseHelper instance is obtained in onCreate and closed
 * in onDestroy. The static toggleProgress switches the progress UI either at once or after a
 * delayed task.
 */
package melnevik.galtaza.activity;

import app.prefs.AppSettings;
import app.listeners.ActivityPaddingListener;
import androidx.core.view.ViewCompat;


import app.listeners.AddSingleURLClickListener;
import app.listeners.AddSingleURLUiTask;
import app.listeners.BackPressCallback;
import app.listeners.ThemedActivity;

import utils.ActivityUtils;


import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.activity.EdgeToEdge;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.utils.DeviceUtils;

import com.bumptech.glide.e_2;




import melnevik.galtaza.R;
import melnevik.galtaza.utils.helper.DatabaseHelper;

public class AddSingleURLActivity extends ThemedActivity {

    public static final int DEFAULT_INDEX = 0;

    public AppSettings prefs;
    public DatabaseHelper database;
    public EditText urlInput;
    public EditText titleInput;
    public ProgressDialog progressDialog;

    @Override
    public final int getLayoutResId() {
        return 2131558467;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);

        // Only loads the class; the value is unused
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main_layout), new ActivityPaddingListener(15));

        e_2.S(this);
        e_2.D(this);
        e_2.E(this);
        e_2.F(this);

        findViewById(R.id.main_layout).setBackgroundResource(ActivityUtils.getBackgroundRes(AddSingleURLActivity.this));

        // The dialog is created here but is not shown by this method.
        progressDialog = new ProgressDialog(this);

        prefs = new AppSettings(AddSingleURLActivity.this, 9);
        // The database comes from DatabaseHelper.getInstance and is closed again in onDestroy.
        database = DatabaseHelper.getInstance(AddSingleURLActivity.this);

        urlInput = findViewById(R.id.input_url);
        titleInput = findViewById(R.id.input_title);

        findViewById(R.id.btn_cancel).setOnClickListener(new AddSingleURLClickListener(this, 1));
        findViewById(R.id.btn_add).setOnClickListener(new AddSingleURLClickListener(this, 0));

        // On TV boxes the add button is kept out of touch-mode focus and focus starts in the URL
        // field, so D-pad input begins at the form.
        if (DeviceUtils.isTvBox(AddSingleURLActivity.this)) {
            findViewById(R.id.btn_add).setFocusableInTouchMode(false);
            urlInput.requestFocus();
        }

        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 2));
    }

    /**
     * When isFetched is false, the progress bar is hidden at once and the view with the numeric id
     * is shown, which touches views directly and so needs the main thread. When it is true,
     * AddSingleURLUiTask in mode 0 is posted to the main looper to run 400 ms later.
     */
    public static void toggleProgress(AddSingleURLActivity activity, boolean isFetched) {
        if (!isFetched) {
            activity.findViewById(R.id.progress_bar).setVisibility(View.GONE);
            activity.findViewById(2131362635).setVisibility(View.VISIBLE);
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(new AddSingleURLUiTask(activity, 0), 400L);
        }
    }

    @Override
    public final void onDestroy() {
        // Any exception from close is swallowed so that super.onDestroy always runs.
        try {
            database.close();
        } catch (Exception ignored) {
            // Only loads the class; the value is unused
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // BACK key-down goes to ActivityUtils.finishActivity (as the back callback, mode 2, does)
        // rather than finish(). Other keys go
        // to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                ActivityUtils.finishActivity(AddSingleURLActivity.this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
