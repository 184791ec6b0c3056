/*
 * Handles the activation-code screen. Mode 0 requires a code and, when the device is online, sends
 * a get_activation_code request built by accountHelper through a DataLoadTask. Mode 1 goes to
 * SelectPlayerActivity and any other mode to OpenVPNActivity, both with an empty "from" extra.
 */
package app.listeners;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.nemosofts.utils.NetworkUtils;

import melnevik.galtaza.R;
import melnevik.galtaza.activity.OpenVPNActivity;
import melnevik.galtaza.activity.SelectPlayerActivity;
import melnevik.galtaza.activity.SignInCodeActivity;
import app.obroto.AppUtils;

/*
 * Handles all button clicks on the activation-code sign-in screen.
 */
public final class SignInCodeClickListener
        implements View.OnClickListener {
    public final SignInCodeActivity activity;
    public final int mode;

    public SignInCodeClickListener(SignInCodeActivity signInCodeActivity, int n) {
        this.mode = n;
        this.activity = signInCodeActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                SignInCodeActivity signInCodeActivity = this.activity;
                // The view parameter is reused as the view to focus, starting from null.
                view = null;
                signInCodeActivity.codeField.setError(null);
                boolean hasError = false;
                // TextUtils.isEmpty only checks for zero length, so a code made of spaces passes
                // and is sent as it is.
                if (TextUtils.isEmpty(this.activity.codeField.getText().toString())) {
                    this.activity.codeField.setError(AppUtils.errorText(this.activity.getString(R.string.all_required_field)));
                    view = this.activity.codeField;
                    hasError = true;
                }
                if (hasError) {
                    if (view != null) {
                        view.requestFocus();
                    }
                } else if (!NetworkUtils.isConnected(this.activity)) {
                    // Duration 0 is Toast.LENGTH_SHORT; nothing is sent while offline.
                    Toast.makeText(this.activity, this.activity.getString(R.string.connect_error_connect_to_internet),
                            0).show();
                } else {
                    new DataLoadTask(new CallbackDispatcher(this.activity, 7),
                            this.activity.accountHelper.buildRequest("get_activation_code", "", "", "", this.activity.codeField.getText()
                                    .toString())).execute();
                }
                return;
            }
            case 1: {
                int n = SignInCodeActivity.UNSET;
                Intent intent = new Intent(this.activity, SelectPlayerActivity.class);
                intent.setFlags(67108864);
                // Both navigation modes put "from" with an empty value before starting the target
                // and finishing this screen.
                intent.putExtra("from", "");
                this.activity.startActivity(intent);
                this.activity.finish();
                return;
            }
        }
        int n = SignInCodeActivity.UNSET;
        Intent intent = new Intent(this.activity, OpenVPNActivity.class);
        intent.setFlags(67108864);
        intent.putExtra("from", "");
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
