/*
 * Runs the action behind one settings row of SettingActivity, chosen by the mode given at
 * construction. Most modes start another screen with an explicit Intent. Mode 0 and the default
 * open WebActivity with an address and a title read from resources. Modes 5 and 11 open system
 * settings screens, and mode 14 shows an ActivityHolder. Modes 7, 19 and 20 build dialogs in place
 * that read and write preferences. Mode 7 wires a PinDialogHolder shared with its buttons, mode 19
 * edits tmdb_key in the screen's AppSettings, and mode 20 writes two order flags together. Nothing
 * is kept between runs.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import java.util.Objects;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import holders.ActivityHolder;
import app.prefs.AppSettings;
import app.ui.DialogButtonListener;
import app.ui.PinDialogHolder;
import app.ui.adapters.DialogClickListener;
import melnevik.galtaza.R;
import melnevik.galtaza.activity.AboutUsActivity;
import melnevik.galtaza.activity.NetworkSpeedActivity;
import melnevik.galtaza.activity.NotificationsActivity;
import melnevik.galtaza.activity.ProfileActivity;
import melnevik.galtaza.activity.SettingActivity;
import melnevik.galtaza.activity.SettingAutomationActivity;
import melnevik.galtaza.activity.SettingClearDataActivity;
import melnevik.galtaza.activity.SettingFormatActivity;
import melnevik.galtaza.activity.SettingGeneralActivity;
import melnevik.galtaza.activity.SettingLanguageActivity;
import melnevik.galtaza.activity.SettingMultiScreenActivity;
import melnevik.galtaza.activity.SettingPlayerActivity;
import melnevik.galtaza.activity.SettingTimeFormatActivity;
import melnevik.galtaza.activity.SettingUIActivity;
import melnevik.galtaza.activity.WebActivity;
import melnevik.galtaza.utils.helper.AppHelper;

/** Action runnables for the SettingActivity rows (open a web
 *  page, open a settings screen, show the password dialog,
 *  ...), selected by {@link #mode} to match the row that
 *  was clicked. */
public final class SettingsActionRunnable implements Runnable {

    /**
     * 0 = terms, 1 = about, 2 = date format, 3 = language, 4 = notifications, 5 = system
     * notification settings, 6 = clear data, 7 = password dialog, 8 = profile, 9 = network speed,
     * 10 = automation, 11 = Wi-Fi settings, 12 = time format, 13 = player, 14 = ActivityHolder, 15
     * = general, 16 = UI, 18 = multi-screen, 19 = TMDB key dialog, 20 = channel list order dialog.
     * 17 and the rest open the privacy policy.
     */
    public final int mode;
    public final SettingActivity activity;

    public SettingsActionRunnable(
            SettingActivity screen, int action) {
        mode = action;
        activity = screen;
    }

