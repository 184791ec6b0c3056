/*
 * Handles a confirm click in one of three ways chosen by v: saving the automatic-update settings,
 * checking the adult PIN, or changing it. The four Object fields hold that branch's views and
 * objects, and each branch casts them back in its own order. The general constructor takes them in
 * the order w, x, y, z followed by the type. The typed constructor fixes type 2 and ignores its
 * last argument. Every value is written through the SharedPreferences.Editor held in AppSettings.
 */
package Q1;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import app.callbacks.ChannelStateListener;

import app.listeners.DeferredActionRunnable;

import app.prefs.AppSettings;

import app.ui.PinDialogHolder;

import utils.ActivityUtils;


import melnevik.galtaza.activity.SettingAutomationActivity;

public class u_2 implements View.OnClickListener {
    public final Object w;
    public final Object z;
    public final Object x;
    public final Object y;
    /**
     * 1 saves the automation settings, 2 checks the PIN, and any other value runs the PIN-change
     * branch.
     */
    public final int v;

    /**
     * The EditText, context, settings and listener go into w, x, y and z, the order in which case
     * 2 casts them.
     */
    public u_2(EditText editText, Context context, AppSettings appSettings, ChannelStateListener channelStateListener, int i10) {
        this.v = 2;
        this.w = editText;
        this.x = context;
        this.y = appSettings;
        this.z = channelStateListener;
    }

