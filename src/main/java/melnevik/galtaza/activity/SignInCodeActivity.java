/*
 * Landscape sign-in screen that takes a single code. onCreate creates the progress dialog,
 * ApiClient and AppSettings, and fetches the shared DatabaseHelper instance, all kept as public
 * fields. It then wires enter, close and the is_oven-gated tv_otp button to
 * SignInCodeClickListener by index; that listener holds this activity and so can reach those
 * fields and the code field. On TV boxes the code field takes focus, and back presses go to a
 * BackPressCallback registered with the dispatcher.
 */
package melnevik.galtaza.activity;

import app.prefs.AppSettings;
import androidx.core.view.ViewCompat;


import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.activity.EdgeToEdge;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.utils.DeviceUtils;

import com.bumptech.glide.e_2;

import utils.ActivityUtils;

import app.listeners.ActivityPaddingListener;
import app.listeners.BackPressCallback;
import app.listeners.SignInCodeClickListener;
import app.listeners.ThemedActivity;

import melnevik.galtaza.R;
import melnevik.galtaza.utils.helper.ApiClient;
import melnevik.galtaza.utils.helper.DatabaseHelper;

public class SignInCodeActivity extends ThemedActivity {

    public static final int UNSET = 0;

    public AppSettings prefs;
    public ProgressDialog progressDialog;
    public DatabaseHelper sessionHelper;
    /**
     * Built with this activity as its context in onCreate, alongside the other helpers.
     */
    public ApiClient accountHelper;

    public EditText codeField;

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_sign_in_code;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.rly_root), new ActivityPaddingListener(27));
        e_2.S(this);
        e_2.D(this);
        e_2.E(this);
        e_2.F(this);

        findViewById(R.id.rly_root).setBackgroundResource(ActivityUtils.getBackgroundRes(this));

        progressDialog = new ProgressDialog(SignInCodeActivity.this);
        accountHelper = new ApiClient(SignInCodeActivity.this);
        prefs = new AppSettings(this, 9);
        sessionHelper = DatabaseHelper.getInstance(this);

        codeField = findViewById(R.id.et_code);

        findViewById(R.id.tv_enter).setOnClickListener(new SignInCodeClickListener(this, 0));
        findViewById(R.id.tv_close).setOnClickListener(new SignInCodeClickListener(this, 1));
        findViewById(R.id.tv_otp).setOnClickListener(new SignInCodeClickListener(this, 2));
        // Shown only when is_oven is stored as true; a missing key counts as false and hides the
        // button, though its listener stays attached.
        findViewById(R.id.tv_otp).setVisibility((Boolean.TRUE).equals(((SharedPreferences) prefs.sharedPreferences).getBoolean("is_oven", false)) ? View.VISIBLE : View.GONE);

        if (DeviceUtils.isTvBox(this)) { // keyboard request focus
            codeField.requestFocus();
        }

        // The addCallback overload that takes this activity as owner ties the callback to the
        // activity's lifecycle, so it is only active while the activity is started.
        BackPressCallback onBackPressedCallback = new BackPressCallback(this, 11);
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }

}
