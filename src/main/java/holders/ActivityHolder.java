package holders;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.nemosofts.material.ProgressDialog;

import app.adapters.ActionClickListener;
import app.prefs.AppSettings;
import melnevik.galtaza.R;
import melnevik.galtaza.utils.helper.ApiClient;

/**
 * The report dialog of a screen: the user writes a message about the title shown (e.g. "Series -
 * name") and Send posts it to the panel (post_report, through ActionClickListener and ApiTask).
 * finishLoading closes it once the answer arrived.
 */
public final class ActivityHolder {

    public final Activity activity;
    public final AppSettings settings;
    public final ApiClient apiClient;
    public final ProgressDialog progressDialog;
    public Dialog dialog;

    public ActivityHolder(Context context) {
        this.activity = (Activity) context;
        this.settings = new AppSettings(context, 9);
        this.apiClient = new ApiClient(activity);
        this.progressDialog = new ProgressDialog(context);
    }

    /** Opens the report dialog; title is shown and sent as the report type. */
    public void show(String title) {
        if (activity.isFinishing()) {
            return;
        }
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_report);
        dialog.setCancelable(true);
        ((TextView) dialog.findViewById(R.id.tv_report_title)).setText(title);
        EditText message = dialog.findViewById(R.id.et_report_message);
        dialog.findViewById(R.id.btn_report_send).setOnClickListener(new ActionClickListener(this, message, title, 1));
        dialog.findViewById(R.id.btn_report_cancel).setOnClickListener(v -> dialog.dismiss());
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialog.show();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /** The answer arrived: the progress and the report dialog close. */
    public void finishLoading() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
