package utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.nemosofts.theme.ThemeEngine;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import Q1.u_2;
import app.adapters.SelectionAdapter;
import app.callbacks.ChannelStateListener;
import app.callbacks.RemoveItemCallback;
import app.interfaces.LimitListener;
import app.prefs.AppSettings;
import dialogs.ClickAction;
import dialogs.ConfirmAction;
import melnevik.galtaza.R;
import melnevik.galtaza.activity.PlaylistActivity;
import melnevik.galtaza.activity.SingleStreamActivity;
import melnevik.galtaza.activity.ui.BlackPantherActivity;
import melnevik.galtaza.activity.ui.ChristmasActivity;
import melnevik.galtaza.activity.ui.GlossyActivity;
import melnevik.galtaza.activity.ui.HalloweenActivity;
import melnevik.galtaza.activity.ui.MovieUiActivity;
import melnevik.galtaza.activity.ui.NeoClassicUIActivity;
import melnevik.galtaza.activity.ui.OneUIActivity;
import melnevik.galtaza.activity.ui.RamadanActivity;
import melnevik.galtaza.activity.ui.SportsActivity;
import melnevik.galtaza.activity.ui.VUIActivity;
import melnevik.galtaza.activity.ui.VibeUIActivity;
import melnevik.neoplayer.activity.LocalStorageActivity;

