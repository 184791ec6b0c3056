package actions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.io.IOException;

import app.adapters.ItemSelectionListener;
import app.callbacks.RemoveItemCallback;
import app.interfaces.LimitListener;
import app.listeners.ActionHandler;
import app.listeners.OpenVpnToastRunnable;
import app.models.ChannelItem;
import melnevik.galtaza.activity.DialogActivity;
import melnevik.galtaza.activity.EPGOneActivity;
import melnevik.galtaza.activity.OpenVPNActivity;
import melnevik.galtaza.activity.SettingUIActivity;
import popup.DialogHolder;

/**
 * One listener object for many screens: kind selects the screen, host holds it. Adapters that
 * receive it only read host (kinds 21, 22, 25, 27, 29 through their click handlers); the
 * other kinds are callbacks:
 *   16 storage permission answer of DetailsMovieActivity (Boolean granted),
 *   17 DialogActivity upgrade dialog buttons (code 0 dismiss, code 1 ignore),
 *   19 EPGOneActivity channel picked in its list,
 *   23 OpenVPNActivity config file picker result (ActivityResult),
 *   24 PlaylistActivity log out, confirmed in ActivityUtils.showDialog,
 *   28 SettingUIActivity blur radius picked in the option dialog.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class ActionListener implements ActivityResultCallback, ItemSelectionListener, LimitListener,
        RemoveItemCallback {

    public final int kind;
    public final Object host;

    public ActionListener(Object host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    /**
     * Button codes handed on by listeners.ActionClickListener.
     */
    public void onAction(int code) {
        switch (kind) {
            case 17: {
                DialogActivity activity = (DialogActivity) host;
                if (DialogHolder.dialog != null) {
                    DialogHolder.dialog.dismiss();
                }
                // Ignore goes on with the login check; dismiss closes the screen.
                if (code == 1) {
                    activity.checkLoginAndProceed();
                } else {
                    activity.finish();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(Object result) {
        switch (kind) {
            case 16: {
                // The permission answer; the download is started again by the user once granted.
                if (!Boolean.TRUE.equals(result)) {
                    Toast.makeText((Activity) host, "Permission denied", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 23: {
                OpenVPNActivity activity = (OpenVPNActivity) host;
                ActivityResult activityResult = (ActivityResult) result;
                Intent data = activityResult.getData();
                // Only a picked file is read; a cancelled picker changes nothing.
                if (activityResult.getResultCode() != Activity.RESULT_OK || data == null || data.getData() == null) {
                    return;
                }
                Uri uri = data.getData();
                try {
                    activity.configText = activity.readUri(uri);
                    activity.runOnUiThread(new OpenVpnToastRunnable(activity, 0));
                } catch (IOException e) {
                    activity.runOnUiThread(new OpenVpnToastRunnable(activity, 1));
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void removeItem() {
        switch (kind) {
            case 24:
                // Signs out of the playlist, as the home screens' logout does.
                new ActionHandler((Activity) host, 4).onSignOut();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLimitChanged(int value) {
        switch (kind) {
            case 28: {
                // The radius is held by the screen and stored by its save button.
                SettingUIActivity activity = (SettingUIActivity) host;
                activity.intCount = value;
                activity.txtCount.setText(String.valueOf(value));
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onItemSelected(ChannelItem channelItem, int position) {
        switch (kind) {
            case 19:
                ((EPGOneActivity) host).selectChannel(channelItem, position);
                break;
            default:
                break;
        }
    }
}
