/*
 * Reacts to typing in one of the EPG search fields: kind 0 works on the category list, and any
 * other kind works on the live channel list. Before each change the matching list stops taking
 * focus. Each change runs a new filter on the matching adapter, and after each change a delayed
 * DispatchRunnable is posted.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import app.adapters.ItemFilter;
import app.tasks.DispatchRunnable;
import melnevik.galtaza.activity.EPGTwoActivity;

public final class EpgSearchWatcher implements TextWatcher {

    public final EPGTwoActivity activity;
    public final int kind;

    public EpgSearchWatcher(EPGTwoActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        EPGTwoActivity activity = this.activity;
        switch (kind) {
            case 0:
                activity.categoryList.setFocusable(false);
                activity.categoryList.setFocusableInTouchMode(false);
                break;

            default:
                activity.liveList.setFocusable(false);
                activity.liveList.setFocusableInTouchMode(false);
                break;

        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        EPGTwoActivity activity = this.activity;
        switch (kind) {
            case 0:
                // A null adapter means the list is not filled yet, so the text change is ignored.
                // A new ItemFilter is built for every keystroke.
                if (activity.menuAdapter != null) {
                    new ItemFilter(activity.menuAdapter, 1).filter(s);
                }
                break;

            default:
                if (activity.liveAdapter != null) {
                    new ItemFilter(activity.liveAdapter, 4).filter(s);
                }
                break;

        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
        EPGTwoActivity activity = this.activity;
        switch (kind) {
            case 0:
                // Kind 0 posts its DispatchRunnable (code 20) on the channel field, while other
                // kinds post code 21 on the category field, each after 500 ms. Every change posts
                // another one.
                activity.channelSearchField.postDelayed(new DispatchRunnable(this, 20), 500);
                break;

            default:
                activity.categorySearchField.postDelayed(new DispatchRunnable(this, 21), 500);
                break;

        }
    }
}