    @Override
    public final void onClick(View view) {
        Object obj = this.w;
        int i10 = this.v;
        Object obj2 = this.z;
        Object obj3 = this.y;
        Object obj4 = this.x;
        switch (i10) {
            case 1:
                SettingAutomationActivity settingAutomationActivity = (SettingAutomationActivity) obj;
                CheckBox checkBox = (CheckBox) obj4;
                CheckBox checkBox2 = (CheckBox) obj3;
                CheckBox checkBox3 = (CheckBox) obj2;
                int i11 = SettingAutomationActivity.INITIAL_VALUE;
                // Visibility 8 (gone) hides one view and 0 shows another before the values are
                // saved.
                settingAutomationActivity.findViewById(2131362988).setVisibility(8);
                settingAutomationActivity.findViewById(2131362648).setVisibility(0);
                AppSettings appSettings = settingAutomationActivity.settings;
                boolean isChecked = checkBox.isChecked();
                // Each value is put and applied on the editor AppSettings holds. apply updates the
                // in-memory preferences at once and writes to disk in the background, so the task
                // run 500 ms later already sees the new values.
                SharedPreferences.Editor editor = (SharedPreferences.Editor) appSettings.editor;
                editor.putBoolean("auto_update_live", isChecked);
                editor.apply();
                AppSettings appSettings2 = settingAutomationActivity.settings;
                boolean isChecked2 = checkBox2.isChecked();
                SharedPreferences.Editor editor2 = (SharedPreferences.Editor) appSettings2.editor;
                editor2.putBoolean("auto_update_movies", isChecked2);
                editor2.apply();
                AppSettings appSettings3 = settingAutomationActivity.settings;
                boolean isChecked3 = checkBox3.isChecked();
                SharedPreferences.Editor editor3 = (SharedPreferences.Editor) appSettings3.editor;
                editor3.putBoolean("auto_update_series", isChecked3);
                editor3.apply();
                AppSettings appSettings4 = settingAutomationActivity.settings;
                // The hour interval chosen on the screen is stored as an int under add_data.
                int i12 = settingAutomationActivity.hoursInterval;
                SharedPreferences.Editor editor4 = (SharedPreferences.Editor) appSettings4.editor;
                editor4.putInt("add_data", i12);
                editor4.apply();
                // The follow-up task runs on the main looper after 500 ms, once all four values
                // are applied.
                new Handler(Looper.getMainLooper()).postDelayed(new DeferredActionRunnable(settingAutomationActivity, 15), 500L);
                break;
            case 2:
                EditText editText = (EditText) obj;
                Context context = (Context) obj4;
                AppSettings appSettings5 = (AppSettings) obj3;
                ChannelStateListener channelStateListener = (ChannelStateListener) obj2;
                // An entry that is blank after trimming shows an error and never reaches the
                // comparison.
                if (editText.getText().toString().trim().isEmpty()) {
                    editText.setError(context.getString(2131886275));
                    editText.requestFocus();
                    break;
                } else if (appSettings5.getAdultPassword().equals(editText.getText().toString())) {
                    // The listener is notified before the dialog closes, and only after a match.
                    channelStateListener.onStateChanged();
                    ActivityUtils.dismissDialog();
                    break;
                } else {
                    editText.setError(context.getString(2131886284));
                    editText.requestFocus();
                    break;
                }
            default:
                PinDialogHolder pinDialog = (PinDialogHolder) obj;
                EditText editText2 = (EditText) obj4;
                EditText editText3 = (EditText) obj3;
                EditText editText4 = (EditText) obj2;
                AppSettings appSettings6 = (AppSettings) pinDialog.settings;
                // The old-PIN field is checked only while it is visible (0). When it is hidden, a
                // new PIN is accepted without it.
                if (editText2.getVisibility() == 0) {
                    String trim = editText2.getText().toString().trim();
                    if (trim.isEmpty()) {
                        pinDialog.showError(editText2, 2131886275);
                        break;
                    } else if (trim.endsWith(" ")) {
                        pinDialog.showError(editText2, 2131886313);
                        break;
                    } else if (!appSettings6.getAdultPassword().equals(trim)) {
                        pinDialog.showError(editText2, 2131886311);
                        break;
                    }
                }
                String trim2 = editText3.getText().toString().trim();
                String trim3 = editText4.getText().toString().trim();
                // The checks run in order, and the first failure shows its error on that field and
                // stops. For example, an empty new PIN is reported even when the confirmation is
                // empty too.
                if (trim2.isEmpty()) {
                    pinDialog.showError(editText3, 2131886275);
                    break;
                } else if (trim2.endsWith(" ")) {
                    pinDialog.showError(editText3, 2131886313);
                    break;
                } else if (trim3.isEmpty()) {
                    pinDialog.showError(editText4, 2131886275);
                    break;
                } else if (trim3.endsWith(" ")) {
                    pinDialog.showError(editText4, 2131886313);
                    break;
                } else if (!trim3.equals(trim2)) {
                    pinDialog.showError(editText4, 2131886314);
                    break;
                } else {
                    // The stored value is the trimmed text of the new-PIN field, encrypted with the
                    // settings cipher.
                    String newPin = trim2;
                    AppSettings appSettings7 = (AppSettings) pinDialog.settings;
                    // Both editors are read from the same AppSettings field. When it holds one
                    // editor, the commit writes the new password together with the removal of
                    // movie_cat_counts.
                    SharedPreferences.Editor editor5 = (SharedPreferences.Editor) appSettings7.editor;
                    editor5.putString("adult_password", appSettings7.getStringCipher().encrypt(newPin));
                    SharedPreferences.Editor editor6 = (SharedPreferences.Editor) appSettings7.editor;
                    editor6.remove("movie_cat_counts");
                    editor6.commit();
                    editor5.apply();
                    Dialog dialog = (Dialog) pinDialog.dialog;
                    // The dialog closes only when it exists and is showing. After any error it
                    // stays open for another try.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        break;
                    }
                }
                break;
        }
    }

    /**
     * Stores the four objects in the order w, x, y, z with the type. The caller must pass them in
     * the order the chosen branch casts them.
     */
    public u_2(Object obj, Object obj2, Object obj3, Object obj4, int i10) {
        this.v = i10;
        this.w = obj;
        this.x = obj2;
        this.y = obj3;
        this.z = obj4;
    }
}
