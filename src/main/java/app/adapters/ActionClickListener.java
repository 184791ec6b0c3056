/*
 * Handles clicks for two kinds of control, chosen by kind, by casting the untyped owner, data and
 * extra fields. Kind 0 flips a CategoryItem2's selected flag and swaps the check box icon on its
 * ImageTitleViewHolder. It then marks the host FilterCategoriesActivity as changed, adds or
 * removes the option id under a per-content-type filter key, and toasts the new state. Every other
 * kind checks an EditText report message and the network connection, then posts the report through
 * an ApiTask built from the ActivityHolder's ApiClient and settings. The four constructor
 * arguments must match what the chosen branch casts them to.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.NetworkUtils;

import app.iptv.api.ApiTask;
import app.prefs.AppSettings;
import actions.ActionListener;
import holders.ActivityHolder;
import models.CategoryItem2;
import melnevik.galtaza.R;
import melnevik.galtaza.activity.FilterCategoriesActivity;
import melnevik.galtaza.callback.CallbackDispatcher;
import melnevik.galtaza.utils.helper.ApiClient;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick: 0 toggles a filter option, and any other value submits a
     * report.
     */
    public final int kind;
    /**
     * Cast to CategoryNavigator for kind 0 and to ActivityHolder for every other kind.
     */
    public final Object owner;
    public final Object data; // CategoryItem2 or EditText
    public final Object extra; // ImageTitleViewHolder or String

    public ActionClickListener(Object owner, Object data, Object extra, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: { // CategoryNavigator kind 0: toggle a filter option
                CategoryNavigator runnable = (CategoryNavigator) owner;
                CategoryItem2 option = (CategoryItem2) data;
                ImageTitleViewHolder viewHolder = (ImageTitleViewHolder) extra;

                // From here the option flag is flipped in place with XOR, so false becomes true
                // and true becomes false; that new value drives both the icon and the stored
                // filter.
                runnable.getClass();

                // Toggle the option
                boolean booleanValue = (option.selected ^= true);
                boolean isChecked = Boolean.TRUE.equals(booleanValue);

                // Update the check box icon
                viewHolder.imageView.setImageResource(
                    isChecked ? R.drawable.ic_check_box_outline : R.drawable.ic_check_box_outline_blank
                );

                // The navigator's listener is an ActionListener whose host is the
                // FilterCategoriesActivity, and the filter is written through that activity's
                // prefHelper.
                ActionListener listener = (ActionListener) runnable.listener;
                boolean currentChecked = option.selected;
                String optionId = option.id;

                FilterCategoriesActivity activity = (FilterCategoriesActivity) listener.host;
                activity.filterChanged = true; // Mark that the filters were changed

                String type2 = activity.contentType;
                type2.getClass();
                // "series" and "movie" use their own keys; any other type counts as live. Checking
                // calls addFilter, and unchecking calls removeFilter with the same key and id.
                switch (type2) {
                    case "series":
                        if (currentChecked) {
                            activity.prefHelper.addFilter("filter_series", optionId);
                        } else {
                            activity.prefHelper.removeFilter("filter_series", optionId);
                        }
                        break;
                    case "movie":
                        if (currentChecked) {
                            activity.prefHelper.addFilter("filter_movie", optionId);
                        } else {
                            activity.prefHelper.removeFilter("filter_movie", optionId);
                        }
                        break;
                    default:
                        if (currentChecked) {
                            activity.prefHelper.addFilter("filter_live", optionId);
                        } else {
                            activity.prefHelper.removeFilter("filter_live", optionId);
                        }
                        break;
                }

                // Show toast message
                String toastMessage = currentChecked ?
                    activity.getString(R.string.enabled) :
                    activity.getString(R.string.disabled);
                // The toast reads the enabled string after checking and the disabled string after
                // unchecking.
                Toasty.makeText(activity, toastMessage, 1);
                break;
            }

            default: { // Report submission
                // Report branch: owner, data and extra must be an ActivityHolder, the message
                // EditText and the content type string.
                ActivityHolder holder = (ActivityHolder) owner;
                EditText message = (EditText) data;
                String contentType = (String) extra;
                Context activity = (Activity) holder.activity;

                // A message of only whitespace counts as empty, so the field shows the required
                // error, takes focus and nothing is sent.
                if (message.getText().toString().trim().isEmpty()) {
                    message.setError(activity.getString(R.string.error_field_required));
                    message.requestFocus();
                    return;
                }

                // The text sent is not trimmed; trimming above only serves the emptiness check.
                String messageText = message.getText().toString();
                AppSettings session = (AppSettings) holder.settings;

                // Without a connection a short toast is shown and the report is dropped, not
                // queued.
                if (!NetworkUtils.isConnected(activity)) {
                    Toast.makeText(activity, activity.getString(R.string.internet_not_connected), Toast.LENGTH_SHORT).show();
                    return;
                }

                ApiClient reportApiClient = (ApiClient) holder.apiClient;
                // Builds a post_report request carrying the content type, the message and the
                // saved username and password, then runs it with execute; its result goes to a
                // CallbackDispatcher bound to the same holder.
                new ApiTask(
                    new CallbackDispatcher(holder, 29),
                    reportApiClient.buildRequest("post_report", contentType, messageText, session.getUsername(), session.getPassword())
                ).execute();
                break;
            }
        }
    }
}
