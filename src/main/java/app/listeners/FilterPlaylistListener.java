/*
 * One object serves three callback interfaces on the filter-playlist screen, with mode choosing
 * the behaviour. In mode 0, an index change returns the chosen channel's streamId to the caller
 * with result code -1 (RESULT_OK) and closes the screen. Any other mode defers the index to a
 * mode-0 DelayedTask. onStateChanged calls refreshList in every mode.
 */
package app.listeners;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.adapters.ChannelSelectListener;
import app.adapters.PositionListener2;
import app.callbacks.ChannelStateListener;
import app.models.ChannelItem;
import melnevik.galtaza.activity.FilterPlaylistActivity;

public final class FilterPlaylistListener implements ChannelStateListener, PositionListener2, ChannelSelectListener {

    public final FilterPlaylistActivity activity;
    public final int mode;

    public FilterPlaylistListener(FilterPlaylistActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onIndexChanged(int position) {
        switch (mode) {
            case 0:
                int requestCode0 = FilterPlaylistActivity.REQUEST_CODE;
                Intent intent0 = new Intent();
                // position indexes filterList directly, so it must be valid for the list as it
                // stands when the callback fires.
                intent0.putExtra("stream_id", ((ChannelItem) activity.filterList.get(position)).streamId);
                activity.setResult(-1, intent0);
                activity.finish();
                break;
            default:
                int requestCode1 = FilterPlaylistActivity.REQUEST_CODE;
                Handler mHandler0 = new Handler(Looper.getMainLooper());
                // Posting the task means the category switch starts only after this callback has
                // returned.
                mHandler0.postDelayed(new DelayedTask(activity, position, 0), 0);
        }
    }
    @Override
    public void onStateChanged() {
        switch (mode) {
            case 2:
                int requestCode2 = FilterPlaylistActivity.REQUEST_CODE;
                activity.refreshList();
                break;
            default:
                int requestCode3 = FilterPlaylistActivity.REQUEST_CODE;
                activity.refreshList();
        }
    }
}
