package api;

import android.app.Activity;

import app.callbacks.ListLoadCallback;

/**
 * One page of the saved M3U playlist ("json_playlist") of a group (the category is keyed by its
 * name, "0" is every channel) for the live TV grid; streamId holds the stream URL. Pages hold
 * PAGE_SIZE channels, page 1 first. The callback gets "1" with the page (empty past the end) or
 * "0" on a failure. ChannelTask's paging over the playlist instead of the live streams.
 */
public final class PlaylistTask extends ChannelTask {

    public PlaylistTask(Activity activity, int page, String categoryId, ListLoadCallback callback) {
        super(activity, page, categoryId, 0, "json_playlist", "category_name", callback);
    }
}