    @Override
    public final void run() {
        final SettingActivity screen = activity;
        switch (mode) {
            case 0: { // Terms
                final SettingActivity target = screen;
                Intent intent = new Intent(target, WebActivity.class);
                // With null options, ContextCompat.startActivity acts as a plain startActivity.
                // The title is read from resources when the row runs, so it follows the current
                // locale.
                intent.putExtra("web_url", "http://media-portal.example/panel/terms");
                intent.putExtra("page_title", target.getResources().getString(2131886716));
                ContextCompat.startActivity(target, intent, null);
                break;
            }
            case 1: { // About
                final SettingActivity target = screen;
                target.startActivity(new Intent(target,
                        AboutUsActivity.class));
                break;
            }
            case 2: { // Date & Time format
                final SettingActivity target = screen;
                target.startActivity(new Intent(target,
                        SettingFormatActivity.class));
                break;
            }
            case 3: { // Language
                final SettingActivity target = screen;
                target.startActivity(new Intent(target,
                        SettingLanguageActivity.class));
                break;
            }
            case 4: { // Notifications
                final SettingActivity target = screen;
                target.startActivity(new Intent(target,
                        NotificationsActivity.class));
                break;
            }
            case 5: { // Notification settings
                final SettingActivity target = screen;
                try {
                    Intent intent = new Intent();
                    // API 26 and later offer a per-app notification settings screen selected by
                    // EXTRA_APP_PACKAGE. Older releases fall back to the app details screen,
                    // addressed by a package: URI built from this app's package name.
                    if (Build.VERSION.SDK_INT >= 26) {
                        intent.setAction(
                                Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        intent.putExtra(
                                Settings.EXTRA_APP_PACKAGE, target.getPackageName());
                    } else {
                        intent.setAction(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse(
                                "package:" + target.getPackageName()));
                    }
                    // A device without a matching settings screen throws
                    // ActivityNotFoundException, which the catch swallows, so the row then does
                    // nothing.
                    target.startActivity(intent);
                } catch (Exception ignored) {
                    // Unable to perform.
                }
                break;
            }
            case 6: { // Clear data
                final SettingActivity target = screen;
                target.startActivity(new Intent(target,
                        SettingClearDataActivity.class));
                break;
            }
            case 7: { // Password dialog
                final SettingActivity target = screen;
                PinDialogHolder dialogHolder = new PinDialogHolder();
                // The holder's activity, settings and dialog are all filled before the button
                // listeners receive the same holder.
                dialogHolder.activity = target;
                // A new AppSettings with mode 9 is built here instead of using screen.settings. It
                // reaches the dialog's listeners through the holder.
                AppSettings appSettings = new AppSettings(target, 9);
                dialogHolder.settings = appSettings;
                Dialog dialog = new Dialog(target);
                dialogHolder.dialog = dialog;
                // The title feature has to be removed before setContentView, because
                // requestWindowFeature fails once content has been set.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(2131558530);
                // Cancel is DialogButtonListener mode 0 and the forgot-password text is mode 1.
                // Both act through the holder filled above.
                dialog.findViewById(R.id.bt_cancel).setOnClickListener(
                        new DialogButtonListener(dialogHolder, 0));
                dialog.findViewById(R.id.tv_pass_forgot).setOnClickListener(
                        new DialogButtonListener(dialogHolder, 1));
                EditText etOld = dialog.findViewById(R.id.et_password_old);
                EditText etNew = dialog.findViewById(R.id.et_password_new);
                EditText etConfirm = dialog.findViewById(R.id.et_password_confirm);

                // When no adult password is stored yet, the old-password field is hidden, so only
                // the new and confirm fields show.
                if (appSettings.getAdultPassword().isEmpty()) {
                    etOld.setVisibility(View.GONE);
                } else {
                    etOld.setVisibility(View.VISIBLE);
                }

                // The OK button, mode 3, receives all three fields: it checks them and saves the
                // new PIN.
                dialog.findViewById(R.id.bt_ok).setOnClickListener(new DialogClickListener(
                        dialogHolder, etOld, etNew, etConfirm, 3));

                // Throws NullPointerException here if the dialog has no window, before any of the
                // window calls below run.
                Objects.requireNonNull(dialog.getWindow());
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                // The transparent background lets the layout's own shape show. The animation style
                // goes into the window attributes before show.
                dialog.getWindow().getAttributes().windowAnimations = 2131952944;
                dialog.show();
                // setLayout comes after show, once the window exists: full screen width, with
                // height fitted to the content.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                break;
            }
            case 8: {
                final SettingActivity target = screen;
                target.startActivity(new Intent(target,
                        ProfileActivity.class));
                break;
            }
            case 9: {
                final SettingActivity target = screen;
                target.startActivity(new Intent(target,
                        NetworkSpeedActivity.class));
                break;
            }
            case 10: {
                final SettingActivity target = screen;
                target.startActivity(new Intent(target,
                        SettingAutomationActivity.class));
                break;
            }
            case 11: {
                final SettingActivity target = screen;
                target.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                break;
            }
            case 12: { // Time format
                final SettingActivity target = screen;
                target.startActivity(new Intent(target,
                        SettingTimeFormatActivity.class));
                break;
            }
            case 13: { // Player settings
                final SettingActivity target = screen;
                target.startActivity(new Intent(target,
                        SettingPlayerActivity.class));
                break;
            }
            case 14: {
                final SettingActivity target = screen;
                Context context = target;
                // The holder gets the activity as its Context and is shown with a string resource
                // as its argument.
                ActivityHolder holder = new ActivityHolder(context);
                String window = context.getString(2131886384);
                holder.show(window);
                break;
            }
            case 15: {
                final SettingActivity target = screen;
                target.startActivity(new Intent(target,
                        SettingGeneralActivity.class));
                break;
            }
            case 16: {
                final SettingActivity target = screen;
                target.startActivity(new Intent(target,
                        SettingUIActivity.class));
                break;
            }
            case 18: { // Multi-screen
                screen.startActivity(new Intent(screen, SettingMultiScreenActivity.class));
                break;
            }
            case 19: { // TMDB key: the movie details' cast and gallery requests send it
                // Reads and writes the key through the screen's AppSettings. The casts need its
                // sharedPreferences field to hold a SharedPreferences and its editor field to hold
                // that preferences' Editor.
                AppSettings settings = screen.settings;
                EditText keyInput = new EditText(screen);
                keyInput.setId(R.id.et_tmdb_key);
                keyInput.setSingleLine(true);
                // An unset key pre-fills an empty field.
                keyInput.setText(((SharedPreferences) settings.sharedPreferences).getString("tmdb_key", ""));
                // Save trims surrounding whitespace before storing, so an all-blank entry is
                // stored as an empty string, and apply writes in the background. Cancel has no
                // listener and only dismisses the dialog.
                new AlertDialog.Builder(screen, R.style.AlertDialogStyle)
                        .setTitle(R.string.tmdb_key)
                        .setView(keyInput)
                        .setPositiveButton(R.string.save, (dialog, which) -> ((SharedPreferences.Editor) settings.editor)
                                .putString("tmdb_key", keyInput.getText().toString().trim()).apply())
                        .setNegativeButton(R.string.cancel, null)
                        .show();
                break;
            }
            case 20: { // Channel list order: the movie grid (movie_order) and the live lists (live_order)
                // Both order flags are kept in AppHelper's preferences, not in AppSettings.
                SharedPreferences catalogue = new AppHelper(screen).sharedPreferences;
                String[] orders = {screen.getString(R.string.format_default), screen.getString(R.string.order_newest_first)};
                // The checked row comes from movie_order alone: true checks index 1. Picking index
                // 1 stores true in both movie_order and live_order, and index 0 stores false in
                // both, so this dialog always sets the two flags together. The dialog closes on
                // the pick.
                new AlertDialog.Builder(screen, R.style.AlertDialogStyle)
                        .setTitle(R.string.channel_list_order)
                        .setSingleChoiceItems(orders, catalogue.getBoolean("movie_order", false) ? 1 : 0, (dialog, which) -> {
                            catalogue.edit().putBoolean("movie_order", which == 1).putBoolean("live_order", which == 1).apply();
                            dialog.dismiss();
                        })
                        .show();
                break;
            }
            // Also catches mode 17 and every mode above 20.
            default: { // Privacy policy
                // Takes the same WebActivity route as mode 0, with a different address and title
                // resource.
                final SettingActivity target = screen;
                Intent intent = new Intent(target, WebActivity.class);
                intent.putExtra("web_url", "http://media-portal.example/panel/privacy-policy");
                intent.putExtra("page_title", target.getResources().getString(2131886650));
                ContextCompat.startActivity(target, intent, null);
            }
        }
    }
}
