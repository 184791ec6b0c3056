/*
 * Shows a full-width, title-less warning dialog chosen by the "from" string extra or, for any
 * other value, routes onward based on the saved login type. onCreate forces landscape, applies
 * edge-to-edge insets and the themed background, then switches on the extra. The "developer",
 * "vpn", "maintenance" and "upgrade" branches each build a Dialog into the static field imported
 * from DialogHolder, so that field is shared with any other code using the holder. Button presses
 * go to listener objects built from this activity and a distinguishing integer. The default branch
 * calls checkLoginAndProceed, which schedules a DialogRunnable or jumps home.
 */
package melnevik.galtaza.activity;

import static popup.DialogHolder.dialog;
import app.listeners.ActivityPaddingListener;
import androidx.core.view.ViewCompat;

import actions.ActionListener;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;

import app.listeners.DialogRunnable;
import app.listeners.ThemedActivity;

import com.bumptech.glide.e_2;




import java.util.Objects;

import listeners.ActionClickListener;
import listeners.DialogButtonListener;

import utils.ActivityUtils;

import melnevik.galtaza.R;

public class DialogActivity extends ThemedActivity {

    public static final int DEFAULT_MODE = 0;

    /**
     * Starts SelectPlayerActivity with FLAG_ACTIVITY_CLEAR_TOP, so if that activity is already in
     * the task the activities above it are removed, then finishes the given activity so it does
     * not stay behind it. The "from" extra is put as an empty string, so it is present rather than
     * absent on the new Intent.
     */
    public static void openPlayerSelection(DialogActivity activity) {
        Intent intent = new Intent(activity, SelectPlayerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("from", "");
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_dialog;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Force landscape
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Enable edge-to-edge
        EdgeToEdge.enable(this);
        // The root layout gets window insets through ActivityPaddingListener; this is needed
        // because EdgeToEdge.enable lets the window draw behind the system bars.
        View mainLayout = findViewById(R.id.main_lyt);

        ActivityPaddingListener insetsListener = new ActivityPaddingListener(22);
        ViewCompat.setOnApplyWindowInsetsListener(mainLayout, insetsListener);

        e_2.S(this);
        e_2.D(this);
        e_2.E(this);
        // The background drawable is chosen at runtime by ActivityUtils.getBackgroundRes rather
        // than fixed in the layout.
        findViewById(R.id.main_lyt).setBackgroundResource(ActivityUtils.getBackgroundRes(this));
        String from = getIntent().getStringExtra("from");

        // A missing "from" extra makes this throw NullPointerException, so every Intent that
        // starts this activity must carry it; a switch on a null String would throw as well.
        Objects.requireNonNull(from);

        // The default label is written first, but Java still tries every named case before falling
        // back to it, so any string other than the four below goes to checkLoginAndProceed.
        switch (from) {
            default:
                checkLoginAndProceed();
                break;
            case "developer": {
                // Skipped when the activity is already finishing, since showing a dialog on a
                // window that is going away can fail with a BadTokenException.
                if (!isFinishing()) {
                    if (dialog != null) {
                        dialog = null;
                    }
                    // The shared static holder is reassigned to a dialog bound to this activity,
                    // so any later reader of DialogHolder.dialog sees this instance.
                    dialog = new Dialog(DialogActivity.this);
                    // The no-title feature must be requested before setContentView; Android throws
                    // if a feature is requested after content has been added.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_custom);
                    ((ImageView) dialog.findViewById(R.id.img_warning)).setImageResource(R.drawable._ic_dialog_warning);
                    ((TextView) dialog.findViewById(R.id.txt_error)).setText(R.string.dialog_device_not_authorized);
                    ((TextView) dialog.findViewById(R.id.txt_sub_error)).setText(R.string.please_contact_with_admin);
                    TextView tv_click = dialog.findViewById(R.id.tv_click);
                    tv_click.setVisibility(View.VISIBLE);
                    tv_click.setText(R.string.dialog_device_not_authorized);

                    // The dismiss icon and the negative button use the same DialogButtonListener
                    // class and differ only in the integer passed: 0 and 1 here, 2 and 3 for vpn,
                    // 4 and 5 for maintenance, and 6 for the upgrade Yes button.
                    dialog.findViewById(R.id.img_dismiss).setOnClickListener(new DialogButtonListener(this, 0));

                    TextView if_negative = dialog.findViewById(R.id.if_negative);
                    if_negative.setText(2131886740);
                    if_negative.setOnClickListener(new DialogButtonListener(this, 1));

                    // Only the negative button and the dismiss icon remain visible, so this branch
                    // offers no confirming action.
                    dialog.findViewById(R.id.if_positive).setVisibility(View.GONE);
                    dialog.findViewById(R.id.if_secondary).setVisibility(View.GONE);

                    ActivityUtils.setDialogBackground(dialog, android.R.color.transparent);
                    // The animation style goes into the window attributes before show so that the
                    // enter animation uses it.
                    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    dialog.show();
                    // The width is set to MATCH_PARENT after show so that it applies to the window
                    // as shown; the height stays WRAP_CONTENT to fit the content.
                    Window window = dialog.getWindow();
                    if (window != null) {
                        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
                    }
                }
                break;
            }
            case "vpn": {
                if (!isFinishing()) {
                    if (dialog != null) {
                        dialog = null;
                    }
                    dialog = new Dialog(DialogActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_custom);
                    ((ImageView) dialog.findViewById(R.id.img_warning)).setImageResource(R.drawable._ic_dialog_warning);
                    ((TextView) dialog.findViewById(R.id.txt_error)).setText(R.string.disable_vpn);
                    ((TextView) dialog.findViewById(R.id.txt_sub_error)).setText(R.string.app_not_working_with_vpn);
                    TextView tv_click = dialog.findViewById(R.id.tv_click);
                    tv_click.setVisibility(View.VISIBLE);
                    tv_click.setText(R.string.disable_vpn);

                    // This branch has the same structure as the developer branch; only the texts
                    // and the listener codes 2 and 3 differ.
                    dialog.findViewById(R.id.img_dismiss).setOnClickListener(new DialogButtonListener(this, 2));

                    TextView if_negative = dialog.findViewById(R.id.if_negative);
                    if_negative.setText(R.string.dialog_btn_ignore);
                    if_negative.setOnClickListener(new DialogButtonListener(this, 3));

                    dialog.findViewById(R.id.if_positive).setVisibility(View.GONE);
                    dialog.findViewById(R.id.if_secondary).setVisibility(View.GONE);

                    ActivityUtils.setDialogBackground(dialog, android.R.color.transparent);
                    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    dialog.show();
                    Window window = dialog.getWindow();
                    if (window != null) {
                        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
                    }
                }
                break;
            }
            case "maintenance": {
                if (!isFinishing()) {
                    if (dialog != null) {
                        dialog = null;
                    }
                    dialog = new Dialog(DialogActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_custom);
                    ((ImageView) dialog.findViewById(R.id.img_warning)).setImageResource(R.drawable._ic_dialog_warning);
                    ((TextView) dialog.findViewById(R.id.txt_error)).setText(R.string.server_is_under_maintenance);
                    ((TextView) dialog.findViewById(R.id.txt_sub_error)).setText(R.string.server_under_maintenance);
                    TextView tv_click = dialog.findViewById(R.id.tv_click);
                    tv_click.setVisibility(View.VISIBLE);
                    // Unlike the other branches, the click line here shows a different string from
                    // the title.
                    tv_click.setText(R.string.we_are_coming_back);

                    // This branch follows the same pattern, with listener codes 4 and 5.
                    dialog.findViewById(R.id.img_dismiss).setOnClickListener(new DialogButtonListener(this, 4));

                    TextView if_negative = dialog.findViewById(R.id.if_negative);
                    if_negative.setText(R.string.dialog_btn_ignore);
                    if_negative.setOnClickListener(new DialogButtonListener(this, 5));

                    dialog.findViewById(R.id.if_positive).setVisibility(View.GONE);
                    dialog.findViewById(R.id.if_secondary).setVisibility(View.GONE);

                    ActivityUtils.setDialogBackground(dialog, android.R.color.transparent);
                    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    dialog.show();
                    Window window = dialog.getWindow();
                    if (window != null) {
                        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
                    }
                }
                break;
            }
            case "upgrade": {
                // One ActionListener, created with code 17, is shared by the dismiss icon and the
                // Ignore button, which wrap it in ActionClickListener with indices 0 and 1. Only
                // the Yes button goes through DialogButtonListener, with code 6.
                ActionListener actionListener = new ActionListener(this, 17);
                if (!isFinishing()) {
                    if (dialog != null) {
                        dialog = null;
                    }
                    dialog = new Dialog(DialogActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_custom);
                    ((ImageView) dialog.findViewById(R.id.img_warning)).setImageResource(R.drawable._ic_dialog_warning);
                    ((TextView) dialog.findViewById(R.id.txt_error)).setText(R.string.found_new_update);
                    ((TextView) dialog.findViewById(R.id.txt_sub_error)).setText(R.string.do_you_want_to_download_it_now);
                    TextView tv_click = dialog.findViewById(R.id.tv_click);
                    tv_click.setVisibility(View.VISIBLE);
                    tv_click.setText(R.string.found_new_update);

                    dialog.findViewById(R.id.img_dismiss).setOnClickListener(new ActionClickListener(actionListener, 0));

                    // Only this branch keeps if_positive visible, and if_secondary is not hidden
                    // here, so its visibility comes from the layout.
                    TextView if_positive = dialog.findViewById(R.id.if_positive);
                    if_positive.setText(R.string.yes);
                    if_positive.setOnClickListener(new DialogButtonListener(this, 6));

                    TextView if_negative = dialog.findViewById(R.id.if_negative);
                    if_negative.setText(R.string.dialog_btn_ignore);
                    if_negative.setOnClickListener(new ActionClickListener(actionListener, 1));

                    ActivityUtils.setDialogBackground(dialog, android.R.color.transparent);
                    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    dialog.show();
                    Window window = dialog.getWindow();
                    if (window != null) {
                        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
                    }
                }
                break;
            }
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled on the down event and consumed, finishing the activity directly; any
        // other key falls through to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Chooses the next step from the saved "login_type", which reads as "none" when unset. A
     * single_stream login posts DialogRunnable code 0. one_ui and stream logins post code 1 on
     * first open or when autologin is off, and otherwise go home at once. Every other type, "none"
     * included, posts code 1. Example: login_type "stream", first_open false and autologin true
     * skip both delays and call ActivityUtils.goHome immediately.
     */
    public final void checkLoginAndProceed() {
        SharedPreferences sharedPreferences = getSharedPreferences("APPLICATION_ID_sp_streambox5", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        if (sharedPreferences.getString("login_type", "none").equals("single_stream")) {
            // Posting to the main looper with a 2000 ms delay runs the runnable on the UI thread
            // two seconds later, after onCreate has returned.
            new Handler(Looper.getMainLooper()).postDelayed(new DialogRunnable(this, 0), 2000);
        } else if (sharedPreferences.getString("login_type", "none").equals("one_ui") ||
                sharedPreferences.getString("login_type", "none").equals("stream")) {

            // first_open defaults to true, so a missing key counts as a first launch;
            // Boolean.TRUE.equals boxes the primitive and acts like a plain boolean test.
            if (Boolean.TRUE.equals(sharedPreferences.getBoolean("first_open", true))) {
                new Handler(Looper.getMainLooper()).postDelayed(new DialogRunnable(this, 1), 2000);
            } else if (Boolean.FALSE.equals(sharedPreferences.getBoolean("autologin", false))) {
                // autologin defaults to false, so an unset key also takes this delayed path.
                new Handler(Looper.getMainLooper()).postDelayed(new DialogRunnable(this, 1), 2000);
            } else {
                // This is the only path that leaves without the two-second delay.
                ActivityUtils.goHome(this);
            }

        } else {
            new Handler(Looper.getMainLooper()).postDelayed(new DialogRunnable(this, 1), 2000);
        }
    }

}
