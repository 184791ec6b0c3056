/*
 * Handles the add-single-URL screen's buttons. Mode 0 checks that the URL and title are filled in
 * and starts a DataLoadTask with them. Any other mode stores the login type as single stream and
 * moves to SingleStreamActivity.
 */
package app.listeners;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import melnevik.galtaza.R;
import melnevik.galtaza.activity.AddSingleURLActivity;
import melnevik.galtaza.activity.SingleStreamActivity;
import app.obroto.AppUtils;

/*
 * Handles button clicks on the add-single-URL activity.
 */
public final class AddSingleURLClickListener
        implements View.OnClickListener {
    public final AddSingleURLActivity activity;
    public final int mode;

    public AddSingleURLClickListener(AddSingleURLActivity addSingleURLActivity, int n) {
        this.mode = n;
        this.activity = addSingleURLActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                // Both errors are cleared first; the else-if chain below then flags only the first
                // empty field, the URL before the title.
                this.activity.urlInput.setError(null);
                this.activity.titleInput.setError(null);
                // The trimmed values are checked, so input made only of spaces counts as empty.
                String url = this.activity.urlInput.getText().toString().trim();
                String title = this.activity.titleInput.getText().toString().trim();
                if (TextUtils.isEmpty(url)) {
                    this.activity.urlInput.setError(AppUtils.errorText(this.activity.getString(R.string.all_required_field)));
                    this.activity.urlInput.requestFocus();
                } else if (TextUtils.isEmpty(title)) {
                    this.activity.titleInput.setError(AppUtils.errorText(this.activity.getString(R.string.all_required_field)));
                    this.activity.titleInput.requestFocus();
                } else {
                    // DataLoadTask gets the trimmed values, not the raw field text.
                    new DataLoadTask(this.activity, url, title, 0).execute();
                }
                return;
            }
        }
        int n = AddSingleURLActivity.DEFAULT_INDEX;
        // The login type is stored before leaving, so later screens read "single_stream". This
        // screen then finishes, and the clear-top flag drops any screens above an existing
        // SingleStreamActivity.
        this.activity.prefs.setLoginType("single_stream");
        this.activity.startActivity(new Intent(this.activity, SingleStreamActivity.class).setFlags(67108864));
        this.activity.finish();
    }
}
