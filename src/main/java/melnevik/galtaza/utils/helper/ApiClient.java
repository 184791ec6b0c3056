package melnevik.galtaza.utils.helper;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import app.callbacks.ChannelListCallback;
import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Per-screen helper: builds the request forms for the maker's panel API and passes list clicks on
 * to the screen's callback.
 */
public final class ApiClient {

    public final Activity activity;
    public final ChannelListCallback callback;
    /** Set once a rewarded ad reported its reward. */
    public boolean rewardEarned = false;

    public ApiClient(Activity activity) {
        this(activity, null);
    }

    public ApiClient(Activity activity, ChannelListCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Form for the panel API (panel/api): method_name is the action, the four values are sent
     * under the names that action takes. get_device_user, get_expiration: device id (4th);
     * get_activation_code: activation code (4th); get_trial: device id (1st); post_report: type,
     * message, user name and password.
     */
    public RequestBody buildRequest(String methodName, String first, String second, String third, String fourth) {
        FormBody.Builder form = new FormBody.Builder().add("method_name", methodName);
        switch (methodName) {
            case "get_activation_code":
                form.add("activation_code", fourth);
                break;
            case "get_trial":
                form.add("device_id", first);
                break;
            case "post_report":
                form.add("report_type", first);
                form.add("report_message", second);
                form.add("user_name", third);
                form.add("user_password", fourth);
                break;
            default:
                form.add("device_id", fourth);
                break;
        }
        return form.build();
    }

    /** Passes the chosen position on to the screen's callback. */
    public void select(int position) {
        if (callback != null) {
            callback.onItemClick(position);
        }
    }

    /**
     * Banner slot of a details screen. The ads SDK is not part of this build, so the slot stays
     * empty and hidden.
     */
    public void loadBanner(LinearLayout adLayout, String bannerId) {
        if (adLayout != null) {
            adLayout.removeAllViews();
            adLayout.setVisibility(View.GONE);
        }
    }
}
