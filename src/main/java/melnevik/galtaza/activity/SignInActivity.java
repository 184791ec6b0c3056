/*
 * Landscape sign-in screen that collects username, password, PIN and server URL, with a horizontal
 * list of server entries to pick from. The "from" intent extra sets the mode. A value of "stream"
 * clears xuiLogin, which switches to the stream DNS flag and table and hides the trial button; any
 * other value or no extra keeps XUI mode. Buttons delegate by index to SignInClickListener, which
 * holds this activity and so can reach its public fields and showProgress. The back key calls
 * ActivityUtils.exitApp, and a BackPressCallback is also registered with the dispatcher.
 */
package melnevik.galtaza.activity;

import app.prefs.AppSettings;
import androidx.core.view.ViewCompat;


import actions.ActionListener;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.EdgeToEdge;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.e_2;

import java.util.ArrayList;
import java.util.List;

import utils.ActivityUtils;

import app.listeners.ActivityPaddingListener;
import app.listeners.BackPressCallback;
import app.listeners.SignInClickListener;
import app.listeners.ThemedActivity;

import app.adapters.MultiTypeAdapter;

import app.models.DnsEntry;

import app.galtaza.listeners.ClickDispatcher;


import melnevik.galtaza.R;
import melnevik.galtaza.utils.helper.DatabaseHelper;

public class SignInActivity extends ThemedActivity {

    public static final int UNSET = 0;

    public AppSettings prefs;
    public ProgressDialog progressDialog;
    public DatabaseHelper sessionHelper;

    public MultiTypeAdapter dnsAdapter;
    public RecyclerView dnsList;

    public LinearLayout formLayout;
    public EditText usernameField;
    public EditText passwordField;
    public EditText pinField;
    public EditText urlField;
    /**
     * Read once in onCreate to pick the initial eye icon; because it starts false,
     * ic_visibility_off is shown first.
     */
    public boolean passwordVisible = false;

    /**
     * True unless the "from" extra equals "stream". It decides the DNS table, the DNS preference
     * flag and whether the trial button can appear.
     */
    public boolean xuiLogin = true;

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_sign_in;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.rly_root), new ActivityPaddingListener(26));
        e_2.S(this);
        e_2.D(this);
        e_2.E(this);
        e_2.F(this);

        findViewById(R.id.rly_root).setBackgroundResource(ActivityUtils.getBackgroundRes(this));

        String from = getIntent().getStringExtra("from");

        // The null check comes first because getStringExtra returns null when the extra is absent.
        if(from != null && from.equals("stream")) {
            xuiLogin = false;
        }

        progressDialog = new ProgressDialog(SignInActivity.this);
        prefs = new AppSettings(this, 9);
        sessionHelper = DatabaseHelper.getInstance(this);

        formLayout = findViewById(R.id.ll_login);
        usernameField = findViewById(R.id.et_username);
        passwordField = findViewById(R.id.et_password);
        urlField = findViewById(R.id.et_url);
        pinField = findViewById(R.id.et_pin);

        ImageView eye = findViewById(R.id.eyeButton);
        eye.setImageResource(passwordVisible ? R.drawable.ic_visibility : R.drawable.ic_visibility_off);
        eye.setOnClickListener(new ClickDispatcher(7, this, eye));

        findViewById(R.id.tv_enter).setOnClickListener(new SignInClickListener(this, 0));
        findViewById(R.id.tv_close).setOnClickListener(new SignInClickListener(this, 1));
        findViewById(R.id.tv_otp).setOnClickListener(new SignInClickListener(this, 2));
        // The primitive from getBoolean is boxed for equals, so this is a plain test of is_oven
        // with a default of false. The listener above stays attached even when the button is
        // hidden.
        findViewById(R.id.tv_otp).setVisibility((Boolean.TRUE).equals(((SharedPreferences) prefs.sharedPreferences).getBoolean("is_oven", false)) ? View.VISIBLE : View.GONE);

        // The trial button is hidden in stream mode or when the is_trial flag is false. Its
        // listener is attached either way.
        if (!xuiLogin || (Boolean.FALSE).equals(prefs.getBooleanPref("is_trial"))) {
            findViewById(R.id.tv_trial).setVisibility(View.GONE);
        }
        findViewById(R.id.tv_trial).setOnClickListener(new SignInClickListener(this, 3));

        if (DeviceUtils.isTvBox(this)) { // keyboard request focus
            usernameField.requestFocus();
        }

        dnsList = findViewById(R.id.dns_list);
        dnsList.setHasFixedSize(true);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(SignInActivity.this, LinearLayoutManager.HORIZONTAL, false);
        dnsList.setLayoutManager(horizontalLayoutManager);
        dnsList.setNestedScrollingEnabled(false);

        ArrayList<DnsEntry> dataList = new ArrayList<>();
        // The "External" entry with an empty value always sits at index 0, so the list is never
        // empty and selecting position 0 below is valid.
        dataList.add(new DnsEntry("External", ""));

        // Any exception while reading the flags or the table is swallowed. The list then keeps
        // only what was added before the failure and stays visible.
        try {
            boolean dnsEnable;
            String tableName;

            if (xuiLogin) {
                dnsEnable = (Boolean.TRUE).equals(((SharedPreferences) prefs.sharedPreferences).getBoolean("is_xui_dns", false));
                tableName = "tbl_dns_xui";
            } else {
                dnsEnable = (Boolean.TRUE).equals(((SharedPreferences) prefs.sharedPreferences).getBoolean("is_stream_dns", false));
                tableName = "tbl_dns_stream";
            }

            // Example: in XUI mode with is_xui_dns true and three rows in tbl_dns_xui, the list
            // holds four entries, External first. With the flag false the list is hidden, but the
            // adapter still receives External.
            if (dnsEnable) {
                List<DnsEntry> storedDnsList = new ArrayList<>(sessionHelper.getDnsEntries(tableName));
                if (!storedDnsList.isEmpty()) {
                    dataList.addAll(storedDnsList);
                }
            } else {
                dnsList.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }

        dnsAdapter = new MultiTypeAdapter(SignInActivity.this, dataList, new ActionListener(SignInActivity.this, 29));
        dnsList.setAdapter(dnsAdapter);
        // The selection is set after setAdapter and followed by notifyDataSetChanged, so the first
        // entry is redrawn as selected.
        dnsAdapter.selectedPosition = 0;
        dnsAdapter.notifyDataSetChanged();

        BackPressCallback onBackPressedCallback = new BackPressCallback(this, 10);
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key exits the app through ActivityUtils.exitApp instead of returning to an
        // earlier screen.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityUtils.exitApp(this);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Swaps the progress panel and the login form; on TV boxes it also requests focus on tv_enter
     * while the panel shows. A call with true must be followed later by false, or the form stays
     * hidden.
     */
    public final void showProgress(boolean isShow) {
        if (isShow) {
            findViewById(R.id.rly_progress).setVisibility(View.VISIBLE);
            findViewById(R.id.login_form).setVisibility(View.GONE);
            if (DeviceUtils.isTvBox(this)) {
                findViewById(R.id.tv_enter).requestFocus();
            }
        } else {
            findViewById(R.id.rly_progress).setVisibility(View.GONE);
            findViewById(R.id.login_form).setVisibility(View.VISIBLE);
        }
    }

}
