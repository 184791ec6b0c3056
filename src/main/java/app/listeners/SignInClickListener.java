/*
 * Drives the sign-in screen. Mode 0 validates the credential and server fields, rejects addresses
 * that match the shared blacklist, and starts a ChannelLoader. Mode 1 leaves for
 * UsersListActivity, mode 2 for OpenVPNActivity and any other mode for TrialAccountActivity.
 * Validation writes errors straight onto the activity's fields and picks the first failing field
 * to focus. When the address form is hidden, the address comes from the DNS entry selected in
 * dnsAdapter. AppState.blacklist is read on every submit.
 */
package app.listeners;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.NetworkUtils;

import java.util.ArrayList;

import app.adapters.MultiTypeAdapter;
import melnevik.galtaza.callback.CallbackDispatcher;
import app.iptv.api.ChannelLoader;
import app.models.DnsEntry;
import app.obroto.AppUtils;
import state.AppState;
import melnevik.galtaza.R;
import melnevik.galtaza.activity.OpenVPNActivity;
import melnevik.galtaza.activity.SignInActivity;
import melnevik.galtaza.activity.TrialAccountActivity;
import melnevik.galtaza.activity.UsersListActivity;

/*
 * Handles all button clicks on the sign-in screen.
 */
public final class SignInClickListener
        implements View.OnClickListener {
    public final SignInActivity activity;
    public final int mode;

    public SignInClickListener(SignInActivity signInActivity, int n) {
        this.mode = n;
        this.activity = signInActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                SignInActivity signInActivity = this.activity;
                View focusView = null;
                // Errors are cleared on the password, url and username fields only; pinField's
                // error is not cleared here and stays until it is replaced.
                signInActivity.passwordField.setError(null);
                this.activity.urlField.setError(null);
                this.activity.usernameField.setError(null);
                // With the form hidden, the selected DNS entry supplies the server address
                if (this.activity.formLayout.getVisibility() == 8) {
                    MultiTypeAdapter dnsAdapter = this.activity.dnsAdapter;
                    String dnsUrl = ((DnsEntry) ((ArrayList) dnsAdapter.items).get(dnsAdapter.selectedPosition)).url;
                    // An entry with an empty url falls back to the built-in default portal
                    // address.
                    this.activity.pinField.setText(dnsUrl.isEmpty() ? "https://default-portal.example" : dnsUrl);
                }
                String username = this.activity.usernameField.getText().toString();
                String password = this.activity.passwordField.getText().toString();
                String urlText = this.activity.urlField.getText().toString();
                // Every space is removed from pinText, not just those at the ends; for example, "a
                // b c" becomes "abc".
                String pinText = this.activity.pinField.getText().toString().replace(" ", "");
                boolean hasError;
                // hasError is first set by this check and is only ever set to true by the later
                // checks, so one failure is enough.
                if (TextUtils.isEmpty(urlText)) {
                    this.activity.urlField.setError(AppUtils.errorText(this.activity.getString(R.string.all_required_field)));
                    hasError = true;
                } else if (!urlText.endsWith(" ")) {
                    hasError = false;
                } else {
                    this.activity.urlField.setError(AppUtils.errorText(this.activity.getString(R.string.error_xtream_url_space)));
                    hasError = true;
                }
                if (TextUtils.isEmpty(password)) {
                    this.activity.passwordField.setError(AppUtils.errorText(this.activity.getString(R.string.all_required_field)));
                    hasError = true;
                } else if (TextUtils.isEmpty(username)) {
                    this.activity.usernameField.setText(password);
                }
                if (TextUtils.isEmpty(pinText)) {
                    this.activity.pinField.setError(AppUtils.errorText(this.activity.getString(R.string.all_required_field)));
                    hasError = true;
                }
                boolean invalid;
                if (hasError) {
                    // Focus goes first to url, then to password, then to pin; the username field
                    // never receives focus.
                    if (this.activity.urlField.getError() != null) {
                        focusView = this.activity.urlField;
                    } else if (this.activity.passwordField.getError() != null) {
                        focusView = this.activity.passwordField;
                    } else if (this.activity.pinField.getError() != null) {
                        focusView = this.activity.pinField;
                    }
                    invalid = true;
                } else {
                    invalid = false;
                }
                // Refuse addresses that contain a blacklisted DNS entry
                boolean blacklisted = false;
                if (!AppState.blacklist.isEmpty()) {
                    for (int i = 0; ; i++) {
                        ArrayList list = AppState.blacklist;
                        if (i >= list.size()) {
                            break;
                        }
                        // Matching is case-insensitive and by substring, so an entry "abc" blocks
                        // the address "xABCx".
                        if (pinText.toLowerCase().contains(((DnsEntry) list.get(i)).url.toLowerCase())) {
                            blacklisted = true;
                            break;
                        }
                    }
                }
                boolean stop = true;
                // A blacklist hit forces stop and focuses pinField even when the form was
                // otherwise valid.
                if (blacklisted) {
                    Toasty.makeText(this.activity, "Blacklist", 0);
                    focusView = this.activity.pinField;
                } else {
                    stop = invalid;
                }
                // The loader starts only when stop is false, or when stop is true but no view to
                // focus was found, and then only if the device is online.
                if (stop && focusView != null) {
                    focusView.requestFocus();
                } else if (!NetworkUtils.isConnected(this.activity)) {
                    Toasty.makeText(this.activity, this.activity.getString(R.string.connect_error_connect_to_internet), 0);
                } else {
                    // The fields are read again from the views here, so pinField may hold the DNS
                    // address written above. The username is not passed, only the combination of
                    // the password and url field texts; the CallbackDispatcher gets mode 21.
                    new ChannelLoader(new CallbackDispatcher(this.activity, 21), this.activity.pinField.getText().toString().replace(" ", ""), AppUtils.combineCredentials(this.activity.passwordField.getText().toString(), this.activity.urlField.getText().toString())).execute();
                }
                return;
            }
            case 1: {
                int n = SignInActivity.UNSET;
                Intent intent = new Intent(this.activity, UsersListActivity.class);
                // Each navigation mode sets the same flag, starts its target and finishes this
                // screen.
                intent.setFlags(67108864);
                this.activity.startActivity(intent);
                this.activity.finish();
                return;
            }
            case 2: {
                int n = SignInActivity.UNSET;
                Intent intent = new Intent(this.activity, OpenVPNActivity.class);
                intent.setFlags(67108864);
                this.activity.startActivity(intent);
                this.activity.finish();
                return;
            }
        }
        int n = SignInActivity.UNSET;
        Intent intent = new Intent(this.activity, TrialAccountActivity.class);
        intent.setFlags(67108864);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