/**
 * Screen helpers shared by the activities: the theme background, the home screen, and the app's
 * dialogs (exit, reload, sign-out, parental PIN, option list, confirmation). The dialog on screen
 * is kept in the static field dialog.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static Dialog dialog;

    /** Closes the dialog kept in dialog, if one is showing. */
    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /**
     * Background drawable of the selected theme: themes 2 and 3 have fixed backgrounds; otherwise
     * the ThemeEngine page (1-3) picks one, and any other page the default.
     */
    public static int getBackgroundRes(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("APPLICATION_ID_sp_streambox5", Context.MODE_PRIVATE);
        int theme = prefs.getInt("is_theme", 0);
        if (theme == 2) {
            return R.drawable.bg_theme_2;
        } else if (theme == 3) {
            return R.drawable.bg_theme_3;
        }
        int themePage = new ThemeEngine(context).getThemePage();
        if (themePage == 1) {
            return R.drawable.bg_page_1;
        } else if (themePage == 2) {
            return R.drawable.bg_page_2;
        } else if (themePage == 3) {
            return R.drawable.bg_page_3;
        }
        return R.drawable.bg_page_default;
    }

    /**
     * The home of a server login by the stored theme is_theme (the README lists it): 0, 11 and
     * any value without a screen open NeoClassicUIActivity.
     */
    public static final Class<?>[] THEME_HOMES = {NeoClassicUIActivity.class, BlackPantherActivity.class,
            GlossyActivity.class, MovieUiActivity.class, OneUIActivity.class, VUIActivity.class,
            ChristmasActivity.class, HalloweenActivity.class, RamadanActivity.class, SportsActivity.class,
            VibeUIActivity.class};

    public static Class<?> themeHome(Context context) {
        int theme = context.getSharedPreferences("APPLICATION_ID_sp_streambox5", Context.MODE_PRIVATE).getInt("is_theme", 0);
        return theme > 0 && theme < THEME_HOMES.length ? THEME_HOMES[theme] : NeoClassicUIActivity.class;
    }

    /** Key-down handling of the list screens: BACK closes the screen, HOME goes home; other keys are left to the screen. */
    public static boolean closeOrGoHome(Activity activity, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.finish();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            goHome(activity);
            return true;
        }
        return false;
    }

    /** The same as goHome: the name some screens call it by. */
    public static void openHome(Activity activity) {
        goHome(activity);
    }

    /**
     * Opens the home screen of the stored login type (single stream, local videos, playlist, or
     * the server home of the theme) on top of a cleared back stack and closes this screen.
     */
    public static void goHome(Activity activity) {
        AppSettings settings = new AppSettings(activity, 9);
        String loginType = settings.getLoginType();
        Class<?> home;
        if ("single_stream".equals(loginType)) {
            home = SingleStreamActivity.class;
        } else if ("videos".equals(loginType)) {
            home = LocalStorageActivity.class;
        } else if ("playlist".equals(loginType)) {
            home = PlaylistActivity.class;
        } else {
            home = themeHome(activity);
        }
        Intent intent = new Intent(activity, home);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /** Back on a top-level screen: asks whether to leave the app. */
    public static void finishActivity(Activity activity) {
        if (activity.isFinishing()) {
            return;
        }
        Dialog exitDialog = newNoticeDialog(activity, activity.getString(R.string.dialog_exit_title),
                activity.getString(R.string.dialog_exit_message));
        TextView positive = exitDialog.findViewById(R.id.if_positive);
        positive.setText(R.string.yes);
        positive.setOnClickListener(v -> {
            dismissDialog();
            exitApp(activity);
        });
        present(exitDialog);
    }

    /** Closes every screen of the app. */
    public static void exitApp(Activity activity) {
        activity.finishAffinity();
    }

    public static void showNoConnection(Activity activity) {
        Toast.makeText(activity, activity.getString(R.string.err_internet_not_connected), Toast.LENGTH_SHORT).show();
    }

    /**
     * The content was loaded before (its date is stored under dateKey): shows that date and asks
     * whether to load it again; yes calls action.onRefresh().
     */
    public static void showDateDialog(Activity activity, String dateKey, ClickAction action) {
        if (activity.isFinishing()) {
            return;
        }
        String date = new AppSettings(activity, 9).getStringPref(dateKey);
        Dialog dateDialog = newNoticeDialog(activity, activity.getString(R.string.dialog_reload_title),
                activity.getString(R.string.dialog_last_updated) + " " + date);
        TextView positive = dateDialog.findViewById(R.id.if_positive);
        positive.setText(R.string.dialog_reload_title);
        positive.setOnClickListener(v -> {
            dismissDialog();
            action.onRefresh();
        });
        present(dateDialog);
    }

    /** The content was never loaded: asks to load it now; yes calls action.onRefresh(). */
    public static void showActivationDialog(Activity activity, ClickAction action) {
        if (activity.isFinishing()) {
            return;
        }
        Dialog loadDialog = newNoticeDialog(activity, activity.getString(R.string.dialog_load_title),
                activity.getString(R.string.dialog_load_message));
        TextView positive = loadDialog.findViewById(R.id.if_positive);
        positive.setText(R.string.yes);
        positive.setOnClickListener(v -> {
            dismissDialog();
            action.onRefresh();
        });
        present(loadDialog);
    }

    /** Asks whether to sign out; yes calls action.onSignOut(). */
    public static void showConfirmDialog(Activity activity, ConfirmAction action) {
        if (activity.isFinishing()) {
            return;
        }
        Dialog signOutDialog = newNoticeDialog(activity, activity.getString(R.string.dialog_logout_title),
                activity.getString(R.string.dialog_logout_message));
        TextView positive = signOutDialog.findViewById(R.id.if_positive);
        positive.setText(R.string.yes);
        positive.setOnClickListener(v -> {
            dismissDialog();
            action.onSignOut();
        });
        present(signOutDialog);
    }

    /** Asks to confirm an action such as removing an item; yes calls callback.removeItem(). */
    public static void showDialog(Context context, RemoveItemCallback callback) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        Dialog confirmDialog = newNoticeDialog(context, context.getString(R.string.dialog_confirm_title),
                context.getString(R.string.dialog_confirm_message));
        TextView positive = confirmDialog.findViewById(R.id.if_positive);
        positive.setText(R.string.yes);
        positive.setOnClickListener(v -> {
            dismissDialog();
            callback.removeItem();
        });
        present(confirmDialog);
    }

    /**
     * A locked (adult) entry was chosen: asks for the parental PIN. The check runs in Q1.u_2 (type
     * 2): the stored PIN calls listener.onStateChanged() and closes the dialog.
     */
    public static void requestAccess(Activity activity, int position, ChannelStateListener listener) {
        if (activity.isFinishing()) {
            return;
        }
        dismissDialog();
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_password);
        dialog.setCancelable(true);
        EditText passwordField = dialog.findViewById(R.id.et_password);
        dialog.findViewById(R.id.btn_password_ok).setOnClickListener(
                new u_2(passwordField, activity, new AppSettings(activity, 9), listener, 2));
        dialog.findViewById(R.id.btn_password_cancel).setOnClickListener(v -> dismissDialog());
        present(dialog);
    }

    /**
     * Single-choice list of options with the one whose value is current marked; OK passes the
     * marked value to listener.onLimitChanged.
     */
    public static void showOptionsDialog(Activity activity, ArrayList options, int current, String title, LimitListener listener) {
        if (activity.isFinishing()) {
            return;
        }
        dismissDialog();
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_option_list);
        dialog.setCancelable(true);
        ((TextView) dialog.findViewById(R.id.tv_dialog_title)).setText(title);
        RecyclerView recyclerView = dialog.findViewById(R.id.rv_dialog_options);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        SelectionAdapter adapter = new SelectionAdapter(activity, options, current);
        recyclerView.setAdapter(adapter);
        dialog.findViewById(R.id.btn_dialog_ok).setOnClickListener(v -> {
            dismissDialog();
            listener.onLimitChanged(adapter.selection);
        });
        dialog.findViewById(R.id.btn_dialog_cancel).setOnClickListener(v -> dismissDialog());
        present(dialog);
    }

    /** Window background of a dialog, e.g. android.R.color.transparent. */
    public static void setDialogBackground(Dialog target, int colorRes) {
        Window window = target.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(colorRes);
        }
    }

    /**
     * The dialog_custom notice layout with title and message; Cancel and the close icon dismiss
     * it, the positive button is left to the caller.
     */
    private static Dialog newNoticeDialog(Context context, String title, String message) {
        dismissDialog();
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_custom);
        dialog.setCancelable(true);
        ((TextView) dialog.findViewById(R.id.txt_error)).setText(title);
        ((TextView) dialog.findViewById(R.id.txt_sub_error)).setText(message);
        dialog.findViewById(R.id.tv_click).setVisibility(View.GONE);
        dialog.findViewById(R.id.if_secondary).setVisibility(View.GONE);
        dialog.findViewById(R.id.img_dismiss).setOnClickListener(v -> dismissDialog());
        TextView negative = dialog.findViewById(R.id.if_negative);
        negative.setText(R.string.cancel);
        negative.setOnClickListener(v -> dismissDialog());
        dialog.findViewById(R.id.if_positive).setVisibility(View.VISIBLE);
        return dialog;
    }

    private static void present(Dialog target) {
        setDialogBackground(target, android.R.color.transparent);
        target.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        target.show();
        Window window = target.getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
