/*
 * Bundles the live TV screen's callbacks into one object bound to a LiveTvActivity, with type
 * affecting only onIndexChanged. A channel tap hands the current list to the shared AppState and
 * opens the live player. A category change cancels loads still running, empties the list and posts
 * a reload. A state change reloads channels, and a successful result from a launched screen
 * recreates the activity.
 */
package app.listeners;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.util.ArrayList;

import app.adapters.ChannelSelectListener;
import app.adapters.PositionListener2;
import app.adapters.SelectionAdapter;
import app.callbacks.ChannelStateListener;
import app.callbacks.ChannelListCallback;
import models.CategoryItem2;
import app.obroto.AppUtils;
import app.obroto.BaseTask;
import state.AppState;
import melnevik.galtaza.activity.ExoPlayerLiveActivity;
import melnevik.neoplayer.activity.LiveTvActivity;

public final class LiveTvCallback implements
        ChannelStateListener,
        ActivityResultCallback<ActivityResult>,
        ChannelListCallback,
        ChannelSelectListener,
        PositionListener2 {

    public final int type;
    public final LiveTvActivity activity;

    public LiveTvCallback(LiveTvActivity liveTvActivity, int i) {
        this.type = i;
        this.activity = liveTvActivity;
    }

    @Override
    public void onActivityResult(ActivityResult activityResult) {
        int requestCode = LiveTvActivity.defaultRequestCode;
        LiveTvActivity liveTvActivity = this.activity;
        liveTvActivity.getClass();
        // -1 is Activity.RESULT_OK; a cancelled result, or one with no data, leaves the screen as
        // it is.
        if (activityResult.getResultCode() == -1 && activityResult.getData() != null) {
            liveTvActivity.recreate();
        }
    }

    @Override
    public void onItemClick(int i) {
        int requestCode = LiveTvActivity.defaultRequestCode;
        // The player screen gets its position and list from AppState, so both are set before the
        // start below; the shared list is emptied first so that only this screen's listItems are
        // added.
        AppState.channelPosition = i;
        ArrayList arrayList = AppState.channelList;
        if (!arrayList.isEmpty()) {
            arrayList.clear();
        }
        LiveTvActivity liveTvActivity = this.activity;
        AppState.addToPlaylist(liveTvActivity.listItems);
        liveTvActivity.startActivity(new Intent(liveTvActivity, (Class<?>) ExoPlayerLiveActivity.class));
    }

    @Override
    public void onStateChanged() {
        int requestCode = LiveTvActivity.defaultRequestCode;
        this.activity.loadChannels();
    }

    @Override
    public void onIndexChanged(int i) {
        int callbackType = this.type;
        LiveTvActivity liveTvActivity = this.activity;
        switch (callbackType) {
            case 2:
                // Ignores a tap on the category already selected and any index outside mediaItems;
                // tapping index 2 while selectedIndex is 2 does nothing.
                if (liveTvActivity.selectedIndex != i && i >= 0 && i < liveTvActivity.mediaItems.size()) {
                    liveTvActivity.selectedIndex = i;

                    // categoryId holds a name on playlist pages and an id on other pages, so code
                    // that reads it has to check pageType as well.
                    if (liveTvActivity.pageType.equals("playlist")) {
                        liveTvActivity.categoryId = ((CategoryItem2) liveTvActivity.mediaItems.get(i)).name;
                    } else {
                        liveTvActivity.categoryId = ((CategoryItem2) liveTvActivity.mediaItems.get(i)).id;
                    }

                    liveTvActivity.pageController.selectItem(i);
                    // Both loads are cancelled so a late result from the previous category cannot
                    // fill the list after it has been cleared.
                    BaseTask baseTask = liveTvActivity.playlistTask;
                    if (baseTask != null) {
                        baseTask.cancel();
                    }
                    BaseTask channelTask = liveTvActivity.channelTask;
                    if (channelTask != null) {
                        channelTask.cancel();
                    }

                    // The list is emptied and redrawn before the new load starts, so the old
                    // category's channels disappear at once.
                    liveTvActivity.isRefreshing = Boolean.TRUE;
                    if (!liveTvActivity.listItems.isEmpty()) {
                        liveTvActivity.listItems.clear();
                    }
                    SelectionAdapter baseRecyclerAdapter = liveTvActivity.adapter;
                    if (baseRecyclerAdapter != null) {
                        baseRecyclerAdapter.notifyDataSetChanged();
                    }

                    if (!liveTvActivity.pageType.equals("playlist")) {
                        // The paging offset is recomputed only for non-playlist pages, from the
                        // index within mediaItems.
                        liveTvActivity.offset = AppUtils.getOffset(i, liveTvActivity.mediaItems);
                    }
                    // Posting with zero delay still defers the reload until the current callback
                    // has returned to the main looper.
                    new Handler(Looper.getMainLooper()).postDelayed(new ChannelRunnable(liveTvActivity, 0), 0L);
                }
                break;
            default:
                // Any other type just forwards the index to the activity's helper.
                liveTvActivity.helper.select(i);
                break;
        }
    }
}
