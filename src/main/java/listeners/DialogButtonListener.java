package listeners;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import melnevik.galtaza.activity.DialogActivity;
import popup.DialogHolder;

/**
 * Buttons of DialogActivity's notice dialogs. Codes: 0 and 1 developer (dismiss, developer
 * settings), 2 and 3 vpn (dismiss, ignore), 4 and 5 maintenance (dismiss, ignore), 6 upgrade
 * (open the store page). Dismiss closes the screen; ignore goes on with the login check.
 */
public final class DialogButtonListener implements View.OnClickListener {

    public final DialogActivity activity;
    public final int code;

    public DialogButtonListener(DialogActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onClick(View view) {
        if (DialogHolder.dialog != null) {
            DialogHolder.dialog.dismiss();
        }
        switch (code) {
            case 1:
                activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));
                activity.finish();
                break;
            case 3:
            case 5:
                activity.checkLoginAndProceed();
                break;
            case 6:
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + activity.getPackageName())));
                activity.finish();
                break;
            default:
                activity.finish();
                break;
        }
    }
}
