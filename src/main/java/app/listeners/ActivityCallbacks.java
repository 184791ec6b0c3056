package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.adapters.CategoryRefresher;
import app.adapters.ChannelSelectListener;
import app.callbacks.ChannelStateListener;
import app.events.ChannelListCallback;
import app.models.CategoryItem;
import f.a_2;
import f.b_2;
import melnevik.galtaza.activity.DetailsMovieActivity;
import melnevik.galtaza.activity.ExoPlayerActivity;
import melnevik.galtaza.activity.MovieActivity;

/**
 * Several callback interfaces are bundled in one object. mode only changes onCategorySelected: 0
 * forwards to channelPicker, and any other value runs the full category switch.
 */
@SuppressWarnings("unused")
public final class ActivityCallbacks implements
        CategoryRefresher,
        ChannelSelectListener,
        ChannelStateListener,
        b_2,
        ChannelListCallback {
    public final int mode;

    public final MovieActivity activity;

    public ActivityCallbacks(MovieActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onCategorySelected(int position) {
        switch (mode) {
            case 0: {
                activity.channelPicker.select(position);
                return;
            }
            default: {
                CategoryItem selectedCategory = activity.categoryAdapter.items.get(position);
                String newCategoryId = selectedCategory.id;
                // A null id, or the category already selected, returns early, so repeat selections
                // do not reload the list.
                if (newCategoryId == null || newCategoryId.equals(activity.selectedCategory)) {
                    return;
                }

                activity.selectedCategory = newCategoryId;
                // The id "00" is stored as an empty selectedCategory. The sortMode switch below
                // therefore reads "" for it and takes the default branch.
                if ("00".equals(newCategoryId)) {
                    activity.selectedCategory = "";
                }
                int newIndex = -1;
                for (int i = 0; i < activity.categories.size(); i++) {
                    if (activity.categories.get(i).id.equals(newCategoryId)) {
                        newIndex = i;
                        break;
                    }
                }

                // If the id is not found in categories, selectedIndex keeps its previous value,
                // and the title below comes from that category.
                if (newIndex != -1) {
                    activity.selectedIndex = newIndex;
                }
                activity.categoryAdapter.setQuery(newCategoryId);

                CategoryItem category = activity.categories.get(activity.selectedIndex);
                activity.titleView.setText(category.name.isEmpty() ? activity.getString(2131886745) : category.name);

                // The list is detached and both pending tasks are cancelled before reloading. This
                // stops old results from landing in the cleared list.
                activity.recyclerView.setAdapter(null);
                activity.adapter = null;

                if (activity.firstTask != null) {
                    activity.firstTask.cancel();
                }
                if (activity.secondTask != null) {
                    activity.secondTask.cancel();
                }

                activity.loading = true;
                activity.runOnUiThread(new MovieActivityTask(activity, 5));

                switch (activity.selectedCategory) {
                    case "00" -> activity.sortMode = 0;
                    case "01" -> activity.sortMode = 1;
                    case "02" -> activity.sortMode = 2;
                    case "03" -> activity.sortMode = 3;
                    default -> activity.sortMode = 0;
                }

                activity.updateTabs();
                activity.pageState = 1;
                activity.refreshing = false;
                activity.reloadNeeded = true;
                // The page state is only reset and loaded while the activity is alive. The delayed
                // task below is posted either way.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.loading = false;
                    activity.emptyVisible = false;
                    activity.progressVisible = false;
                    activity.currentPage = 1;
                    activity.totalPages = 1;
                    activity.loadPage();
                }
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new MovieActivityTask(activity, 6), 100);
            }
        }
    }

    @Override
    public void openItem(int index) {
        // index must be valid for streams, and listType must be non-null. "playlist" items open
        // the player directly, with the stream id sent as the video URL. Other items open the
        // details screen.
        Intent intent;
        if (activity.listType.equals("playlist")) {
            intent = new Intent(activity, ExoPlayerActivity.class);
            intent.putExtra("player_type", "single");
            intent.putExtra("video_name", activity.streams.get(index).name);
            intent.putExtra("video_url", activity.streams.get(index).id);
        } else {
            intent = new Intent(activity, DetailsMovieActivity.class);
            intent.putExtra("stream_id", activity.streams.get(index).id);
            intent.putExtra("stream_name", activity.streams.get(index).name);
            intent.putExtra("stream_icon", activity.streams.get(index).icon);
            intent.putExtra("stream_rating", activity.streams.get(index).rating);
            intent.putExtra("cat_id", activity.streams.get(index).categoryId);
        }
        activity.startActivity(intent);
    }

    @Override
    public void e(Object o) {
        // The activity is recreated only when v equals RESULT_OK and w is non-null. Any other
        // outcome is ignored.
        a_2 result = (a_2) o;
        if (result.v == Activity.RESULT_OK) {
            if (result.w != null) {
                activity.recreate();
            }
        }
    }

    @Override
    public void refreshList() {
        activity.loadStreams();
    }
}
