package epg;

import app.callbacks.ChannelStateListener;
import app.listeners.ScreenLoadTask;
import app.wrapper.TaggedWrapper;
import melnevik.galtaza.activity.EPGTwoActivity;

/**
 * Opens a protected EPG category once its parental PIN has been accepted, the same way an open
 * category is opened: its channels replace the current ones and the list position is kept.
 */
public final class ChannelSelectCallback implements ChannelStateListener {

    public final int index;
    public final TaggedWrapper wrapper;
    public final String categoryId;

    public ChannelSelectCallback(int index, TaggedWrapper wrapper, String categoryId) {
        this.index = index;
        this.wrapper = wrapper;
        this.categoryId = categoryId;
    }

    @Override
    public void onStateChanged() {
        EPGTwoActivity activity = (EPGTwoActivity) ((ScreenLoadTask) wrapper.target).target;
        activity.selectedCategoryKey = categoryId;
        activity.channelList.clear();
        activity.loadCategory(categoryId);
        activity.categoryPosition = index;
    }
}
